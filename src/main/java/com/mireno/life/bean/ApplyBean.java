/*
 * Carries the id returned for an application as an int.
 */
package com.mireno.life.bean;

public class ApplyBean extends BaseBean{
	
	public int applyid;
}
