/*
 * Hours option with an id, name and desc, plus an isChecked flag that starts false.
 */
package com.mireno.life.bean;

public class ShopHoursBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public String desc;
	public boolean isChecked = false;;
}
