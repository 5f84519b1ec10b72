/*
 * Holds the same three string fields as UserBean: token, shop id and role.
 */
package com.mireno.life.bean;

public class UserMessageBesn extends BaseBean {
	private static final long serialVersionUID = -2207256916619330060L;

	public String usertoken;
	
	public String shopid;
		
	public String userrole;
}
