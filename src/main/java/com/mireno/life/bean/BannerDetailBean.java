/*
 * Describes one banner: its name, sid and image, plus a linked SupplyProductDataBean. The name,
 * sid and img fields are public but also have getters and setters. supplyproductdata is private,
 * so it can be read or set only through its accessors.
 */
package com.mireno.life.bean;

public class BannerDetailBean extends BaseBean {

	private static final long serialVersionUID = 7768241903482416064L;

	public String name;
	public int sid;
	public String img;

	private SupplyProductDataBean supplyproductdata;

	/**
	 * This static accessor only returns the class's serialVersionUID constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getImg() {
		return img;
	}

	public String getName() {
		return name;
	}

	public int getSid() {
		return sid;
	}

	public SupplyProductDataBean getSupplyproductdata() {
		return supplyproductdata;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public void setSupplyproductdata(SupplyProductDataBean supplyproductdata) {
		this.supplyproductdata = supplyproductdata;
	}

}
