package com.mireno.life.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A brand entry of the supply market home; sid is kept as a string, as the search screen takes it.
 */
public class PurchaseBrandBean implements Serializable {

	@Expose
	@SerializedName("sid")
	private String sid;
	@Expose
	@SerializedName("name")
	private String name;

	public String getSid() {
		return sid;
	}

	public String getName() {
		return name;
	}

	private static final long serialVersionUID = 1L;
}
