/*
 * Carries a list of ProductCategoryItemBean entries with totalcount kept as a string.
 */
package com.mireno.life.bean;

import java.util.ArrayList;

public class ProductCategoryListBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	public ArrayList<ProductCategoryItemBean> productCategoryList;
	public String totalcount;
}
