/*
 * Holds one order in a list: id, order time, price, status name, product name, pay status and
 * payment type. All fields are private with plain getters and setters, and the setters store
 * values without checks. Ids and status codes are ints and price is a double, unlike the string
 * fields in OrderBean.
 */
package com.mireno.life.bean;

public class OrderItem extends BaseBean{

	private static final long serialVersionUID = 87875482224293867L;
	private int orderid;
	private String ordertime;
	private double price;
	private String statusname;
	private String productname;
	private int paystatus;
	private int paymenttype;

	/**
	 * This static accessor only returns the class's serialVersionUID constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getOrderid() {
		return orderid;
	}

	public String getOrdertime() {
		return ordertime;
	}

	public int getPaymenttype() {
		return paymenttype;
	}

	public int getPaystatus() {
		return paystatus;
	}

	public double getPrice() {
		return price;
	}

	public String getProductname() {
		return productname;
	}

	public String getStatusname() {
		return statusname;
	}

	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}

	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}

	public void setPaymenttype(int paymenttype) {
		this.paymenttype = paymenttype;
	}

	public void setPaystatus(int paystatus) {
		this.paystatus = paystatus;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public void setStatusname(String statusname) {
		this.statusname = statusname;
	}

	/**
	 * Builds a one-line text of all seven fields, ordered ordertime, price, orderid, statusname,
	 * paystatus, paymenttype, productname rather than in declaration order. Null strings print as
	 * "null".
	 */
	@Override
	public String toString() {
		return "OrderItem [ordertime=" + ordertime + ", price=" + price
				+ ", orderid=" + orderid + ", statusname=" + statusname
				+ ", paystatus=" + paystatus + ", paymenttype=" + paymenttype
				+ ", productname=" + productname + "]";
	}

}
