/*
 * Carries a user token, shop id and user role as strings.
 */
package com.mireno.life.bean;

public class UserBean extends BaseBean {
	private static final long serialVersionUID = 6514516259468972185L;
	
	public String usertoken;
	
	public String shopid;
		
	public String userrole;
}
