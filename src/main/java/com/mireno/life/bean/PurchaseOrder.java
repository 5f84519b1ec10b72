/*
 * One ordered line, with its price, amount, name and productid all kept as strings.
 */
package com.mireno.life.bean;

public class PurchaseOrder extends BaseBean {
	private static final long serialVersionUID = 9160590652845881541L;
	public String price;
	public String amount;
	public String name;
	public String productid;
}
