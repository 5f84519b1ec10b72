/*
 * Page of products typed only as Object, together with an int total count.
 */
package com.mireno.life.bean;

import java.util.ArrayList;

public class PurchaseProductBeanBase extends BaseBean {
	private static final long serialVersionUID = 1L;
	public ArrayList<Object> productList ;
	public int totalcount;
}
