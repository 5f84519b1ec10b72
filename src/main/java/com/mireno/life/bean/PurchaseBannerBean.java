/*
 * Holds one banner entry, mapping the JSON keys sid, img and type onto private fields with getters
 * and setters. It implements Serializable, so instances can pass through Java serialization.
 */
package com.mireno.life.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PurchaseBannerBean implements Serializable{
	/**
	 * Prints only sid and img; the type value does not appear in this output.
	 */
	@Override
	public String toString() {
		return "PurchaseBannerBean [sid=" + sid + ", img=" + img + "]";
	}

	@Expose
	@SerializedName("sid")
	private int sid;
	@Expose
	@SerializedName("img")
	private String img;
	@Expose
	@SerializedName("type")
	private int type;

	public String getImg() {
		return img;
	}

	public int getSid() {
		return sid;
	}
	
	public int getType() {
		return type;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}
	
	public void setType(int type) {
		this.type = type;
	}

	private static final long serialVersionUID = -4999620134067369161L;

}
