package com.mireno.life.parser;

import com.google.gson.reflect.TypeToken;
import com.mireno.life.bean.PurchaseHomeItemBaseBean;
import com.mireno.life.bean.PurchaseBrandBean;

import java.util.ArrayList;

// Gson type token for a list entry of brands
final class BrandListToken extends TypeToken<PurchaseHomeItemBaseBean<ArrayList<PurchaseBrandBean>>> {
	
	final com.mireno.life.parser.PurchaseListParser parser;

	/**
	 * Subclassing TypeToken keeps PurchaseHomeItemBaseBean<ArrayList<PurchaseBrandBean>> visible to Gson
	 * at runtime despite erasure.
	 */
	BrandListToken(com.mireno.life.parser.PurchaseListParser purchaselistparser) {
		super();
		this.parser = purchaselistparser;
	}
}
