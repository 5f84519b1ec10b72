package com.mireno.life.parser;

import com.google.gson.reflect.TypeToken;
import com.mireno.life.bean.PurchaseHomeItemBaseBean;
import com.mireno.life.bean.PurchaseSpecialBean;

import java.util.ArrayList;

// Gson type token for a list entry of specials
final class SpecialListToken extends TypeToken<PurchaseHomeItemBaseBean<ArrayList<PurchaseSpecialBean>>> {
	
	final com.mireno.life.parser.PurchaseListParser parser;
	
	/**
	 * Subclassing TypeToken keeps PurchaseHomeItemBaseBean<ArrayList<PurchaseSpecialBean>> visible to Gson
	 * at runtime despite erasure.
	 */
	SpecialListToken(com.mireno.life.parser.PurchaseListParser purchaselistparser) {
		super();
		this.parser = purchaselistparser;
	}

}
