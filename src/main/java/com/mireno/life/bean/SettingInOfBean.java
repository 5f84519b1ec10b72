/*
 * Settings values kept as strings: logo and service URLs, shop role, contract and mobile.
 */
package com.mireno.life.bean;

public class SettingInOfBean extends BaseBean {
	private static final long serialVersionUID = 7228082285528609014L;
	public String logourl;
	public String shoprole;
	public String contract;
	public String mobile;
	public String serviceurl;

}
