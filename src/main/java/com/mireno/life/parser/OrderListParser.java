/*
 * Parses an order-list response into an OrderListBean and reports each outcome on the default
 * EventBus with the number 21 and the tag given at construction. parseResponse fills totalcount, a
 * list of alert integers and one OrderBean per orderlist entry, including that order's product
 * image URLs. orderalert and orderList are always assigned, and are empty lists when their arrays
 * are absent.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.OrderBean;
import com.mireno.life.bean.OrderListBean;
import com.mireno.life.event.ResponseMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class OrderListParser extends JsonResponseHandler {

    private String tag;

    public OrderListParser(String tag) {
        this.tag = tag;
    }

    @Override
    public final Object parseResponse(JSONObject res) {
        OrderListBean orderList = new OrderListBean();

        orderList.totalcount = res.optString("totalcount");

        JSONArray orderalert = res.optJSONArray("orderalert");
        ArrayList<Integer> alerts = new ArrayList<>();
        if (orderalert != null) {
            for (int i = 0; i < orderalert.length(); i++) {
                // optInt yields 0 for a value that is not a number, so [3, "x"] becomes [3, 0].
                alerts.add(orderalert.optInt(i));
            }
        }
        orderList.orderalert = alerts;

        // Created before the array check, so orderList is an empty list rather than unassigned
        // when orderlist is missing.
        orderList.orderList = new ArrayList<>();
        JSONArray _orderList = res.optJSONArray("orderlist");
        if (_orderList != null) {
            for (int i = 0; i < _orderList.length(); i++) {
                OrderBean order = new OrderBean();
                order.orderid = _orderList.optJSONObject(i).optString("orderid");
                order.address = _orderList.optJSONObject(i).optString("address");
                order.time = _orderList.optJSONObject(i).optString("time");
                order.price = _orderList.optJSONObject(i).optString("price");
                order.paymenttype = _orderList.optJSONObject(i).optString("paymenttype");
                // Image URLs are copied as strings; productimgs is assigned only when the array
                // exists, so an order without it keeps the bean's default.
                JSONArray productimgs = _orderList.optJSONObject(i).optJSONArray("productimgs");
                List<String> productimgsUrls = new ArrayList<>();
                if (productimgs != null) {
                    for (int j = 0; j < productimgs.length(); j++) {
                        productimgsUrls.add(productimgs.optString(j));
                    }
                    order.productimgs = productimgsUrls;
                }
                orderList.orderList.add(order);
            }
        }

        return orderList;
    }

    @Override
    public final void onSuccess(Object data) {
        ResponseMessage responseMessage = new ResponseMessage(21, data);
        // Copying tag lets a subscriber tell which OrderListParser instance produced this message.
        responseMessage.tag = tag;
        de.greenrobot.event.EventBus.getDefault().post(responseMessage);
    }

    @Override
    public final void onServerError(int status, String description) {
        ResponseMessage responseMessage = new ResponseMessage(21, status, description);
        responseMessage.tag = tag;
        de.greenrobot.event.EventBus.getDefault().post(responseMessage);
    }

    @Override
    public final void onFailure(int status, String error) {
        ResponseMessage responseMessage = new ResponseMessage(21, status, error);
        responseMessage.tag = tag;
        de.greenrobot.event.EventBus.getDefault().post(responseMessage);
    }

}
