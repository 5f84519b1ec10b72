/*
 * Request item naming a product and how many of it to buy. Both values are strings, exposed to
 * Gson under the keys productid and amount.
 */
package com.mireno.life.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PurchaseOrderRequestBean extends BaseBean {
	private static final long serialVersionUID = 6514516259468972185L;
	@Expose
	@SerializedName("productid")
	public	String productid;			//商品id
	@Expose
	@SerializedName("amount")
	public	String amount;				//购买数量
	public String getAmount() {
		return amount;
	}
	public String getProductid() {
		return productid;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setProductid(String productid) {
		this.productid = productid;
	}

}
