/*
 * Shop figures such as balance, points, order and product counts, income and ranking, all kept as
 * strings. The shop's customers are held as CustomerBean items.
 */
package com.mireno.life.bean;

import java.util.ArrayList;

public class ShopOperateBean extends BaseBean {
	private static final long serialVersionUID = 6514516259468972185L;
	public String balance;
	public String points;
	public String orders;
	public String peddingOrders;
	public String lastIncome;
	public String productCount;
	public String recommendProductCount;
	public String newcustomer;
	public String totalIncome;
	public String ranking;
	public ArrayList<CustomerBean> customerList;
}
