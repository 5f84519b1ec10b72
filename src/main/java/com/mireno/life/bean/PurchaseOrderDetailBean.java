/*
 * Full view of one order: its identifiers and the shop and supplymobile contacts. Amounts are
 * strings, while payment, status and paystatus are int codes stored next to their display names.
 * Products are grouped in supplyproduct as PurchaseSettleOrderBeanBase items.
 */
package com.mireno.life.bean;

import java.util.ArrayList;

public class PurchaseOrderDetailBean extends BaseBean {
	private static final long serialVersionUID = 1222099638818876783L;
	public int orderid;
	public String orderno;
	public String shopaddress;
	public String shopname;
	public String shopmobile;
	public String price;
	public int paymenttype;
	public String paymenttypename;
	public int status;
	public String statusname;
	public String ordertime;
	public String shipment;
	public String balanceprice;
	public String pointdiscount;
	public String productprice;
	public int paystatus;
	public String supplymobile;
	public ArrayList<PurchaseSettleOrderBeanBase> supplyproduct;
}
