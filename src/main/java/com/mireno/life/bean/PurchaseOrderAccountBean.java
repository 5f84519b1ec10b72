/*
 * Checkout summary holding the shop contact fields, the total price, the ordered lines as
 * PurchaseOrder items and the offered pay types.
 */
package com.mireno.life.bean;

import java.util.List;

public class PurchaseOrderAccountBean extends BaseBean {
	private static final long serialVersionUID = 2427876892826203336L;
	public String shopaddress;
	public String shopname;
	public String shopmobile;
	public String price;
	public List<PurchaseOrder> productcart;
	public List<PayTypeBean> payTypeList;
	public String productid;
	public String name;
}
