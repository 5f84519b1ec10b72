/*
 * Stand-in server routes of the shop's purchase orders from the supply market (the catalogue is
 * SupplyRoutes'): the delivery terms of the suppliers in the cart; settling the cart (prices, each
 * supplier's shipment, the shop's balance and points, the payment types); placing the order, which
 * takes the stock and the balance and points the shop chose to spend; paying the rest with WeChat
 * (a prepay order signed with the stand-in's merchant key; WeChat itself can't be had here, so no
 * payment ever comes back and the order stays unpaid); the orders by status, one order's detail,
 * cancelling (the stock, balance and points go back) and confirming receipt. The supplier's side,
 * shipping an order, is ship(). Terms and payment types: data.json "purchase".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mireno.life.AppConstants;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PurchaseRoutes {

    /** Payment type 1 is cash on delivery: nothing is paid online, and the app offers no cancel or pay. */
    private static final String CASH_ON_DELIVERY = "1";

    private final StandInServer server;
    /**
     * order id → purchase order: orderid, orderno, shopid, ordertime, paymenttype, paymenttypename,
     * productprice, shipment, balanceprice, pointdiscount, points (spent), payprice, status (0 new,
     * 1 shipped, 2 received, 3 cancelled), paystatus (0 unpaid, 1 paid), remark, supplyproduct
     */
    private final Map<String, JsonObject> orders = new LinkedHashMap<String, JsonObject>();

    private PurchaseRoutes(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        PurchaseRoutes routes = new PurchaseRoutes(server);
        server.purchases = routes;
        server.route(AppConstants.supplyProSupplyListUrl, routes::suppliers);
        server.route(AppConstants.supplyProOrderDealUrl, routes::settle);
        server.route(AppConstants.supplyProOrderSubmitUrl, routes::submit);
        server.route(AppConstants.supplyProOrderPayUrl, routes::pay);
        server.route(AppConstants.myOrderListUrl, routes::list);
        server.route(AppConstants.supplyProOrderDetailUrl, routes::detail);
        server.route(AppConstants.supplyProOrderCancelUrl, routes::cancel);
        server.route(AppConstants.supplyProOrderCompleteUrl, routes::complete);
    }

    /** The supplier ships a new order that is paid or paid on delivery: it is now on its way (status 1). */
    public static void ship(StandInServer server, String orderId) {
        synchronized (server) {
            JsonObject order = server.purchases.orders.get(orderId);
            if (order.get("status").getAsInt() != 0 || order.get("paystatus").getAsInt() == 0
                    && !CASH_ON_DELIVERY.equals(order.get("paymenttype").getAsString())) {
                throw new IllegalStateException("order " + orderId + " can't be shipped");
            }
            order.addProperty("status", 1);
        }
    }

    /** A purchase order as the server keeps it, or null. */
    public static JsonObject order(StandInServer server, String orderId) {
        synchronized (server) {
            return server.purchases.orders.get(orderId);
        }
    }

    private JsonObject terms() {
        return server.seed.getAsJsonObject("purchase");
    }

    // ---- the cart ----

    /** The delivery terms of the cart's suppliers: {supplyidlist: [id]}. */
    private JsonObject suppliers(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        server.shop(session);
        JsonArray content = new JsonArray();
        for (JsonElement id : request.getAsJsonArray("supplyidlist")) {
            JsonObject supplier = server.supply.supplier(id.getAsString());
            JsonObject item = new JsonObject();
            for (String field : new String[] {"sid", "alias", "deliveryprice", "shipment", "freeshipment"}) {
                item.add(field, supplier.get(field));
            }
            content.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("content", content);
        return reply;
    }

    /**
     * The cart {productcart: [{productid, amount}]} by supplier, in the catalogue's order: per
     * supplier its terms, its products with their amounts, its subtotal and its shipment (none from
     * the free-shipment amount on).
     */
    private List<JsonObject> groups(JsonObject request) throws StandInServer.Refusal {
        Map<String, JsonObject> bySupplier = new LinkedHashMap<String, JsonObject>();
        for (String supplyId : server.supply.suppliers.keySet()) {
            bySupplier.put(supplyId, null);
        }
        for (JsonElement entry : request.getAsJsonArray("productcart")) {
            JsonObject line = entry.getAsJsonObject();
            JsonObject product = server.supply.products.get(line.get("productid").getAsString());
            int amount = line.get("amount").getAsInt();
            if (product == null) {
                throw new StandInServer.Refusal("40001", "商品不存在");
            }
            if (amount <= 0) {
                throw new StandInServer.Refusal("40012", "购买数量不正确");
            }
            String supplyId = product.get("supplyid").getAsString();
            JsonObject group = bySupplier.get(supplyId);
            if (group == null) {
                JsonObject supplier = server.supply.supplier(supplyId);
                group = new JsonObject();
                group.addProperty("supplyid", supplyId);
                for (String field : new String[] {"alias", "deliveryprice", "shipment", "freeshipment"}) {
                    group.add(field, supplier.get(field));
                }
                group.add("productlist", new JsonArray());
                group.addProperty("subtotal", "0.00");
                bySupplier.put(supplyId, group);
            }
            JsonObject item = server.supply.productReply(product);
            item.addProperty("amount", amount);
            group.getAsJsonArray("productlist").add(item);
            group.addProperty("subtotal", money(group, "subtotal").add(money(item, "price").multiply(BigDecimal.valueOf(amount)))
                    .setScale(2, RoundingMode.HALF_UP).toPlainString());
        }
        List<JsonObject> groups = new ArrayList<JsonObject>();
        for (JsonObject group : bySupplier.values()) {
            if (group != null) {
                boolean free = money(group, "subtotal").compareTo(money(group, "freeshipment")) >= 0;
                group.addProperty("charged", free ? "0.00" : money(group, "shipment").setScale(2).toPlainString());
                groups.add(group);
            }
        }
        if (groups.isEmpty()) {
            throw new StandInServer.Refusal("40003", "请选择商品");
        }
        return groups;
    }

    /** The suppliers whose subtotal is below their delivery price, as the settle screen warns; "" when none. */
    private static String warning(List<JsonObject> groups) {
        StringBuilder warning = new StringBuilder();
        for (JsonObject group : groups) {
            if (money(group, "subtotal").compareTo(money(group, "deliveryprice")) < 0) {
                warning.append(warning.length() > 0 ? "；" : "").append(group.get("alias").getAsString())
                        .append("满").append(group.get("deliveryprice").getAsString()).append("元起送");
            }
        }
        return warning.toString();
    }

    private static BigDecimal sum(List<JsonObject> groups, String key) {
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        for (JsonObject group : groups) {
            sum = sum.add(money(group, key));
        }
        return sum;
    }

    private static int points(JsonObject shop) {
        return shop.has("shoppoints") ? Integer.parseInt(shop.get("shoppoints").getAsString()) : 0;
    }

    /** What the shop's points are worth: pointsrate points to a yuan. */
    private BigDecimal pointsCash(JsonObject shop) {
        return BigDecimal.valueOf(points(shop)).divide(terms().get("pointsrate").getAsBigDecimal(), 2, RoundingMode.DOWN);
    }

    /** The settle screen of the cart: the shop, the goods by supplier, the prices, balance, points and payment types. */
    private JsonObject settle(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        JsonObject shop = server.shop(session);
        List<JsonObject> groups = groups(request);
        JsonObject content = new JsonObject();
        content.add("supplymobile", terms().get("supplymobile"));
        addShop(content, shop, "mobile");
        content.addProperty("productprice", sum(groups, "subtotal").toPlainString());
        content.addProperty("shipment", sum(groups, "charged").toPlainString());
        content.addProperty("balance", server.balance(shop.get("shopid").getAsString()));
        content.addProperty("warning", warning(groups));
        content.addProperty("points", points(shop));
        content.addProperty("pointscash", pointsCash(shop).toPlainString());
        content.add("paymenttype", terms().get("paymenttype").deepCopy());
        JsonArray cart = new JsonArray();
        for (JsonObject group : groups) {
            JsonObject supplier = new JsonObject();
            for (String field : new String[] {"supplyid", "alias", "deliveryprice", "freeshipment", "shipment"}) {
                supplier.add(field, group.get(field));
            }
            JsonArray products = new JsonArray();
            for (JsonElement element : group.getAsJsonArray("productlist")) {
                products.add(cartItem(element.getAsJsonObject()));
            }
            supplier.add("productlist", products);
            cart.add(supplier);
        }
        content.add("productcart", cart);
        JsonObject reply = new JsonObject();
        reply.add("content", content);
        return reply;
    }

    /** The shop's name, address and mobile (under mobileKey), as the settle and detail screens show them. */
    static void addShop(JsonObject to, JsonObject shop, String mobileKey) {
        to.add("shopname", shop.get("name"));
        to.addProperty("shopaddress", shop.has("address") ? shop.get("address").getAsString() : "");
        to.add(mobileKey, shop.get("mobile"));
    }

    /** A cart line {productid, name, price, amount} as the settle screen reads it. */
    static JsonObject cartItem(JsonObject item) {
        JsonObject product = new JsonObject();
        product.add("productid", item.get("productid"));
        product.add("name", item.get("name"));
        product.add("price", item.get("price"));
        product.add("amout", item.get("amount"));
        return product;
    }

    // ---- placing and paying ----

    /**
     * Places the order {productcart, paymenttype, isbalancepay, isusepoint, remark}: takes the
     * stock, then the balance (if chosen and the payment type allows it) and the points' worth
     * towards what is left. Gives the order id and whether the rest is to be paid online (continuepay 1).
     */
    private JsonObject submit(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        JsonObject shop = server.shop(session);
        String shopId = shop.get("shopid").getAsString();
        List<JsonObject> groups = groups(request);
        JsonObject type = paymentType(request);
        String warning = warning(groups);
        if (warning.length() > 0) {
            throw new StandInServer.Refusal("40005", warning);
        }
        for (JsonObject group : groups) {
            for (JsonElement element : group.getAsJsonArray("productlist")) {
                JsonObject item = element.getAsJsonObject();
                if (item.get("amount").getAsInt() > item.get("stock").getAsInt()) {
                    throw new StandInServer.Refusal("40006", item.get("name").getAsString() + "库存不足");
                }
            }
        }
        BigDecimal productPrice = sum(groups, "subtotal");
        BigDecimal shipment = sum(groups, "charged");
        BigDecimal left = productPrice.add(shipment);
        BigDecimal balance = BigDecimal.ZERO.setScale(2);
        if (request.get("isbalancepay").getAsBoolean() && type.get("balacepay").getAsInt() == 1) {
            balance = left.min(new BigDecimal(server.balance(shopId)));
            left = left.subtract(balance);
        }
        BigDecimal discount = BigDecimal.ZERO.setScale(2);
        if (request.get("isusepoint").getAsBoolean() && type.get("usepoint").getAsInt() == 1) {
            discount = left.min(pointsCash(shop));
            left = left.subtract(discount);
        }
        int points = discount.multiply(terms().get("pointsrate").getAsBigDecimal()).setScale(0, RoundingMode.UP).intValue();

        for (JsonObject group : groups) {
            for (JsonElement element : group.getAsJsonArray("productlist")) {
                server.supply.stock(element.getAsJsonObject(), -element.getAsJsonObject().get("amount").getAsInt());
            }
        }
        if (balance.signum() > 0) {
            server.credit(shopId, balance.negate().toPlainString(), "进货付款");
        }
        if (points > 0) {
            ShopInfoRoutes.addPoints(server, shopId, -points, "进货抵扣");
        }
        String orderId = String.valueOf(1001 + orders.size());
        JsonObject order = newOrder(orderId, shopId, type);
        order.addProperty("productprice", productPrice.toPlainString());
        order.addProperty("shipment", shipment.toPlainString());
        order.addProperty("balanceprice", balance.toPlainString());
        order.addProperty("pointdiscount", discount.toPlainString());
        order.addProperty("points", points);
        order.addProperty("payprice", left.toPlainString());
        order.addProperty("status", 0);
        order.addProperty("paystatus", left.signum() == 0 ? 1 : 0);
        order.add("remark", request.get("remark"));
        JsonArray supplyproduct = new JsonArray();
        for (JsonObject group : groups) {
            JsonObject supplier = new JsonObject();
            supplier.add("supplyid", group.get("supplyid"));
            supplier.add("supplyalias", group.get("alias"));
            supplier.add("deliveryprice", group.get("deliveryprice"));
            supplier.add("freeshipment", group.get("freeshipment"));
            supplier.add("shipment", group.get("shipment"));
            JsonArray products = new JsonArray();
            for (JsonElement element : group.getAsJsonArray("productlist")) {
                JsonObject item = element.getAsJsonObject().deepCopy();
                item.add("productname", item.remove("name"));
                products.add(item);
            }
            supplier.add("productlist", products);
            supplyproduct.add(supplier);
        }
        order.add("supplyproduct", supplyproduct);
        orders.put(orderId, order);

        return placed(orderId, left.signum() > 0 && !CASH_ON_DELIVERY.equals(type.get("id").getAsString()) ? 1 : 0);
    }

    /** The payment type of the request's paymenttype id (data.json "purchase"). */
    JsonObject paymentType(JsonObject request) throws StandInServer.Refusal {
        JsonObject type = null;
        for (JsonElement each : terms().getAsJsonArray("paymenttype")) {
            if (each.getAsJsonObject().get("id").getAsString().equals(request.get("paymenttype").getAsString())) {
                type = each.getAsJsonObject();
            }
        }
        if (type == null) {
            throw new StandInServer.Refusal("40004", "请选择支付方式");
        }
        return type;
    }

    /** A new order of the shop placed now with this payment type: orderid, orderno, shopid, ordertime, paymenttype, paymenttypename. */
    static JsonObject newOrder(String orderId, String shopId, JsonObject type) {
        JsonObject order = new JsonObject();
        order.addProperty("orderid", orderId);
        order.addProperty("orderno", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + orderId);
        order.addProperty("shopid", shopId);
        order.addProperty("ordertime", StandInServer.now());
        order.add("paymenttype", type.get("id"));
        order.add("paymenttypename", type.get("name"));
        return order;
    }

    /** The reply to placing an order: its id and whether the rest is to be paid online (continuepay 1). */
    static JsonObject placed(String orderId, int continuepay) {
        JsonObject content = new JsonObject();
        content.addProperty("orderid", Integer.parseInt(orderId));
        content.addProperty("continuepay", continuepay);
        JsonObject reply = new JsonObject();
        reply.add("content", content);
        return reply;
    }

    /**
     * WeChat's prepay order for what is left to pay of an unpaid order {orderid}: the fields the
     * app hands to the WeChat SDK, signed as WeChat's app payment asks (MD5 of the sorted fields
     * and the merchant key, upper case).
     */
    private JsonObject pay(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        JsonObject order = order(session, request);
        if (order.get("status").getAsInt() != 0 || order.get("paystatus").getAsInt() != 0
                || CASH_ON_DELIVERY.equals(order.get("paymenttype").getAsString())) {
            throw new StandInServer.Refusal("40008", "订单无需支付");
        }
        order.addProperty("prepayid", "wx" + server.newId());
        Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put("appid", AppConstants.wxAppId);
        fields.put("noncestr", server.newId());
        fields.put("package", "Sign=WXPay");
        fields.put("partnerid", terms().get("partnerid").getAsString());
        fields.put("prepayid", order.get("prepayid").getAsString());
        fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            signed.append(field.getKey()).append('=').append(field.getValue()).append('&');
        }
        signed.append("key=").append(terms().get("paykey").getAsString());
        JsonObject content = new JsonObject();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (!field.getKey().equals("package")) {
                content.addProperty(field.getKey(), field.getValue());
            }
        }
        content.addProperty("sign", md5(signed.toString()));
        JsonObject reply = new JsonObject();
        reply.add("content", content);
        return reply;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the shop's orders ----

    private static String statusName(JsonObject order) {
        switch (order.get("status").getAsInt()) {
        case 0:
            return order.get("paystatus").getAsInt() == 0 && !CASH_ON_DELIVERY.equals(order.get("paymenttype").getAsString())
                    ? "待付款" : "待发货";
        case 1:
            return "配送中";
        case 2:
            return "已完成";
        default:
            return "已取消";
        }
    }

    /** A page of the shop's orders, newest first: {status (0 all, 1 shipped, 2 received), pagesize, pageindex}. */
    private JsonObject list(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        String shopId = server.shop(session).get("shopid").getAsString();
        int status = request.get("status").getAsInt();
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject order : orders.values()) {
            if (order.get("shopid").getAsString().equals(shopId) && (status == 0 || order.get("status").getAsInt() == status)) {
                found.add(0, order);
            }
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject order : found) {
            JsonArray firstProducts = order.getAsJsonArray("supplyproduct").get(0).getAsJsonObject().getAsJsonArray("productlist");
            int count = 0;
            for (JsonElement supplier : order.getAsJsonArray("supplyproduct")) {
                count += supplier.getAsJsonObject().getAsJsonArray("productlist").size();
            }
            JsonObject item = new JsonObject();
            item.addProperty("orderid", order.get("orderid").getAsInt());
            item.add("ordertime", order.get("ordertime"));
            item.add("paymenttype", order.get("paymenttype"));
            item.add("paystatus", order.get("paystatus"));
            item.addProperty("price", money(order, "productprice").add(money(order, "shipment")).toPlainString());
            String name = firstProducts.get(0).getAsJsonObject().get("productname").getAsString();
            item.addProperty("productname", productName(name, count));
            item.addProperty("statusname", statusName(order));
            rows.add(item);
        }
        JsonObject content = new JsonObject();
        content.addProperty("totalcount", found.size());
        content.add("orderlist", StandInServer.page(rows, request));
        JsonObject reply = new JsonObject();
        reply.add("content", content);
        return reply;
    }

    /** A list's name of an order's goods: the first product's, and how many kinds there are. */
    static String productName(String name, int count) {
        return count > 1 ? name + "等" + count + "种商品" : name;
    }

    /** The signed-in shop's order of {orderid} in orders. */
    static JsonObject order(StandInServer server, Map<String, String> session, JsonObject request, Map<String, JsonObject> orders)
            throws StandInServer.Refusal {
        return server.shopRow(session, orders, request.has("orderid") ? request.get("orderid").getAsString() : "", "40007", "订单不存在");
    }

    private JsonObject order(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        return order(server, session, request, orders);
    }

    /** One order with its shop, goods by supplier, prices and status: {orderid}. */
    private JsonObject detail(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        JsonObject order = order(session, request);
        JsonObject shop = server.shop(session);
        JsonObject content = order.deepCopy();
        content.remove("shopid");
        content.remove("points");
        content.addProperty("orderid", order.get("orderid").getAsInt());
        content.add("supplymobile", terms().get("supplymobile"));
        addShop(content, shop, "shopmobile");
        content.addProperty("statusname", statusName(order));
        // the stock as it is now, for buying again
        for (JsonElement supplier : content.getAsJsonArray("supplyproduct")) {
            for (JsonElement item : supplier.getAsJsonObject().getAsJsonArray("productlist")) {
                item.getAsJsonObject().add("stock", server.supply.products.get(item.getAsJsonObject().get("productid").getAsString()).get("stock"));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("content", content);
        return reply;
    }

    /** Cancels a new, unpaid order {orderid}: its stock, balance and points go back. */
    private JsonObject cancel(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        JsonObject order = order(session, request);
        if (order.get("status").getAsInt() != 0 || order.get("paystatus").getAsInt() != 0) {
            throw new StandInServer.Refusal("40009", "订单不能取消");
        }
        order.addProperty("status", 3);
        for (JsonElement supplier : order.getAsJsonArray("supplyproduct")) {
            for (JsonElement item : supplier.getAsJsonObject().getAsJsonArray("productlist")) {
                server.supply.stock(item.getAsJsonObject(), item.getAsJsonObject().get("amount").getAsInt());
            }
        }
        String shopId = order.get("shopid").getAsString();
        if (money(order, "balanceprice").signum() > 0) {
            server.credit(shopId, order.get("balanceprice").getAsString(), "进货退款");
        }
        if (order.get("points").getAsInt() > 0) {
            ShopInfoRoutes.addPoints(server, shopId, order.get("points").getAsInt(), "进货退还");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("errmsg", "订单已取消");
        return reply;
    }

    /** The shop has received a shipped order {orderid}: it is done (status 2). */
    private JsonObject complete(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        JsonObject order = order(session, request);
        if (order.get("status").getAsInt() != 1) {
            throw new StandInServer.Refusal("40010", "订单尚未发货");
        }
        order.addProperty("status", 2);
        JsonObject reply = new JsonObject();
        reply.addProperty("errmsg", "已确认收货");
        return reply;
    }

    private static BigDecimal money(JsonObject object, String key) {
        return object.get(key).getAsBigDecimal();
    }
}
