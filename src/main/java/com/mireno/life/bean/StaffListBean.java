/*
 * Wraps a list of StaffBean entries; the list is null until assigned.
 */
package com.mireno.life.bean;

import java.util.ArrayList;

public class StaffListBean extends BaseBean {
	private static final long serialVersionUID = 7499405384711608762L;

	public ArrayList<StaffBean> staffListBean;

}
