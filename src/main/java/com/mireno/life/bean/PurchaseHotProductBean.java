/*
 * Product record that is both a Gson target for JSON with matching keys and an ORMLite entity
 * stored in table shopcar_bean, keyed by productid. Every field maps to a column of the same name,
 * so a product parsed from JSON can be stored directly and read back with the same values.
 */
package com.mireno.life.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * No constructor is declared, so ORMLite creates rows through the implicit no-argument one. Adding
 * a constructor with arguments also needs an explicit no-argument constructor.
 */
@DatabaseTable(tableName = "shopcar_bean")
public class PurchaseHotProductBean {
	

	/**
	 * Lists every field, so a new field must be added here before it shows up in this output.
	 */
	@Override
	public String toString() {
		return "PurchaseHotProductBean [supplyid=" + supplyid + ", productid="
				+ productid + ", alias=" + alias + ", name=" + name
				+ ", model=" + model + ", imgurl=" + imgurl + ", price="
				+ price + ", oprice=" + oprice + ", stock=" + stock
				+ ", limitamount=" + limitamount + ", minamount=" + minamount
				+ ", startdate=" + startdate + ", enddate=" + enddate
				+ ", expirydate=" + expirydate + ", selectedNum=" + selectedNum
				+ "]";
	}
	/**
	 * id = true makes productid the primary key. Saving a bean whose productid already exists
	 * through createOrUpdate updates that row instead of adding a second one.
	 */
	@Expose
	@SerializedName("productid")
	@DatabaseField(columnName = "productid",id = true)
	private String productid;

	public String getSupplyid() {
		return supplyid;
	}
	public void setSupplyid(String supplyid) {
		this.supplyid = supplyid;
	}
	public String getProductid() {
		return productid;
	}
	public void setProductid(String productid) {
		this.productid = productid;
	}
	public String getAlias() {
		return alias;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public double getOprice() {
		return oprice;
	}
	public void setOprice(double oprice) {
		this.oprice = oprice;
	}
	public String getStock() {
		return stock;
	}
	public void setStock(String stock) {
		this.stock = stock;
	}
	public String getLimitamount() {
		return limitamount;
	}
	public void setLimitamount(String limitamount) {
		this.limitamount = limitamount;
	}
	public String getMinamount() {
		return minamount;
	}
	public void setMinamount(String minamount) {
		this.minamount = minamount;
	}
	public String getStartdate() {
		return startdate;
	}
	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}
	public String getEnddate() {
		return enddate;
	}
	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}
	public String getExpirydate() {
		return expirydate;
	}
	public void setExpirydate(String expirydate) {
		this.expirydate = expirydate;
	}
	@Expose
	@SerializedName("supplyid")
	@DatabaseField(columnName = "supplyid")
	private String supplyid;
	@Expose
	@SerializedName("alias")
	@DatabaseField(columnName = "alias")
	private String alias;
	@Expose
	@SerializedName("name")
	@DatabaseField(columnName = "name")
	private String name;
	@Expose
	@SerializedName("model")
	@DatabaseField(columnName = "model")
	private String model;
	@Expose
	@SerializedName("imgurl")
	@DatabaseField(columnName = "imgurl")
	private String imgurl;
	/**
	 * price and oprice are primitive doubles, so a missing JSON key or an empty column leaves 0.0
	 * rather than null.
	 */
	@Expose
	@SerializedName("price")
	@DatabaseField(columnName = "price")
	private double price;
	@Expose
	@SerializedName("oprice")
	@DatabaseField(columnName = "oprice")
	private double oprice;
	/**
	 * stock, limitamount and minamount stay strings as received. Any numeric check needs parsing
	 * first, and parsing a null or empty value throws.
	 */
	@Expose
	@SerializedName("stock")
	@DatabaseField(columnName = "stock")
	private String stock;
	@Expose
	@SerializedName("limitamount")
	@DatabaseField(columnName = "limitamount")
	private String limitamount;
	@Expose
	@SerializedName("minamount")
	@DatabaseField(columnName = "minamount")
	private String minamount;
	@Expose
	@SerializedName("startdate")
	@DatabaseField(columnName = "startdate")
	private String startdate;
	@Expose
	@SerializedName("enddate")
	@DatabaseField(columnName = "enddate")
	private String enddate;
	@Expose
	@SerializedName("expirydate")
	@DatabaseField(columnName = "expirydate")
	private String expirydate;
	
	
	@Expose
	@DatabaseField(columnName = "selectedNum")
	public int selectedNum ;
	public int getSelectedNum() {
		return selectedNum;
	}
	public void setSelectedNum(int selectedNum) {
		this.selectedNum = selectedNum;
	}
}
