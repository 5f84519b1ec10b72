/*
 * Carries an alias with delivery price, shipment and free-shipment values as doubles.
 */
package com.mireno.life.bean;

public class AliasBean extends BaseBean{
	
	public double deliveryprice;
	
	public double shipment;
	
	public double freeshipment;
	
	public int sid;
	
	public String alias;
}
