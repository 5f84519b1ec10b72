/*
 * Carries one category: an int id, a name and an image URL.
 */
package com.mireno.life.bean;

public class CategorylistBean extends BaseBean{

	public int id;
	public String name;
	public String imgurl;
	
}
