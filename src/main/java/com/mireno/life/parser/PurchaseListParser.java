/*
 * Builds the purchase home feed from the content array, where each element's type field picks a
 * Gson TypeToken so the whole element deserializes into a PurchaseHomeItemBaseBean with a typed
 * list. Results keep feed order in one list, and each outcome is posted as a ResponseMessage with
 * id 57 on the default EventBus.
 */
package com.mireno.life.parser;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.mireno.life.bean.PurchaseHomeItemBaseBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseListParser extends JsonResponseHandler {

	/**
	 * The cast is unchecked and only fits the shared list type, so each bean keeps the element
	 * type its token gave Gson. An element Gson rejects is printed and dropped, and later elements
	 * still go through.
	 */
	private static <T> void addParsed(ArrayList<PurchaseHomeItemBaseBean<ArrayList<Object>>> returnList, String json, TypeToken<PurchaseHomeItemBaseBean<T>> token){
		try{
			PurchaseHomeItemBaseBean<T> hotProduct = new Gson().fromJson(json, token.getType());
			returnList.add((PurchaseHomeItemBaseBean<ArrayList<Object>>) hotProduct);
		}catch (JsonSyntaxException e){
			e.printStackTrace();
		}	
	}

	@Override
	public final void onFailure(int statusCode, String message) {
		ResponseMessage msg = new ResponseMessage(57, statusCode, message);
		EventBus.getDefault().post(msg);
	}

	@Override
	public final void onSuccess(Object obj) {
		ResponseMessage msg = new ResponseMessage(57, obj);
		EventBus.getDefault().post(msg);
	}

	@Override
	public final Object parseResponse(JSONObject json) {
		ArrayList<PurchaseHomeItemBaseBean<ArrayList<Object>>> returnList = new ArrayList<PurchaseHomeItemBaseBean<ArrayList<Object>>>();

		try {
			// content is read as text and then reparsed, so if it is absent or not array text, the
			// JSONException is caught and an empty list is returned.
			JSONArray content = new JSONArray(json.optString("content"));
			for (int i = 0; i < content.length(); i ++){
				JSONObject e = content.optJSONObject(i);
				String type = e.optString("type");
				
				if ("1".equals(type)){ //banner
					addParsed(returnList, e.toString(), new BannerListToken(this));
				}else if ("2".equals(type)){ //special
					addParsed(returnList, e.toString(), new SpecialListToken(this));
				}else if ("3".equals(type)){ //brand
					addParsed(returnList, e.toString(), new BrandListToken(this));
				}else if ("4".equals(type)){ //hot product
					addParsed(returnList, e.toString(), new HotProductListToken(this));
				}
						
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		return returnList;
	}

	@Override
	public final void onServerError(int statusCode, String message) {
		ResponseMessage msg = new ResponseMessage(57, statusCode, message);
		EventBus.getDefault().post(msg);
	}

}
