/*
 * Carries one staff member's id, state, mobile, role, role name, name and password as public
 * strings.
 */
package com.mireno.life.bean;

public class StaffBean extends BaseBean {
	private static final long serialVersionUID = -2121271843633669690L;

	public String id;
    public String state;
    public String mobile;
    public String rolename;
    public String role;
    public String name;
    public String password;
}
