/*
 * List of ShopCategoryItemBean entries; it stays null until assigned.
 */
package com.mireno.life.bean;

import java.util.ArrayList;

public class ShopCategoryListBean extends BaseBean {
	private static final long serialVersionUID = 8587029132954659832L;
	public ArrayList<ShopCategoryItemBean> shopCategoryList;
}
