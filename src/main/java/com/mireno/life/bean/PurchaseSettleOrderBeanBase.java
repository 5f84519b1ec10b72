/*
 * Groups the products of one supply source, identified by supplyid and alias, with that group's
 * delivery price, free-shipment value and shipment text, all kept as strings. PurchaseSettleBean
 * and PurchaseOrderDetailBean hold lists of these groups. Each group holds its products as
 * PurchaseSettleOrderBean items under the key productlist.
 */
package com.mireno.life.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PurchaseSettleOrderBeanBase extends BaseBean {
	private static final long serialVersionUID = 6514516259468972185L;
	@Expose
	@SerializedName("supplyid")
	private String supplyid;
	@Expose
	@SerializedName("alias")
	private String alias;
	/**
	 * deliveryprice and freeshipment are strings here, while PurchaseHomeItemBaseBean keeps the
	 * same names as doubles, so parse them before comparing.
	 */
	@Expose
	@SerializedName("deliveryprice")
	private String deliveryprice;
	@Expose
	@SerializedName("freeshipment")
	private String freeshipment; 
	@Expose
	@SerializedName("shipment")
	private String shipment;
	@Expose
	@SerializedName("productlist")
	private ArrayList<PurchaseSettleOrderBean> productlist;
	public String getAlias() {
		return alias;
	}
	public String getDeliveryprice() {
		return deliveryprice;
	}
	public String getFreeshipment() {
		return freeshipment;
	}
	/**
	 * Returns the stored list itself, so changes made through it alter this bean.
	 */
	public ArrayList<PurchaseSettleOrderBean> getProductlist() {
		return productlist;
	}
	public String getShipment() {
		return shipment;
	}
	public String getSupplyid() {
		return supplyid;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	public void setDeliveryprice(String deliveryprice) {
		this.deliveryprice = deliveryprice;
	}
	public void setFreeshipment(String freeshipment) {
		this.freeshipment = freeshipment;
	}
	public void setProductlist(ArrayList<PurchaseSettleOrderBean> productlist) {
		this.productlist = productlist;
	}
	public void setShipment(String shipment) {
		this.shipment = shipment;
	}
	public void setSupplyid(String supplyid) {
		this.supplyid = supplyid;
	}
}
