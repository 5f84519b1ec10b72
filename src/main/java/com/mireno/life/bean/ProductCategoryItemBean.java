/*
 * Carries one product category's id, name and count, plus an int sort value.
 */
package com.mireno.life.bean;

public class ProductCategoryItemBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public String count;
    public int sort;	//0推荐,1默认,2排序

}
