/*
 * Carries a list of CustomerBean entries with its totalcount as a string.
 */
package com.mireno.life.bean;

import java.util.ArrayList;

public class CustomerListBean extends BaseBean{

	private static final long serialVersionUID = -5345793786513674426L;

	public String totalcount;
	public ArrayList<CustomerBean> customerList;
}
