/*
 * Carries one cancel-order reason as an id and name; ActiveBean lists these.
 */
package com.mireno.life.bean;

public class CancelOrderReasonBean extends BaseBean {

	private static final long serialVersionUID = 6514516259468972185L;
	
	public String id;
	public String name;
}
