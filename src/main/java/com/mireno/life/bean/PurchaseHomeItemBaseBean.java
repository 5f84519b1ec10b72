/*
 * Generic wrapper for one item: a type and name, three shipping-related amounts kept as doubles,
 * and a content payload whose class T the caller chooses. None of the fields carry
 * @SerializedName, so Gson maps each one from the key with the same name. Gson only builds content
 * as the intended class when it is given the full parameterized type, for example through a
 * TypeToken.
 */
package com.mireno.life.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PurchaseHomeItemBaseBean<T> implements Serializable{

	@Override
	public String toString() {
		return "PurchaseHomeItemBaseBean [type=" + type + ", name=" + name + ", deliveryprice=" + deliveryprice + ", freeshipment=" + freeshipment
				+ ", shipment=" + shipment + ", content=" + content + "]";
	}

	private static final long serialVersionUID = 3952860538469415579L;
	@Expose
	private String type;
	@Expose
	private String name;
	@Expose
	private double deliveryprice;
	@Expose
	private double freeshipment;
	@Expose
	private double shipment;
	@Expose
	private T content;
	

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getDeliveryprice() {
		return deliveryprice;
	}

	public void setDeliveryprice(double deliveryprice) {
		this.deliveryprice = deliveryprice;
	}

	public double getFreeshipment() {
		return freeshipment;
	}

	public void setFreeshipment(double freeshipment) {
		this.freeshipment = freeshipment;
	}

	public double getShipment() {
		return shipment;
	}

	public void setShipment(double shipment) {
		this.shipment = shipment;
	}

	public T getContent() {
		return content;
	}

	public void setContent(T content) {
		this.content = content;
	}

	/**
	 * Static accessor for the serialization version constant; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
