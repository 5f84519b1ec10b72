/*
 * Summary row of one recorded order; its id, product name, payment type, price and time are all
 * strings.
 */
package com.mireno.life.bean;

public class PurchaseRecordOrderBean extends BaseBean {
	private static final long serialVersionUID = -7012909039599028638L;
	public String orderid;
	public String productname;
	public String paymenttype;
	public String paymenttypename;
	public String price;
	public String ordertime;
}
