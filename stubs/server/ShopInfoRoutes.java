/*
 * The stand-in server's shop information calls: pay links for collecting a payment by QR code (a
 * free amount, or a cash-on-delivery order), the shop overview and its share info, the shop's
 * points and their history, its messages (data.json "shopinfo": the platform's notices) and its
 * customers with their orders. A shop under review (state "0") has not had collecting money opened:
 * its pay links are refused with 40002. The customer who scans a pay link and pays with WeChat is
 * represented by customerPays; the platform sending a message by sendMessage. Each gives the push
 * payload the app's push receiver then gets.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mireno.life.AppConstants;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ShopInfoRoutes {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final StandInServer server;
    /** pay URL → the link: shopid, price, orderid ("" for a free amount), paid */
    private final Map<String, JsonObject> payLinks = new LinkedHashMap<String, JsonObject>();
    /** shop id → its points history, newest first: point, pointtype ("1" earned, "2" spent), pointtime, pointname */
    private final Map<String, List<JsonObject>> points = new HashMap<String, List<JsonObject>>();
    /** shop id → its own messages, newest first: id, msgtype, title, content, url, msgtime */
    private final Map<String, List<JsonObject>> messages = new HashMap<String, List<JsonObject>>();

    private ShopInfoRoutes(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        ShopInfoRoutes routes = new ShopInfoRoutes(server);
        server.shopInfo = routes;
        server.route(AppConstants.shopWxPayLinkUrl, routes::payLink);
        server.route(AppConstants.orderWxPayUrl, routes::orderPayLink);
        server.route(AppConstants.shopInfoMoreApi, routes::shareInfo);
        server.route(AppConstants.shopOperateApi,
                (session, request) -> server.reply(AppConstants.shopOperateInfoUrl, session, request));
        server.route(AppConstants.shopPointsUrl, routes::points);
        server.route(AppConstants.shopMessageListUrl, routes::messages);
        server.route(AppConstants.customerListUrl, routes::customers);
        server.route(AppConstants.customerOrderListUrl, routes::customerOrders);
    }

    // ---- pay links ----

    /** A pay link for a free amount typed on the shop's keypad. */
    private JsonObject payLink(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        JsonObject shop = collecting(session);
        BigDecimal price;
        try {
            price = new BigDecimal(request.get("price").getAsString());
        } catch (RuntimeException e) {
            throw new StandInServer.Refusal("30001", "收款金额不正确");
        }
        if (price.signum() <= 0 || price.compareTo(server.config.get("maxpay").getAsBigDecimal()) > 0) {
            throw new StandInServer.Refusal("30001", "收款金额不正确");
        }
        return newLink(shop.get("shopid").getAsString(), price.stripTrailingZeros().toPlainString(), "");
    }

    /** The pay link of one of the shop's cash-on-delivery orders, for the order's price. */
    private JsonObject orderPayLink(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        collecting(session);
        String orderId = request.has("orderid") ? request.get("orderid").getAsString() : "";
        JsonObject order = server.shopRow(session, server.orders, orderId, "30002", "订单不存在");
        String shopId = order.get("shopid").getAsString();
        if (!"1".equals(order.get("paymenttype").getAsString())) {
            throw new StandInServer.Refusal("30003", "订单已付款");
        }
        for (Map.Entry<String, JsonObject> link : payLinks.entrySet()) {
            if (orderId.equals(link.getValue().get("orderid").getAsString())) {
                if (link.getValue().get("paid").getAsBoolean()) {
                    throw new StandInServer.Refusal("30003", "订单已付款");
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("payurl", link.getKey());
                return reply;
            }
        }
        return newLink(shopId, order.get("totalprice").getAsString(), orderId);
    }

    /** The signed-in shop, if collecting money is opened for it (not while it is under review). */
    private JsonObject collecting(Map<String, String> session) throws StandInServer.Refusal {
        JsonObject shop = server.shop(session);
        if ("0".equals(shop.get("state").getAsString())) {
            throw new StandInServer.Refusal("40002", "店铺审核中，收款功能未开通");
        }
        return shop;
    }

    private JsonObject newLink(String shopId, String price, String orderId) {
        String payurl = server.seed.getAsJsonObject("shopinfo").get("payurl").getAsString() + server.newId();
        JsonObject link = new JsonObject();
        link.addProperty("shopid", shopId);
        link.addProperty("price", price);
        link.addProperty("orderid", orderId);
        link.addProperty("paid", false);
        payLinks.put(payurl, link);
        JsonObject reply = new JsonObject();
        reply.addProperty("payurl", payurl);
        return reply;
    }

    /**
     * The customer who scanned this pay link pays its price with WeChat: the link is paid, the price
     * is booked on the shop's account, the shop earns a point per whole yuan, and the push gateway's payload for the shop's app is given
     * (action "3", the price paid).
     */
    public static String customerPays(StandInServer server, String payurl) {
        synchronized (server) {
            JsonObject link = server.shopInfo.payLinks.get(payurl);
            if (link == null || link.get("paid").getAsBoolean()) {
                throw new IllegalArgumentException("no unpaid pay link " + payurl);
            }
            link.addProperty("paid", true);
            String shopId = link.get("shopid").getAsString();
            String price = link.get("price").getAsString();
            String orderId = link.get("orderid").getAsString();
            server.credit(shopId, price, orderId.length() > 0
                    ? "订单收款" + server.orders.get(orderId).get("orderno").getAsString() : "扫码收款");
            int earned = new BigDecimal(price).intValue();
            if (earned > 0) {
                server.shopInfo.addPoints(shopId, earned, "扫码收款" + price + "元");
            }
            JsonObject content = new JsonObject();
            content.addProperty("title", "收款通知");
            content.addProperty("text", "您已收到付款" + price + "元");
            content.addProperty("price", price);
            content.addProperty("orderid", orderId);
            return push("3", shopId, content);
        }
    }

    /** Whether this pay link has been paid; null for a link the server never gave. */
    public static Boolean isPaid(StandInServer server, String payurl) {
        synchronized (server) {
            JsonObject link = server.shopInfo.payLinks.get(payurl);
            return link == null ? null : link.get("paid").getAsBoolean();
        }
    }

    private static String push(String action, String shopId, JsonObject content) {
        JsonObject payload = new JsonObject();
        payload.addProperty("action", action);
        payload.addProperty("shopid", shopId);
        payload.addProperty("refreshdata", true);
        payload.add("content", content);
        return payload.toString();
    }

    // ---- the shop overview ----

    /** The shop's info (as the shop info call gives it) with what sharing the shop page needs. */
    private JsonObject shareInfo(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        JsonObject reply = server.reply(AppConstants.shopInfoCopyUrl, session, request);
        JsonObject share = new JsonObject();
        share.addProperty("title", reply.get("name").getAsString());
        share.addProperty("desc", "欢迎光临" + reply.get("name").getAsString());
        String image = reply.has("imgurl") ? reply.get("imgurl").getAsString() : "";
        share.addProperty("imgurl", image.length() > 0 ? server.config.get("imgserver").getAsString() + image : "");
        share.addProperty("link", server.config.get("shopurl").getAsString() + reply.get("shopid").getAsString());
        reply.add("shareinfo", share);
        return reply;
    }

    // ---- points ----

    /** The platform books points for the shop: a reward (above 0) or points spent (below 0). */
    public static void addPoints(StandInServer server, String shopId, int point, String name) {
        synchronized (server) {
            server.shopInfo.addPoints(shopId, point, name);
        }
    }

    private void addPoints(String shopId, int point, String name) {
        JsonObject entry = new JsonObject();
        entry.addProperty("point", String.valueOf(point));
        entry.addProperty("pointtype", point >= 0 ? "1" : "2");
        entry.addProperty("pointtime", LocalDateTime.now().format(TIME));
        entry.addProperty("pointname", name);
        history(points, shopId).add(0, entry);
        JsonObject shop = server.shops.get(shopId);
        if (shop != null) {
            shop.addProperty("shoppoints", String.valueOf(totalPoints(shopId)));
        }
    }

    private int totalPoints(String shopId) {
        int total = 0;
        for (JsonObject entry : history(points, shopId)) {
            total += Integer.parseInt(entry.get("point").getAsString());
        }
        return total;
    }

    /** The shop's points and one page of their history. */
    private JsonObject points(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        String shopId = server.shop(session).get("shopid").getAsString();
        List<JsonObject> history = history(points, shopId);
        JsonObject reply = new JsonObject();
        reply.addProperty("totalcount", String.valueOf(history.size()));
        reply.addProperty("points", String.valueOf(totalPoints(shopId)));
        reply.add("pointlist", StandInServer.page(history, request));
        return reply;
    }

    // ---- messages ----

    /**
     * The platform sends the shop a message (msgtype "1" a notice shown in the list, any other a
     * page at url); gives the push payload for the shop's app (action "2").
     */
    public static String sendMessage(StandInServer server, String shopId, String msgtype, String title, String content,
            String url) {
        synchronized (server) {
            JsonObject message = new JsonObject();
            message.addProperty("id", server.newId());
            message.addProperty("msgtype", msgtype);
            message.addProperty("title", title);
            message.addProperty("content", content);
            message.addProperty("url", url);
            message.addProperty("msgtime", LocalDateTime.now().format(TIME));
            history(server.shopInfo.messages, shopId).add(0, message);
            JsonObject push = new JsonObject();
            push.addProperty("title", title);
            push.addProperty("text", content);
            return push("2", shopId, push);
        }
    }

    /** One page of the shop's messages, its own newest first, then the platform's notices. */
    private JsonObject messages(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        String shopId = server.shop(session).get("shopid").getAsString();
        List<JsonObject> all = new ArrayList<JsonObject>(history(messages, shopId));
        for (JsonElement notice : server.seed.getAsJsonObject("shopinfo").getAsJsonArray("messages")) {
            all.add(notice.getAsJsonObject());
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("totalcount", String.valueOf(all.size()));
        reply.add("msglist", StandInServer.page(all, request));
        return reply;
    }

    // ---- customers (the server's customers and orders, kept by OrderRoutes) ----

    /**
     * One page of the shop's customers, newest first, whose nickname or mobile holds the keyword:
     * with their order count and points (a point per whole yuan of their completed orders).
     */
    private JsonObject customers(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        String shopId = server.shop(session).get("shopid").getAsString();
        String keyword = request.has("keyword") ? request.get("keyword").getAsString() : "";
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject customer : server.customers.values()) {
            if (shopId.equals(customer.get("shopid").getAsString()) && (customer.get("nickname").getAsString().contains(keyword)
                    || customer.get("mobile").getAsString().contains(keyword))) {
                List<JsonObject> orders = ordersOf(customer.get("customerid").getAsString());
                BigDecimal spent = BigDecimal.ZERO;
                for (JsonObject order : orders) {
                    if ("5".equals(order.get("status").getAsString())) {
                        spent = spent.add(new BigDecimal(order.get("totalprice").getAsString()));
                    }
                }
                JsonObject row = new JsonObject();
                row.addProperty("customerid", customer.get("customerid").getAsString());
                row.addProperty("orders", String.valueOf(orders.size()));
                row.addProperty("points", String.valueOf(spent.intValue()));
                row.addProperty("nickname", customer.get("nickname").getAsString());
                row.addProperty("headimgurl", customer.get("headimgurl").getAsString());
                found.add(0, row);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("totalcount", String.valueOf(found.size()));
        reply.add("customerlist", StandInServer.page(found, request));
        return reply;
    }

    /** One page of a customer's orders at the shop, newest first, as the order lists show them. */
    private JsonObject customerOrders(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        JsonObject customer = server.shopRow(session, server.customers, request.get("customerid").getAsString(), "20016", "顾客不存在");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject order : ordersOf(customer.get("customerid").getAsString())) {
            rows.add(OrderRoutes.row(order));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("totalcount", String.valueOf(rows.size()));
        reply.add("orderlist", StandInServer.page(rows, request));
        return reply;
    }

    /** A customer's orders, newest first. */
    private List<JsonObject> ordersOf(String customerId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject order : server.orders.values()) {
            if (customerId.equals(order.get("customerid").getAsString())) {
                list.add(0, order);
            }
        }
        return list;
    }

    // ---- paging ----

    private static List<JsonObject> history(Map<String, List<JsonObject>> lists, String shopId) {
        List<JsonObject> list = lists.get(shopId);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            lists.put(shopId, list);
        }
        return list;
    }

}
