package com.mireno.life.parser;

import com.google.gson.reflect.TypeToken;
import com.mireno.life.bean.PurchaseBannerBean;
import com.mireno.life.bean.PurchaseBaseBean;

import java.util.ArrayList;

// Gson type token for a list entry of banners
final class BannerListToken extends TypeToken<PurchaseBaseBean<ArrayList<PurchaseBannerBean>>> {
	
	final com.mireno.life.parser.PurchaseListParser parser;
	
	/**
	 * Subclassing TypeToken keeps PurchaseBaseBean<ArrayList<PurchaseBannerBean>> visible to Gson
	 * at runtime despite erasure.
	 */
	BannerListToken(com.mireno.life.parser.PurchaseListParser purchaselistparser) {
		super();
		this.parser = purchaselistparser;
	}
}
