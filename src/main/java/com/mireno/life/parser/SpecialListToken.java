package com.mireno.life.parser;

import com.google.gson.reflect.TypeToken;
import com.mireno.life.bean.PurchaseBaseBean;
import com.mireno.life.bean.PurchaseSpecialBean;

import java.util.ArrayList;

// Gson type token for a list entry of specials
final class SpecialListToken extends TypeToken<PurchaseBaseBean<ArrayList<PurchaseSpecialBean>>> {
	
	final com.mireno.life.parser.PurchaseListParser parser;
	
	/**
	 * Subclassing TypeToken keeps PurchaseBaseBean<ArrayList<PurchaseSpecialBean>> visible to Gson
	 * at runtime despite erasure.
	 */
	SpecialListToken(com.mireno.life.parser.PurchaseListParser purchaselistparser) {
		super();
		this.parser = purchaselistparser;
	}

}
