/*
 * A role with an id, a name and an isdefault flag.
 */
package com.mireno.life.bean;

public class RoleBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public boolean isdefault;
}
