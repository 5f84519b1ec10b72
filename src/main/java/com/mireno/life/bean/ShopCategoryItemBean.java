/*
 * Shop category with an id, name and image, plus an isChecked flag that starts false.
 */
package com.mireno.life.bean;

public class ShopCategoryItemBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public String imgurl;
	public boolean isChecked = false;;
}
