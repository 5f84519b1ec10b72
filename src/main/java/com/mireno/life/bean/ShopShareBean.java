/*
 * Carries a share's title, description, link and image URL as public fields.
 */
package com.mireno.life.bean;

public class ShopShareBean extends BaseBean {
	private static final long serialVersionUID = 6514516259468972185L;

	public String title;
    public String desc;
    public String link;
    public String imgurl;
}
