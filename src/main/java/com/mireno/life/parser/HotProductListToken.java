package com.mireno.life.parser;

import com.google.gson.reflect.TypeToken;
import com.mireno.life.bean.PurchaseBaseBean;
import com.mireno.life.bean.PurchaseHotProductBean;

import java.util.ArrayList;

// Gson type token for a list entry of hot products
final class HotProductListToken extends TypeToken<PurchaseBaseBean<ArrayList<PurchaseHotProductBean>>> {
	
	final com.mireno.life.parser.PurchaseListParser parser;
	
	/**
	 * Subclassing TypeToken keeps PurchaseBaseBean<ArrayList<PurchaseHotProductBean>> visible to
	 * Gson at runtime despite erasure.
	 */
	HotProductListToken(com.mireno.life.parser.PurchaseListParser purchaselistparser) {
		super();
		this.parser = purchaselistparser;
	}
}
