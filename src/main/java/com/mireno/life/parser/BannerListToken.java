package com.mireno.life.parser;

import com.google.gson.reflect.TypeToken;
import com.mireno.life.bean.PurchaseBannerBean;
import com.mireno.life.bean.PurchaseHomeItemBaseBean;

import java.util.ArrayList;

// Gson type token for a list entry of banners
final class BannerListToken extends TypeToken<PurchaseHomeItemBaseBean<ArrayList<PurchaseBannerBean>>> {
	
	final com.mireno.life.parser.PurchaseListParser parser;
	
	/**
	 * Subclassing TypeToken keeps PurchaseHomeItemBaseBean<ArrayList<PurchaseBannerBean>> visible to Gson
	 * at runtime despite erasure.
	 */
	BannerListToken(com.mireno.life.parser.PurchaseListParser purchaselistparser) {
		super();
		this.parser = purchaselistparser;
	}
}
