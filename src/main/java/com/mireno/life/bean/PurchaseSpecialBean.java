/*
 * Holds one entry with a string sid and an image string, mapped from the keys sid and img, and is
 * Serializable.
 */
package com.mireno.life.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PurchaseSpecialBean implements Serializable{

	@Override
	public String toString() {
		return "PurchaseBannerBean [sid=" + sid + ", img=" + img + "]";
	}

	/**
	 * sid is a String here, unlike the int sid in PurchaseBannerBean. Gson therefore accepts
	 * either a numeric or a text sid for this field.
	 */
	@Expose
	@SerializedName("sid")
	private String sid;
	@Expose
	@SerializedName("img")
	private String img;

	public String getImg() {
		return img;
	}

	public String getSid() {
		return sid;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	private static final long serialVersionUID = -4999620134067369161L;

}
