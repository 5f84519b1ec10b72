/*
 * Stand-in server routes of the marketing page and the older purchasing flow, the special area:
 * the shop's cross-promotion page address (data.json "marketing"); the special area's products
 * (those of the supply market's specials, SupplyRoutes' catalogue); settling a cart of them and
 * placing it as a purchase record with a payment type (data.json "purchase", as PurchaseRoutes
 * offers them), which takes the stock; the records by status (0 to confirm, 1 confirmed,
 * 2 cancelled), one record's detail, and cancelling a record still to confirm (its stock goes
 * back). The supplier's side, confirming a record, is confirm().
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mireno.life.AppConstants;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SpecialAreaRoutes {

    private static final String[] STATUS_NAMES = {"待确认", "已确认", "已取消"};

    private final StandInServer server;
    /**
     * record id → purchase record: orderid, orderno, shopid, ordertime, paymenttype,
     * paymenttypename, price, status (0 to confirm, 1 confirmed, 2 cancelled), details
     * [{productid, name, model, price, amount}]
     */
    private final Map<String, JsonObject> records = new LinkedHashMap<String, JsonObject>();

    private SpecialAreaRoutes(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        SpecialAreaRoutes routes = new SpecialAreaRoutes(server);
        server.route(AppConstants.shopRecommendUrl, routes::recommendUrl);
        server.route(AppConstants.supplyProductListUrl, routes::products);
        server.route(AppConstants.supplyOrderDealUrl, routes::settle);
        server.route(AppConstants.supplyOrderCreateUrl, routes::create);
        server.route(AppConstants.supplyOrderListUrl, routes::list);
        server.route(AppConstants.supplyOrderInfoUrl, routes::detail);
        server.route(AppConstants.supplyOrderCancelUrl, routes::cancel);
        server.specialArea = routes;
    }

    /** The supplier confirms a record still to confirm (status 1): it can no longer be cancelled. */
    public static void confirm(StandInServer server, String orderId) {
        synchronized (server) {
            JsonObject record = server.specialArea.records.get(orderId);
            if (record.get("status").getAsInt() != 0) {
                throw new IllegalStateException("record " + orderId + " can't be confirmed");
            }
            record.addProperty("status", 1);
        }
    }

    /** A purchase record as the server keeps it, or null. */
    public static JsonObject record(StandInServer server, String orderId) {
        synchronized (server) {
            return server.specialArea.records.get(orderId);
        }
    }

    /** A supply product's stock now. */
    public static int stock(StandInServer server, String productId) {
        synchronized (server) {
            return server.supply.products.get(productId).get("stock").getAsInt();
        }
    }

    // ---- marketing ----

    /** The address of the shop's cross-promotion page. */
    private JsonObject recommendUrl(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        JsonObject shop = server.shop(session);
        JsonObject reply = new JsonObject();
        reply.addProperty("recommendurl", server.seed.getAsJsonObject("marketing").get("recommendurl").getAsString()
                + shop.get("shopid").getAsString());
        return reply;
    }

    // ---- the special area ----

    /** The products of the supply market's specials, in the catalogue's order. */
    private List<JsonObject> areaProducts() {
        List<String> ids = new ArrayList<String>();
        for (JsonObject special : server.supply.specials.values()) {
            for (JsonElement id : special.getAsJsonArray("products")) {
                ids.add(id.getAsString());
            }
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject product : server.supply.products.values()) {
            if (ids.contains(product.get("productid").getAsString())) {
                found.add(product);
            }
        }
        return found;
    }

    private JsonObject products(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        server.shop(session);
        JsonArray list = new JsonArray();
        for (JsonObject product : areaProducts()) {
            list.add(server.supply.productReply(product));
        }
        JsonObject reply = new JsonObject();
        reply.add("productlist", list);
        return reply;
    }

    /**
     * The cart {productcart: [{productid, amount}]}: each special-area product with its amount,
     * refused when it isn't in the area, the amount is below its minimum, above its limit or its stock.
     */
    private List<JsonObject> cart(JsonObject request) throws StandInServer.Refusal {
        List<JsonObject> area = areaProducts();
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonElement entry : request.getAsJsonArray("productcart")) {
            JsonObject line = entry.getAsJsonObject();
            JsonObject product = server.supply.products.get(line.get("productid").getAsString());
            if (product == null || !area.contains(product)) {
                throw new StandInServer.Refusal("40001", "商品不存在");
            }
            int amount = line.get("amount").getAsInt();
            if (amount <= 0 || amount < product.get("minamount").getAsInt() || amount > product.get("limitamount").getAsInt()) {
                throw new StandInServer.Refusal("40012", "购买数量不正确");
            }
            if (amount > product.get("stock").getAsInt()) {
                throw new StandInServer.Refusal("40006", product.get("name").getAsString() + "库存不足");
            }
            JsonObject item = new JsonObject();
            for (String field : new String[] {"productid", "name", "model", "price"}) {
                item.add(field, product.get(field));
            }
            item.addProperty("amount", amount);
            items.add(item);
        }
        if (items.isEmpty()) {
            throw new StandInServer.Refusal("40003", "请选择商品");
        }
        return items;
    }

    private static BigDecimal total(List<JsonObject> items) {
        BigDecimal total = BigDecimal.ZERO.setScale(2);
        for (JsonObject item : items) {
            total = total.add(item.get("price").getAsBigDecimal().multiply(BigDecimal.valueOf(item.get("amount").getAsInt())));
        }
        return total.setScale(2, RoundingMode.HALF_UP);
    }

    private JsonArray payTypes() {
        return server.seed.getAsJsonObject("purchase").getAsJsonArray("paymenttype");
    }

    /** The settle screen of the cart: the shop, the products with their amounts, the total and the payment types. */
    private JsonObject settle(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        JsonObject shop = server.shop(session);
        List<JsonObject> items = cart(request);
        JsonObject reply = new JsonObject();
        PurchaseRoutes.addShop(reply, shop, "mobile");
        reply.addProperty("totalprice", total(items).toPlainString());
        JsonArray cart = new JsonArray();
        for (JsonObject item : items) {
            cart.add(PurchaseRoutes.cartItem(item));
        }
        reply.add("productcart", cart);
        JsonArray types = new JsonArray();
        for (JsonElement each : payTypes()) {
            JsonObject type = new JsonObject();
            type.add("id", each.getAsJsonObject().get("id"));
            type.add("name", each.getAsJsonObject().get("name"));
            types.add(type);
        }
        reply.add("paymenttype", types);
        return reply;
    }

    /** Places the cart {productcart, paymenttype} as a record to confirm; takes the stock. Gives its orderid. */
    private JsonObject create(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        String shopId = server.shop(session).get("shopid").getAsString();
        List<JsonObject> items = cart(request);
        JsonObject type = server.purchases.paymentType(request);
        JsonArray details = new JsonArray();
        for (JsonObject item : items) {
            server.supply.stock(item, -item.get("amount").getAsInt());
            details.add(item);
        }
        String orderId = String.valueOf(5001 + records.size());
        JsonObject record = PurchaseRoutes.newOrder(orderId, shopId, type);
        record.addProperty("price", total(items).toPlainString());
        record.addProperty("status", 0);
        record.add("details", details);
        records.put(orderId, record);
        // nothing is paid online in this flow
        return PurchaseRoutes.placed(orderId, 0);
    }

    // ---- the records ----

    /** A page of the shop's records of one status, newest first: {status, pagesize, pageindex}. */
    private JsonObject list(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        String shopId = server.shop(session).get("shopid").getAsString();
        int status = request.get("status").getAsInt();
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject record : records.values()) {
            if (record.get("shopid").getAsString().equals(shopId) && record.get("status").getAsInt() == status) {
                found.add(0, record);
            }
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject record : found) {
            JsonArray details = record.getAsJsonArray("details");
            String name = details.get(0).getAsJsonObject().get("name").getAsString();
            JsonObject item = new JsonObject();
            for (String field : new String[] {"orderid", "ordertime", "price", "paymenttype", "paymenttypename"}) {
                item.add(field, record.get(field));
            }
            item.addProperty("productname", PurchaseRoutes.productName(name, details.size()));
            rows.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("totalcount", found.size());
        reply.add("orderlist", StandInServer.page(rows, request));
        return reply;
    }

    /** The signed-in shop's record {orderid}. */
    private JsonObject record(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        return PurchaseRoutes.order(server, session, request, records);
    }

    /** One record with the shop, its products, price and status: {orderid}. */
    private JsonObject detail(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        JsonObject record = record(session, request);
        JsonObject shop = server.shop(session);
        JsonObject reply = record.deepCopy();
        reply.remove("shopid");
        PurchaseRoutes.addShop(reply, shop, "shopmobile");
        reply.addProperty("statusname", STATUS_NAMES[record.get("status").getAsInt()]);
        return reply;
    }

    /** Cancels a record still to confirm {orderid}: its stock goes back. */
    private JsonObject cancel(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        JsonObject record = record(session, request);
        if (record.get("status").getAsInt() != 0) {
            throw new StandInServer.Refusal("40009", "订单已接收，无法取消！");
        }
        record.addProperty("status", 2);
        for (JsonElement item : record.getAsJsonArray("details")) {
            server.supply.stock(item.getAsJsonObject(), item.getAsJsonObject().get("amount").getAsInt());
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("errmsg", "订单已取消");
        return reply;
    }
}
