/*
 * Carries the submitted order's id and a continuepay flag, both as ints.
 */
package com.mireno.life.bean;

public class OrderSubmitResultBean extends BaseBean{

	private static final long serialVersionUID = 6514516259468972185L;

	public int orderid;
	public int continuepay;
}
