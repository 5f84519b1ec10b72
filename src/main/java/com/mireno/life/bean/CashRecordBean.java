/*
 * Carries one cash record's time, price and status, all as strings.
 */
package com.mireno.life.bean;

public class CashRecordBean extends BaseBean{
	private static final long serialVersionUID = 1L;

	public String time;
	public String price;
	public String status;

}
