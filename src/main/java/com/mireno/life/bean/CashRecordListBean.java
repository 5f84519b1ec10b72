/*
 * Carries a page of CashRecordBean entries with totalcount, plus nickname, avatar URL and binding
 * URL.
 */
package com.mireno.life.bean;

import java.util.ArrayList;

public class CashRecordListBean extends BaseBean{

	private static final long serialVersionUID = 1L;
	
	public ArrayList<CashRecordBean> cashRecordList;
	public String totalcount;
	
	public String nickname;
	public String headimgurl;
	public String bindurl;
	
}
