/*
 * Wraps an OrderItem list and its total count. Both are private and reached only through getters
 * and setters. totalcount here is an int, unlike the String totalcount in OrderListBean.
 */
package com.mireno.life.bean;

import java.util.ArrayList;

public class MyOrderListBean extends BaseBean {

	private static final long serialVersionUID = 2519721019064812754L;

	private ArrayList<OrderItem> orderList;
	private int totalcount;

	public ArrayList<OrderItem> getOrderList() {
		return orderList;
	}

	public int getTotalcount() {
		return totalcount;
	}

	public void setOrderList(ArrayList<OrderItem> orderList) {
		this.orderList = orderList;
	}

	public void setTotalcount(int totalcount) {
		this.totalcount = totalcount;
	}

}
