/*
 * Page of recorded order summaries, with the total count kept as a string.
 */
package com.mireno.life.bean;

import java.util.ArrayList;

public class PurchaseRecordOrderListBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	public ArrayList<PurchaseRecordOrderBean> orderList ;
	public String totalcount;
}
