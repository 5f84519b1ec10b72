/*
 * Carries a full order: order number, buyer name, address, mobile, time, status text and code,
 * delivery man, payment and delivery types, and price, total, shipment and remark strings.
 */
package com.mireno.life.bean;

import java.util.List;

public class OrderDetailBean extends BaseBean {

	private static final long serialVersionUID = 2427876892826203336L;
	
	public String orderno;

	public String name;
	public String address;
	public String mobile;
	public String time;
	public String statusname;
	public String status;
	public String deliveryman;
	public String orderid;
	public String paymenttype;
	public String deliverytype;
	public String price;
	public String totalprice;
	public String shipment;
	public String remark;
	/**
	 * The order's goods lines are kept as a GoodsBean list.
	 */
	public List<GoodsBean> orderdetail;
}
