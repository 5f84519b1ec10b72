/*
 * Carries one order summary: product image URLs, id, payment type, time, address and price.
 */
package com.mireno.life.bean;

import java.util.List;

public class OrderBean extends BaseBean{

	private static final long serialVersionUID = -7012909039599028638L;

	public List<String> productimgs;
	public String orderid;
	public String paymenttype;
	public String time;
	public String address;
	public String price;
}
