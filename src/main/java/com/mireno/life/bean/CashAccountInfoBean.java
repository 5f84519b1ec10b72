/*
 * Carries the cash account balance and a withdrawal URL as strings.
 */
package com.mireno.life.bean;

public class CashAccountInfoBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	public String balance;
	public String drawurl;
}
