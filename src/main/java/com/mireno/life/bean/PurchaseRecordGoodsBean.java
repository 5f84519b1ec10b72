/*
 * One goods line of a record, with name, model, price, amount and status kept as strings.
 */
package com.mireno.life.bean;

public class PurchaseRecordGoodsBean extends BaseBean {
	private static final long serialVersionUID = 9160590652845881541L;
	public String name;
	public String model;
	public String price;
	public String amount;
	public String status;
}
