/*
 * Parses one order's detail response into an OrderDetailBean and posts the outcome on the default
 * EventBus. parseResponse copies fifteen top-level string fields and builds a GoodsBean for each
 * orderdetail entry. The tag given to the constructor is copied onto every ResponseMessage the
 * three callbacks post, all with the number 20, so subscribers can tell replies from different
 * parser instances apart.
 */
package com.mireno.life.parser;

import com.mireno.life.bean.GoodsBean;
import com.mireno.life.bean.OrderDetailBean;
import com.mireno.life.event.ResponseMessage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class OrderDetailParser2 extends JsonResponseHandler {

    /**
     * Set once by the constructor and copied unchanged onto each posted message.
     */
    public String tag;

    public OrderDetailParser2(String tag) {
        this.tag = tag;
    }

    @Override
    public final Object parseResponse(JSONObject res) {
        OrderDetailBean order = new OrderDetailBean();

        // Every field is read with optString, so absent keys give "" and numbers arrive as text,
        // for example "price": 12.5 becomes "12.5".
        order.orderid = res.optString("orderid");
        order.orderno = res.optString("orderno");
        order.name = res.optString("name");
        order.address = res.optString("address");
        order.mobile = res.optString("mobile");
        order.time = res.optString("time");
        order.remark = res.optString("remark");
        order.price = res.optString("price");
        order.paymenttype = res.optString("paymenttype");
        order.status = res.optString("status");
        order.statusname = res.optString("statusname");
        order.deliveryman = res.optString("deliveryman");
        order.shipment = res.optString("shipment");
        order.totalprice = res.optString("totalprice");
        order.deliverytype = res.optString("deliverytype");

        JSONArray orderdetail = res.optJSONArray("orderdetail");
        // When orderdetail is absent the bean's list is left unassigned; an empty array yields an
        // empty list.
        if (orderdetail != null) {
            order.orderdetail = new ArrayList<>();
            for (int i = 0; i < orderdetail.length(); i++) {
                JSONObject jsonGoods = orderdetail.optJSONObject(i);
                GoodsBean goods = new GoodsBean();
                goods.name = jsonGoods.optString("name");
                goods.price = jsonGoods.optString("price");
                goods.amount = jsonGoods.optString("amount");
                goods.imgurl = jsonGoods.optString("imgurl");
                order.orderdetail.add(goods);
            }
        }

        return order;
    }

    @Override
    public final void onSuccess(Object data) {
        ResponseMessage responseMessage = new ResponseMessage(20, data);
        responseMessage.tag = tag;
        de.greenrobot.event.EventBus.getDefault().post(responseMessage);
    }

    @Override
    public final void onServerError(int status, String description) {
        ResponseMessage responseMessage = new ResponseMessage(20, status, description);
        // Errors carry the same tag as successes, so a subscriber filtering by tag sees both kinds
        // of outcome.
        responseMessage.tag = tag;
        de.greenrobot.event.EventBus.getDefault().post(responseMessage);
    }

    @Override
    public final void onFailure(int status, String error) {
        ResponseMessage responseMessage = new ResponseMessage(20, status, error);
        responseMessage.tag = tag;
        de.greenrobot.event.EventBus.getDefault().post(responseMessage);
    }

}
