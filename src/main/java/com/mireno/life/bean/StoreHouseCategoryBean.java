/*
 * Carries one category's alias, name, sid, delivery price and two shipment values, all as strings.
 */
package com.mireno.life.bean;

public class StoreHouseCategoryBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	public String alias;
	
	public String categoryname;
	
	public String sid;
	
	public String deliveryprice;
	
	public String shipment;
	
	public String freeshipment;
	
}
