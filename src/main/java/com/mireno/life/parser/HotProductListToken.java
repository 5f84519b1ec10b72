package com.mireno.life.parser;

import com.google.gson.reflect.TypeToken;
import com.mireno.life.bean.PurchaseHomeItemBaseBean;
import com.mireno.life.bean.PurchaseHotProductBean;

import java.util.ArrayList;

// Gson type token for a list entry of hot products
final class HotProductListToken extends TypeToken<PurchaseHomeItemBaseBean<ArrayList<PurchaseHotProductBean>>> {
	
	final com.mireno.life.parser.PurchaseListParser parser;
	
	/**
	 * Subclassing TypeToken keeps PurchaseHomeItemBaseBean<ArrayList<PurchaseHotProductBean>> visible to
	 * Gson at runtime despite erasure.
	 */
	HotProductListToken(com.mireno.life.parser.PurchaseListParser purchaselistparser) {
		super();
		this.parser = purchaselistparser;
	}
}
