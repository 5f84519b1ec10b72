/*
 * Carries a product list with its total count and match value, both kept as strings.
 */
package com.mireno.life.bean;

import java.util.ArrayList;

public class ProductListBean extends BaseBean {
	private static final long serialVersionUID = -5345793786513674426L;
	
	public ArrayList<ProductBean> productList;
	public String totalcount;
	public String match;
}
