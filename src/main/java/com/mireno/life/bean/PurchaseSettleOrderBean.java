/*
 * One product line inside a settlement group, mapping product JSON keys onto private fields with
 * plain getters and setters. The two prices differ in type: price is a boxed Double and oprice is
 * a primitive double, so only price can be null. Quantities and dates stay strings, except the int
 * amout, which is read from the key amout.
 */
package com.mireno.life.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

public class PurchaseSettleOrderBean extends BaseBean {
	private static final long serialVersionUID = 6514516259468972185L;
	@Expose
	@SerializedName("productid")
	private String productid;			//商品ID
	@Expose
	@SerializedName("name")
	private String name;				//商品名
	@Expose
	@SerializedName("model")
	private String model;				//型号
	@Expose
	@SerializedName("imgurl")
	private String imgurl;				//商品图片
	/**
	 * Boxed, so a missing or null price key leaves this null. getPrice returns it as is, and
	 * unboxing it in arithmetic then throws NullPointerException.
	 */
	@Expose
	@SerializedName("price")
	private Double price;				//现价
	@Expose
	@SerializedName("oprice")
	private double oprice;				//原价
	@Expose
	@SerializedName("stock")
	private String stock;				//库存
	/**
	 * The ORMLite column annotation here names limitamount; no other field in this class has one.
	 */
	@Expose
	@SerializedName("limitamount")
	@DatabaseField(columnName = "limitamount")
	private String limitamount;			//限量	
	@Expose
	@SerializedName("minamount")
	private String minamount;			//最小数量
	@Expose
	@SerializedName("startdate")
	private String  startdate ;			//开始时间
	@Expose
	@SerializedName("enddate")
	private String enddate;				//结束时间
	@Expose
	@SerializedName("expirydate")
	private String expirydate;			//有效期
	/**
	 * The JSON key is spelled amout, matching the field. A payload that sends amount instead
	 * leaves this field at 0.
	 */
	@Expose
	@SerializedName("amout")
	private int amout;					//购买数量
	public String getStartdate() {
		return startdate;
	}
	public int getAmout() {
		return amout;
	}
	public String getEnddate() {
		return enddate;
	}
	public String getExpirydate() {
		return expirydate;
	}
	public String getImgurl() {
		return imgurl;
	}
	public String getLimitamount() {
		return limitamount;
	}
	public String getMinamount() {
		return minamount;
	}
	public String getModel() {
		return model;
	}
	public String getName() {
		return name;
	}
	/**
	 * Returns 0.0 when oprice was absent, whereas getPrice returns null in that case.
	 */
	public double getOprice() {
		return oprice;
	}
	public Double getPrice() {
		return price;
	}
	public String getProductid() {
		return productid;
	}
	public String getStock() {
		return stock;
	}
	public void setAmout(int amout) {
		this.amout = amout;
	}
	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}
	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}
	public void setExpirydate(String expirydate) {
		this.expirydate = expirydate;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public void setLimitamount(String limitamount) {
		this.limitamount = limitamount;
	}
	public void setMinamount(String minamount) {
		this.minamount = minamount;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOprice(double oprice) {
		this.oprice = oprice;
	}
	public void setPrice(Double price) {
		this.price = price;
	}
	public void setProductid(String productid) {
		this.productid = productid;
	}
	public void setStock(String stock) {
		this.stock = stock;
	}
	
	
}
