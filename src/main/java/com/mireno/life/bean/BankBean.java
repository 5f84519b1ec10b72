/*
 * Carries one bank entry as an id and name; ActiveBean lists these.
 */
package com.mireno.life.bean;

public class BankBean extends BaseBean {

	private static final long serialVersionUID = 6514516259468972185L;
	
	public String id;
	public String name;
	
}
