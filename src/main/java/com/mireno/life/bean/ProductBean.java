/*
 * Carries product data as strings, plus flags for selected, add-button shown, recommended and
 * checked.
 */
package com.mireno.life.bean;

public class ProductBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	public String id;
	public String category;
	public String name;
	public String price;
	public String stock;
	public String status;
	public String imgurl;

	public boolean isSel;
	public boolean isShowAdd;

	public boolean isRecommend;
	/**
	 * isChecked is set to false explicitly, which matches the default that isSel, isShowAdd and
	 * isRecommend already get.
	 */
	public boolean isChecked = false;
}
