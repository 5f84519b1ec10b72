/*
 * The stand-in server's sales-order calls. Customers order from their own app, which the server
 * represents: placeOrder keeps a customer's order at a shop (its items, a 4-digit receive code
 * the customer shows at hand-over, status "0" new, or "4" new and paid online) and the customer
 * in the server's orders and customers. The shop then lists its orders by tab, opens one, finds
 * one by its receive code, and accepts ("1"), completes ("5", with the receive code) or cancels
 * ("-1", with a reason from the config's orderreason) it; the dashboard's figures are counted
 * from the same orders and customers, its income from the shop's account (StandInServer.income).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mireno.life.AppConstants;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class OrderRoutes {

    /** The order statuses each list type shows: 0 new, 1 finished, 2 accepted (in progress), 3 refunds and cancelled. */
    private static final String[][] TABS = {{"0", "4"}, {"5"}, {"1"}, {"3", "-1"}};
    /** The list types of the first three tabs, which get a red dot while they hold orders (orderalert). */
    private static final int[] ALERTS = {0, 2, 3};

    private final StandInServer server;

    private OrderRoutes(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        OrderRoutes routes = new OrderRoutes(server);
        server.route(AppConstants.shopOperateInfoUrl, routes::operate);
        server.route(AppConstants.orderListUrl, routes::list);
        server.route(AppConstants.orderDetailUrl, routes::detail);
        server.route(AppConstants.receiveCodeUrl, routes::byReceiveCode);
        server.route(AppConstants.receiveCodeOrderUrl, routes::byReceiveCode);
        server.route(AppConstants.processOrderUrl, routes::process);
    }

    /**
     * A customer's order at a shop, as the customer's app sends it: name, mobile, address (the
     * customer), remark, paymenttype ("1" cash on delivery, "2" paid online), deliverytype ("0"
     * delivery, "1" pick-up), shipment (the delivery fee) and orderdetail [{name, price, amount,
     * imgurl}]. The customer is the shop's customer of that mobile, or a new one. Gives the order.
     */
    static JsonObject placeOrder(StandInServer server, String shopId, JsonObject request) {
        String now = StandInServer.now();
        String mobile = request.get("mobile").getAsString();
        JsonObject customer = null;
        for (JsonObject known : server.customers.values()) {
            if (shopId.equals(known.get("shopid").getAsString()) && mobile.equals(known.get("mobile").getAsString())) {
                customer = known;
            }
        }
        if (customer == null) {
            customer = new JsonObject();
            customer.addProperty("customerid", String.valueOf(server.customers.size() + 1));
            customer.addProperty("shopid", shopId);
            customer.addProperty("nickname", request.get("name").getAsString());
            customer.addProperty("headimgurl", request.has("headimgurl") ? request.get("headimgurl").getAsString() : "");
            customer.addProperty("mobile", mobile);
            customer.addProperty("time", now);
            server.customers.put(customer.get("customerid").getAsString(), customer);
        }
        JsonObject order = request.deepCopy();
        String orderId = String.valueOf(server.orders.size() + 1);
        order.addProperty("orderid", orderId);
        order.addProperty("orderno", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%06d", server.orders.size() + 1));
        order.addProperty("shopid", shopId);
        order.addProperty("customerid", customer.get("customerid").getAsString());
        order.addProperty("time", now);
        BigDecimal price = BigDecimal.ZERO;
        for (JsonElement item : order.getAsJsonArray("orderdetail")) {
            JsonObject goods = item.getAsJsonObject();
            price = price.add(new BigDecimal(goods.get("price").getAsString()).multiply(new BigDecimal(goods.get("amount").getAsString())));
        }
        BigDecimal shipment = new BigDecimal(order.has("shipment") ? order.get("shipment").getAsString() : "0");
        order.addProperty("price", price.setScale(2).toPlainString());
        order.addProperty("shipment", shipment.setScale(2).toPlainString());
        order.addProperty("totalprice", price.add(shipment).setScale(2).toPlainString());
        order.addProperty("status", "2".equals(order.get("paymenttype").getAsString()) ? "4" : "0");
        order.addProperty("receivecode", receiveCode(server, shopId));
        order.addProperty("deliveryman", "");
        server.orders.put(orderId, order);
        return order;
    }

    /** A 4-digit code that no open order of the shop has. */
    private static String receiveCode(StandInServer server, String shopId) {
        while (true) {
            String code = String.format("%04d", server.random.nextInt(10000));
            boolean taken = false;
            for (JsonObject order : server.orders.values()) {
                taken |= shopId.equals(order.get("shopid").getAsString()) && isOpen(order)
                        && code.equals(order.get("receivecode").getAsString());
            }
            if (!taken) {
                return code;
            }
        }
    }

    private static boolean isOpen(JsonObject order) {
        return Arrays.asList("0", "4", "1").contains(order.get("status").getAsString());
    }

    /** The shop's orders, newest first. */
    List<JsonObject> ordersOf(String shopId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject order : server.orders.values()) {
            if (shopId.equals(order.get("shopid").getAsString())) {
                list.add(order);
            }
        }
        Collections.reverse(list);
        return list;
    }

    /** The sum of the shop's income as its income list gives it (StandInServer.income): all, or today's. */
    BigDecimal income(String shopId, boolean todayOnly) {
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        String today = LocalDate.now().toString();
        for (JsonObject movement : server.income(shopId, todayOnly ? today : "", today)) {
            sum = sum.add(movement.get("price").getAsBigDecimal());
        }
        return sum;
    }

    /**
     * The dashboard's figures (ShopOperateParser): income, the shop's balance (the server's ledger),
     * orders and pending ones, customers, and the shop's points.
     */
    private JsonObject operate(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        JsonObject shop = server.shop(session);
        String shopId = shop.get("shopid").getAsString();
        String today = LocalDate.now().toString();
        JsonObject reply = new JsonObject();
        reply.addProperty("balance", server.balance(shopId));
        reply.addProperty("totalincome", income(shopId, false).toPlainString());
        reply.addProperty("lastincome", income(shopId, true).toPlainString());
        // the shop's products as the product calls list them: on sale, sold out, off the shelf; recommended
        int products = 0;
        for (String state : new String[] {"1", "2", "3"}) {
            products += productCount(session, AppConstants.shopProductListUrl, state);
        }
        reply.addProperty("productcount", String.valueOf(products));
        reply.addProperty("recommendproductcount", String.valueOf(productCount(session, AppConstants.recommendListUrl, "")));
        int ranking = 1;
        BigDecimal income = income(shopId, false);
        for (String other : server.shops.keySet()) {
            ranking += income(other, false).compareTo(income) > 0 ? 1 : 0;
        }
        reply.addProperty("ranking", String.valueOf(ranking));
        int pending = 0;
        List<JsonObject> orders = ordersOf(shopId);
        for (JsonObject order : orders) {
            pending += "0".equals(order.get("status").getAsString()) || "4".equals(order.get("status").getAsString()) ? 1 : 0;
        }
        reply.addProperty("orders", String.valueOf(orders.size()));
        reply.addProperty("pendingorder", String.valueOf(pending));
        int newCustomers = 0;
        JsonArray lastCustomers = new JsonArray();
        List<JsonObject> customers = new ArrayList<JsonObject>(server.customers.values());
        Collections.reverse(customers);
        for (JsonObject customer : customers) {
            if (shopId.equals(customer.get("shopid").getAsString())) {
                newCustomers += customer.get("time").getAsString().startsWith(today) ? 1 : 0;
                if (lastCustomers.size() < 10) {
                    JsonObject last = new JsonObject();
                    last.addProperty("name", customer.get("nickname").getAsString());
                    last.addProperty("headimgurl", customer.get("headimgurl").getAsString());
                    lastCustomers.add(last);
                }
            }
        }
        reply.addProperty("newcustomer", String.valueOf(newCustomers));
        reply.addProperty("points", shop.has("shoppoints") ? shop.get("shoppoints").getAsString() : "0");
        reply.add("lastcustomer", lastCustomers);
        return reply;
    }

    /** The totalcount the product call of this path gives for the shop's products of a state. */
    private int productCount(Map<String, String> session, String path, String state) throws StandInServer.Refusal {
        JsonObject request = new JsonObject();
        request.addProperty("state", state);
        return server.reply(path, session, request).get("totalcount").getAsInt();
    }

    /** One page of the shop's orders of a list type, with the red dots of the tabs. */
    private JsonObject list(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        List<JsonObject> orders = ordersOf(server.shop(session).get("shopid").getAsString());
        int type = request.get("status").getAsInt();
        int size = request.get("pagesize").getAsInt();
        int index = request.get("pageindex").getAsInt();
        List<JsonObject> matching = new ArrayList<JsonObject>();
        for (JsonObject order : orders) {
            if (Arrays.asList(TABS[type]).contains(order.get("status").getAsString())) {
                matching.add(order);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(index * size, matching.size()); i++) {
            page.add(row(matching.get(i)));
        }
        JsonArray alerts = new JsonArray();
        for (int tab : ALERTS) {
            int held = 0;
            for (JsonObject order : orders) {
                held += Arrays.asList(TABS[tab]).contains(order.get("status").getAsString()) ? 1 : 0;
            }
            alerts.add(held > 0 ? 1 : 0);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("totalcount", String.valueOf(matching.size()));
        reply.add("orderalert", alerts);
        reply.add("orderlist", page);
        return reply;
    }

    /** An order as the order lists show it. */
    static JsonObject row(JsonObject order) {
        JsonObject row = new JsonObject();
        row.addProperty("orderid", order.get("orderid").getAsString());
        row.addProperty("address", order.get("address").getAsString());
        row.addProperty("time", order.get("time").getAsString());
        row.addProperty("price", order.get("totalprice").getAsString());
        row.addProperty("paymenttype", order.get("paymenttype").getAsString());
        JsonArray images = new JsonArray();
        for (JsonElement item : order.getAsJsonArray("orderdetail")) {
            if (item.getAsJsonObject().has("imgurl")) {
                images.add(item.getAsJsonObject().get("imgurl").getAsString());
            }
        }
        row.add("productimgs", images);
        return row;
    }

    private JsonObject detail(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        return details(order(session, request.get("orderid").getAsString()));
    }

    /** The shop's open order that a customer's receive code belongs to. */
    private JsonObject byReceiveCode(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        String code = request.get("code").getAsString();
        for (JsonObject order : ordersOf(server.shop(session).get("shopid").getAsString())) {
            if (isOpen(order) && code.equals(order.get("receivecode").getAsString())) {
                return details(order);
            }
        }
        throw new StandInServer.Refusal("20010", "收货码错误");
    }

    /** Accepts ("1"), completes with the receive code ("5") or cancels with a reason ("-1") an order. */
    private JsonObject process(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        JsonObject order = order(session, request.get("orderid").getAsString());
        String status = order.get("status").getAsString();
        String to = request.get("status").getAsString();
        if ("1".equals(to) && ("0".equals(status) || "4".equals(status))) {
            // delivered by the one who accepts it; a pick-up order has no delivery man
            order.addProperty("deliveryman",
                    "0".equals(order.get("deliverytype").getAsString()) ? server.account(session).get("mobile").getAsString() : "");
        } else if ("5".equals(to) && "1".equals(status)) {
            if (!order.get("receivecode").getAsString().equals(request.get("code").getAsString())) {
                throw new StandInServer.Refusal("20010", "收货码错误");
            }
            order.addProperty("finishtime", StandInServer.now());
            if ("2".equals(order.get("paymenttype").getAsString())) {
                // paid online when ordered: the platform pays the shop once the order is done
                server.credit(order.get("shopid").getAsString(), order.get("totalprice").getAsString(),
                        "订单收入" + order.get("orderno").getAsString());
            }
        } else if ("-1".equals(to) && isOpen(order)) {
            order.addProperty("reason", reasonName(request.get("reason").getAsString()));
        } else {
            throw new StandInServer.Refusal("20011", "订单状态已变更，请刷新");
        }
        order.addProperty("status", to);
        JsonObject reply = new JsonObject();
        reply.addProperty("deliveryman", order.get("deliveryman").getAsString());
        return reply;
    }

    private String reasonName(String id) throws StandInServer.Refusal {
        for (JsonElement reason : server.config.getAsJsonArray("orderreason")) {
            if (id.equals(reason.getAsJsonObject().get("id").getAsString())) {
                return reason.getAsJsonObject().get("name").getAsString();
            }
        }
        throw new StandInServer.Refusal("20015", "请选择取消原因");
    }

    /** The signed-in shop's order of this id. */
    private JsonObject order(Map<String, String> session, String orderId) throws StandInServer.Refusal {
        JsonObject order = server.orders.get(orderId);
        if (order == null || !order.get("shopid").equals(server.shop(session).get("shopid"))) {
            throw new StandInServer.Refusal("20014", "订单不存在");
        }
        return order;
    }

    /** An order as OrderDetailParser2 reads it. */
    private static JsonObject details(JsonObject order) {
        JsonObject reply = new JsonObject();
        for (String field : new String[] {"orderid", "orderno", "name", "address", "mobile", "time", "remark", "price",
                "status", "deliveryman", "shipment", "totalprice", "deliverytype"}) {
            reply.addProperty(field, order.has(field) ? order.get(field).getAsString() : "");
        }
        reply.addProperty("paymenttype", "1".equals(order.get("paymenttype").getAsString()) ? "货到付款" : "在线支付");
        reply.addProperty("statusname", statusName(order.get("status").getAsString()));
        JsonArray items = new JsonArray();
        for (JsonElement item : order.getAsJsonArray("orderdetail")) {
            JsonObject goods = new JsonObject();
            for (String field : new String[] {"name", "price", "amount", "imgurl"}) {
                JsonElement value = item.getAsJsonObject().get(field);
                goods.addProperty(field, value == null ? "" : value.getAsString());
            }
            items.add(goods);
        }
        reply.add("orderdetail", items);
        return reply;
    }

    private static String statusName(String status) {
        switch (status) {
        case "0":
        case "4":
            return "待接受";
        case "1":
            return "已接受";
        case "3":
            return "退款中";
        case "5":
            return "已完成";
        default:
            return "已取消";
        }
    }
}
