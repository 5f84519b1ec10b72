/*
 * Reads a purchase tag response, nested under "content", into a PurchaseTagBean holding the tag's
 * name, its sid and a SupplyProductDataBean with a total count and a list of
 * PurchaseHotProductBean products. Those product beans are the same type DBInstance stores, so
 * parsed items can be handed to saveProduct. Every outcome is posted on the default EventBus as a
 * ResponseMessage with the number 65.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.PurchaseHotProductBean;
import com.mireno.life.bean.PurchaseTagBean;
import com.mireno.life.bean.SupplyProductDataBean;
import com.mireno.life.event.ResponseMessage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PurchaseTagParser2 extends JsonResponseHandler {

    @Override
    public final Object parseResponse(JSONObject res) {

        //表层
        PurchaseTagBean result = new PurchaseTagBean();

        JSONObject resContent = res.optJSONObject("content");
        //tag_bean
        result.setName(resContent.optString("name"));
        // optInt gives 0 when sid is missing or not a number.
        result.setSid(resContent.optInt("sid"));

        //数据bean
        SupplyProductDataBean supplyProductDataBean = new SupplyProductDataBean();

        //数据bean里面两项
        ArrayList<PurchaseHotProductBean> purchaseHotProductBeen = null;
        // The product list stays null unless supplyproductdata exists; when it does, the list is
        // at least empty, even without a supplyproduct array.
        JSONObject jso_supplyproductdata = resContent.optJSONObject("supplyproductdata");

        if (null != jso_supplyproductdata) {
            //totalcount
            supplyProductDataBean.setTotalcount(jso_supplyproductdata.optInt("totalcount"));

            //list
            purchaseHotProductBeen = new ArrayList<PurchaseHotProductBean>();
            JSONArray supplyproductArray = jso_supplyproductdata.optJSONArray("supplyproduct");
            if (null != supplyproductArray) {
                PurchaseHotProductBean productBean;
                JSONObject jo;
                for (int i = 0; i < supplyproductArray.length(); i++) {
                    productBean = new PurchaseHotProductBean();
                    jo = supplyproductArray.optJSONObject(i);
                    // Entries that are not JSON objects are skipped and their new bean discarded,
                    // so [obj, 5, obj] yields two products.
                    if (null != jo) {
                        productBean.setSupplyid(jo.optString("supplyid"));
                        productBean.setProductid(jo.optString("productid"));
                        productBean.setSupplyid(jo.optString("supplyid"));
                        productBean.setName(jo.optString("name"));
                        productBean.setModel(jo.optString("model"));
                        productBean.setImgurl(jo.optString("imgurl"));
                        // optDouble yields NaN when price or oprice is missing or not numeric,
                        // while the string fields fall back to "".
                        productBean.setPrice(jo.optDouble("price"));
                        productBean.setOprice(jo.optDouble("oprice"));
                        productBean.setAlias(jo.optString("alias"));
                        productBean.setStock(jo.optString("stock"));
                        productBean.setLimitamount(jo.optString("limitamount"));
                        productBean.setMinamount(jo.optString("minamount"));
                        productBean.setStartdate(jo.optString("startdate"));
                        productBean.setEnddate(jo.optString("enddate"));
                        productBean.setExpirydate(jo.optString("expirydate"));
                        purchaseHotProductBeen.add(productBean);
                    }
                }
            }

        }

        // Null here when supplyproductdata was absent, and in that case totalcount also keeps the
        // bean's default.
        supplyProductDataBean.setSupplyproduct(purchaseHotProductBeen);

        result.setSupplyProductDataBean(supplyProductDataBean);

        return result;
    }

    @Override
    public final void onSuccess(Object data) {
        // No tag is set, so subscribers have only the number 65 to pick out these messages.
        de.greenrobot.event.EventBus.getDefault().post(new ResponseMessage(65, data));
    }

    @Override
    public final void onServerError(int status, String description) {
        de.greenrobot.event.EventBus.getDefault().post(new ResponseMessage(65, status, description));
    }

    @Override
    public final void onFailure(int status, String error) {
        de.greenrobot.event.EventBus.getDefault().post(new ResponseMessage(65, status, error));
    }
}
