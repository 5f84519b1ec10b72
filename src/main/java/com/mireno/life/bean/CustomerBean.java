/*
 * Carries one customer's avatar, totals, orders, nickname, id and points, all as strings.
 */
package com.mireno.life.bean;

public class CustomerBean extends BaseBean{

	private static final long serialVersionUID = -7971652031022465430L;

	public String headimgurl;
	public String totalcount;
	public String orders;
	public String nickname;
	public String customerid;
	public String points;
}
