/*
 * Carries a list of OrderBean entries, a totalcount string and an orderalert list of Integer
 * values.
 */
package com.mireno.life.bean;

import java.util.ArrayList;

public class OrderListBean extends BaseBean{

	private static final long serialVersionUID = 1L;

	public ArrayList<OrderBean> orderList;
	public String totalcount;
	public ArrayList<Integer> orderalert;
	
}
