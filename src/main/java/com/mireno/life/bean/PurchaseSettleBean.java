/*
 * Settlement data for checkout. It holds the shop details, the cart grouped by supplyid in
 * productcart, the available pay types, and account figures such as balance, product total, points
 * cash and remaining points. Gson fills each annotated field from the key named in its
 * @SerializedName. Money values are strings, while points is an int that reads 0 when the key is
 * absent.
 */
package com.mireno.life.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PurchaseSettleBean extends BaseBean {
	private static final long serialVersionUID = 6514516259468972185L;
	@Expose
	@SerializedName("shopname")
	private String shopname;			//店名
	@Expose
	@SerializedName("shopaddress")
	private String shopaddress;			//店址
	@Expose
	@SerializedName("mobile")
	private String mobile;				//手机
	@Expose
	@SerializedName("shipment")
	private String shipment;			//配送时间
	/**
	 * Each element is one supplyid group, carrying its own shipping fields and product list.
	 */
	@Expose
	@SerializedName("productcart")
	private ArrayList<PurchaseSettleOrderBeanBase> productcart;
	@Expose
	@SerializedName("paymenttype")
	private ArrayList<PayTypeBean> paymenttype;
	@Expose
	@SerializedName("balance")
	private String balance;			//账户余额
	@Expose
	@SerializedName("productprice")
	private  String productprice;	//商品总价
	@Expose
	@SerializedName("pointscash")
	private String pointscash;		//积分抵扣
	@Expose
	@SerializedName("points")
	private int points;				//剩余积分
	public String getBalance() {
		return balance;
	}
	public String getMobile() {
		return mobile;
	}
	public String getPointscash() {
		return pointscash;
	}
	private String supplymobile;	//商家手机
	public String getSupplymobile() {
		return supplymobile;
	}
	public String getProductprice() {
		return productprice;
	}
	public ArrayList<PayTypeBean> getPaymenttype() {
		return paymenttype;
	}
	public ArrayList<PurchaseSettleOrderBeanBase> getProductcart() {
		return productcart;
	}
	public String getShipment() {
		return shipment;
	}
	public String getShopaddress() {
		return shopaddress;
	}
	public String getShopname() {
		return shopname;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public void setPointscash(String pointscash) {
		this.pointscash = pointscash;
	}
	public void setSupplymobile(String supplymobile) {
		this.supplymobile = supplymobile;
	}
	public void setProductprice(String productprice) {
		this.productprice = productprice;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setPaymenttype(ArrayList<PayTypeBean> paymenttype) {
		this.paymenttype = paymenttype;
	}
	public void setProductcart(ArrayList<PurchaseSettleOrderBeanBase> productcart) {
		this.productcart = productcart;
	}
	public void setShipment(String shipment) {
		this.shipment = shipment;
	}
	public void setShopaddress(String shopaddress) {
		this.shopaddress = shopaddress;
	}
	public void setShopname(String shopname) {
		this.shopname = shopname;
	}
	
	public int getPoints() {
		return points;
	}
	public void setPoints(int points) {
		this.points = points;
	}

    /**
     * Read from the key warning like the other exposed fields. Its position after the accessors
     * has no effect on parsing.
     */
    @Expose
	@SerializedName("warning")
	private String warning;

	public String getWarning() {
		return warning;
	}
	public void setWarning(String warning) {
		this.warning = warning;
	}
}
