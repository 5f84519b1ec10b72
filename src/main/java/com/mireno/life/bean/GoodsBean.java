/*
 * Carries one ordered item's name, price, amount and image URL as strings.
 */
package com.mireno.life.bean;

public class GoodsBean extends BaseBean{

	private static final long serialVersionUID = 9160590652845881541L;

	public String name;
	public String price;
	public String amount;
	public String imgurl;
}
