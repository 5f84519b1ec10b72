/*
 * Holds a list of supply products and a total count; the public fields and their getter and setter
 * pairs read and write the same values.
 */
package com.mireno.life.bean;

import java.util.ArrayList;

public class SupplyProductDataBean extends BaseBean {
	private static final long serialVersionUID = 4031894757718105751L;

	/**
	 * Null until assigned; the getter returns this same list, not a copy.
	 */
	public ArrayList<PurchaseHotProductBean> supplyproduct;
	public int totalcount;

	public ArrayList<PurchaseHotProductBean> getSupplyproduct() {
		return supplyproduct;
	}

	public void setSupplyproduct(
			ArrayList<PurchaseHotProductBean> supplyproduct) {
		this.supplyproduct = supplyproduct;
	}

	public int getTotalcount() {
		return totalcount;
	}

	public void setTotalcount(int totalcount) {
		this.totalcount = totalcount;
	}

}
