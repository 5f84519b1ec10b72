/*
 * Turns the startup configuration reply into an ActiveBean and posts every outcome on the EventBus
 * under code 1: success with the bean, failure and server error with their status code and
 * message. parseResponse reads appsecret and deviceid from the top level and everything else from
 * the nested config object. It uses only org.json opt getters, so missing keys never throw: absent
 * strings become empty text, ints 0 and booleans false. Each list is created only when its array
 * is present, so a missing array leaves that list field unassigned here.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.ActiveBean;
import com.mireno.life.bean.BankBean;
import com.mireno.life.bean.CancelOrderReasonBean;
import com.mireno.life.bean.RoleBean;
import com.mireno.life.bean.ShopHoursBean;
import com.mireno.life.event.ResponseMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ActiveConfigCallback extends JsonResponseHandler {

    @Override
    public void onSuccess(Object data) {
        EventBus.getDefault().post(new ResponseMessage(1, data));
    }

    @Override
    public void onFailure(int statusCode, String msg) {
        EventBus.getDefault().post(new ResponseMessage(1, statusCode, msg));
    }

    @Override
    public void onServerError(int stateCode, String msg) {
        EventBus.getDefault().post(new ResponseMessage(1, stateCode, msg));
    }

    @Override
    public Object parseResponse(JSONObject json) {
        ActiveBean bean = new ActiveBean();
        // Read before and independent of config, so it is set even when config is absent.
        bean.appsecret = json.optString("appsecret");
        JSONObject configJson = json.optJSONObject("config");
        // Without a config object only appsecret and deviceid are filled in; none of the URL,
        // limit or list fields below are assigned.
        if (configJson != null) {
            bean.imgserver = configJson.optString("imgserver");
            bean.shopurl = configJson.optString("shopurl");
            bean.customertel = configJson.optString("customertel");
            // Field names and JSON keys differ here and for openHelpUrl, which comes from
            // shopserviceurl.
            bean.printer_url = configJson.optString("printurl");
            bean.businessurl = configJson.optString("businessurl");
            bean.scanpayurl = configJson.optString("scanpayurl");
            bean.openHelpUrl = configJson.optString("shopserviceurl");
            // Payment and withdrawal limits default to 0 when the keys are missing.
            bean.maxPay = configJson.optInt("maxpay");
            bean.minPay = configJson.optInt("minpay");
            bean.maxDraw = configJson.optInt("maxdraw");
            bean.minDraw = configJson.optInt("mindraw");
            bean.recommendproduct = configJson.optInt("recommendproduct");

            // Agreement url and name are set only when the agreement object exists.
            JSONObject agrmJson = configJson.optJSONObject("agreement");
            if (agrmJson != null) {
                bean.agreementUrl = agrmJson.optString("url");
                bean.agreementName = agrmJson.optString("name");
            }
            // Roles that are not JSON objects are skipped, so the list can be shorter than the
            // array, e.g. three entries with one null give two roles.
            JSONArray roleArray = configJson.optJSONArray("shoprole");
            if (roleArray != null) {
                int len = roleArray.length();
                JSONObject roleJson;
                RoleBean role;
                bean.roleList = new ArrayList<RoleBean>();
                // A new RoleBean is created for every index, but only those filled from a real
                // object are added.
                for (int i = 0; i < len; i++) {
                    role = new RoleBean();
                    roleJson = roleArray.optJSONObject(i);
                    if (roleJson != null) {
                        role.id = roleJson.optString("id");
                        role.name = roleJson.optString("name");
                        role.isdefault = roleJson.optBoolean("isdefault");
                        bean.roleList.add(role);
                    }
                }

            }
            // Every element is added as text, including non-string ones, so this list always
            // matches the array's length.
            JSONArray deliverypriceArray = configJson.optJSONArray("deliveryprice");
            if (deliverypriceArray != null) {
                int len = deliverypriceArray.length();
                bean.deliverypriceList = new ArrayList<String>();
                for (int i = 0; i < len; i++) {
                    String price = deliverypriceArray.optString(i);
                    bean.deliverypriceList.add(price);
                }
            }
            // Shipment entries are copied as text in array order, one per element.
            JSONArray shipmentArray = configJson.optJSONArray("shipment");
            if (shipmentArray != null) {
                int len = shipmentArray.length();
                bean.shipmentList = new ArrayList<String>();
                for (int i = 0; i < len; i++) {
                    String price = shipmentArray.optString(i);
                    bean.shipmentList.add(price);
                }
            }
            // Distances are kept as text in array order; no numeric parsing is done.
            JSONArray deliverydistanceArray = configJson.optJSONArray("deliverydistance");
            if (deliverydistanceArray != null) {
                int len = deliverydistanceArray.length();
                bean.deliverydistanceList = new ArrayList<String>();
                for (int i = 0; i < len; i++) {
                    String deliveryDistance = deliverydistanceArray.optString(i);
                    bean.deliverydistanceList.add(deliveryDistance);
                }
            }
            // Shop hours entries that are not objects are skipped, like roles.
            JSONArray shopHoursArray = configJson.optJSONArray("shophours");
            if (shopHoursArray != null) {
                int len = shopHoursArray.length();
                JSONObject shopHoursJson;
                ShopHoursBean shopHoursBean;
                bean.shopHoursList = new ArrayList<ShopHoursBean>();
                for (int i = 0; i < len; i++) {
                    shopHoursBean = new ShopHoursBean();
                    shopHoursJson = shopHoursArray.optJSONObject(i);
                    if (shopHoursJson != null) {
                        shopHoursBean.id = shopHoursJson.optString("id");
                        shopHoursBean.desc = shopHoursJson.optString("desc");
                        shopHoursBean.name = shopHoursJson.optString("name");
                        bean.shopHoursList.add(shopHoursBean);
                    }
                }

            }
            // Bank entries keep only id and name; non-object entries are skipped.
            JSONArray bankInfoArray = configJson.optJSONArray("bankinfo");
            if (bankInfoArray != null) {
                int len = bankInfoArray.length();
                JSONObject bankInfoJson;
                BankBean bankInfoBean;
                bean.bankList = new ArrayList<BankBean>();
                for (int i = 0; i < len; i++) {
                    bankInfoBean = new BankBean();
                    bankInfoJson = bankInfoArray.optJSONObject(i);
                    if (bankInfoJson != null) {
                        bankInfoBean.id = bankInfoJson.optString("id");
                        bankInfoBean.name = bankInfoJson.optString("name");
                        bean.bankList.add(bankInfoBean);
                    }
                }
            }
            // Cancellation reasons are stored in canelOrderReasonList, skipping entries that are
            // not objects.
            JSONArray reasonArray = configJson.optJSONArray("orderreason");
            if (reasonArray != null) {
                int len = reasonArray.length();
                JSONObject reasonJson;
                CancelOrderReasonBean cancelOrderReasonBean;
                bean.canelOrderReasonList = new ArrayList<CancelOrderReasonBean>();
                for (int i = 0; i < len; i++) {
                    cancelOrderReasonBean = new CancelOrderReasonBean();
                    reasonJson = reasonArray.optJSONObject(i);
                    if (reasonJson != null) {
                        cancelOrderReasonBean.id = reasonJson.optString("id");
                        cancelOrderReasonBean.name = reasonJson.optString("name");
                        bean.canelOrderReasonList.add(cancelOrderReasonBean);
                    }
                }
            }

        }
        // deviceid is read from the top-level reply, not from config.
        bean.deviceid = json.optString("deviceid");
        return bean;
    }
}
