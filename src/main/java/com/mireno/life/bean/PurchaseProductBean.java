/*
 * Product entry made of string fields plus selectedNum. selectedNum is an int that starts at 0
 * whenever the input supplies no value for it.
 */
package com.mireno.life.bean;

public class PurchaseProductBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	public String productid;
	public String name;
	public String model;
	public String imgurl;
	public String price;
	public String stock;
	public String limitcount;
	public String mincount;
	public String startdate;
	public String enddate;
	public String expiredate;
	public int selectedNum = 0;
}
