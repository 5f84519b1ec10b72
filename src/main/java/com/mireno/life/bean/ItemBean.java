/*
 * Carries one item's model and name, with price, amount and status as ints.
 */
package com.mireno.life.bean;

public class ItemBean extends BaseBean{

	private static final long serialVersionUID = 3562829387265370975L;
	public String model;
	public String name;
	public int price;
	public int amount;
	public int status;
}
