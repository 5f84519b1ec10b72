/*
 * Carries one business state as an id and description string.
 */
package com.mireno.life.bean;

public class BusinessStateBean extends BaseBean {

	private static final long serialVersionUID = 6514516259468972185L;
	
	public String stateId;
	public String stateDesc;
	
}
