/*
 * Tag that pairs a name and an int sid with an attached SupplyProductDataBean, all set through
 * accessors. None of the fields carry Gson annotations, so any JSON mapping uses the field names.
 */
package com.mireno.life.bean;

public class PurchaseTagBean extends BaseBean {
	private static final long serialVersionUID = 801044419679506747L;
	private String name;
	private int sid;
	private SupplyProductDataBean supplyProductDataBean;
	public SupplyProductDataBean getSupplyProductDataBean() {
		return supplyProductDataBean;
	}
	public void setSupplyProductDataBean(SupplyProductDataBean supplyProductDataBean) {
		this.supplyProductDataBean = supplyProductDataBean;
	}
	public String getName() {
		return name;
	}
	public int getSid() {
		return sid;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSid(int sid) {
		this.sid = sid;
	}
}
