/*
 * Detail of one purchase record. Order, shop and payment fields are all strings, including the
 * status and payment type codes. Its goods lines are held as PurchaseRecordGoodsBean items.
 */
package com.mireno.life.bean;

import java.util.List;

public class PurchaseRecordDetailBean extends BaseBean {
	private static final long serialVersionUID = 2427876892826203336L;
	public String orderid;
	public String orderno;
	public String shopaddress;
	public String shopname;
	public String shopmobile;
	public String price;
	public String paymenttype;
	public String paymenttypename;
	public String status;
	public String statusname;
	public String ordertime;
	public List<PurchaseRecordGoodsBean> details;
}
