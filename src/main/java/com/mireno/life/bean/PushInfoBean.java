/*
 * Push message payload holding order and shop ids, status, title, text, price and action strings,
 * plus a refreshdata flag.
 */
package com.mireno.life.bean;

public class PushInfoBean extends BaseBean {
	private static final long serialVersionUID = -7012909039599028638L;
	public String orderid;
	public boolean refreshdata;
	public String shopid;
	public String status;
	public String text;
	public String title;
	public String price;
	public String action;
}
