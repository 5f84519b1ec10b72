/*
 * Stand-in for the app's platform server, which can't be had here: a small working server on the
 * JDK's com.sun.net.httpserver with its state in memory, seeded from data.json beside this class.
 * It speaks the app's protocol: a request body (or a multipart body's "postdata" field) is the
 * request JSON, DES/CBC/PKCS5 encrypted with the first 8 chars of AppConstants.appSignature as key
 * and the first 8 chars of the reversed signature as IV, in Base64; the reply is
 * {"result": <the reply JSON, encrypted the same way>}, the reply JSON carrying errcode "0" on
 * success, or errcode and errmsg when the server refuses the request. It routes on the paths that
 * AppConstants names, and serves the images uploaded to it under img/. The SMS gateway is part
 * of it: each code it sends is printed on the console and kept for lastSmsCode.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mireno.life.AppConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class StandInServer {

    /**
     * One API call: reads the session (the URL's query: deviceid, usertoken, shopid), the request
     * JSON and the state, gives the reply JSON.
     */
    interface Route {
        JsonObject reply(Map<String, String> session, JsonObject request) throws Refusal;
    }

    /** A request the server refuses: answered with this errcode and errmsg. */
    static final class Refusal extends Exception {
        final String errcode;

        Refusal(String errcode, String errmsg) {
            super(errmsg);
            this.errcode = errcode;
        }
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Map<String, Route> routes = new HashMap<String, Route>();
    final SecureRandom random = new SecureRandom();

    // state, seeded from data.json
    JsonObject config;
    /** device id → the activation request and the app secret given to it */
    final Map<String, JsonObject> devices = new LinkedHashMap<String, JsonObject>();
    /** phone → last SMS code sent */
    final Map<String, String> smsCodes = new HashMap<String, String>();

    // accounts and shops, shared by the route groups (AccountRoutes, ShopRoutes, ...)
    /** mobile → account: mobile, password, usertoken, shopid ("0" before a shop exists), userrole */
    final Map<String, JsonObject> accounts = new LinkedHashMap<String, JsonObject>();
    /** shop id → the shop's profile */
    final Map<String, JsonObject> shops = new LinkedHashMap<String, JsonObject>();
    /** data.json as read at start, for the route groups' own seed data */
    JsonObject seed;
    /** the file parts of the multipart request being answered, by field name */
    final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    /** uploaded images by their path under img/ (the config's imgserver) */
    final Map<String, byte[]> images = new HashMap<String, byte[]>();
    /** shop id → the shop's account movements, oldest first: name, price, time, balance, show (see credit) */
    final Map<String, List<JsonObject>> ledger = new HashMap<String, List<JsonObject>>();
    /** customer id → a shop's customer (ordering from their own app): customerid, shopid, nickname, headimgurl, mobile, time */
    final Map<String, JsonObject> customers = new LinkedHashMap<String, JsonObject>();
    /** order id → a customer's order at a shop (OrderRoutes.placeOrder): items, receivecode, status, ... */
    final Map<String, JsonObject> orders = new LinkedHashMap<String, JsonObject>();
    /** the supply market's catalogue (suppliers, products, brands, banners, specials) */
    SupplyRoutes supply;
    /** the pay links, points and messages (ShopInfoRoutes) */
    ShopInfoRoutes shopInfo;
    /** the platform's product catalogue and each shop's own products (ProductRoutes) */
    public ProductRoutes products;
    /** the bound printers, crash reports and push client ids (DeviceRoutes) */
    public DeviceRoutes deviceRoutes;
    /** the shop's purchase orders from the supply market (PurchaseRoutes) */
    PurchaseRoutes purchases;
    /** the special area's purchase records (SpecialAreaRoutes) */
    SpecialAreaRoutes specialArea;

    private HttpServer http;
    private boolean plainReplies;

    public StandInServer() {
        routes.put(AppConstants.activeUrl, this::activate);
        routes.put(AppConstants.shopConfigUrl, this::shopConfig);
        ShopRoutes.register(this);
        OrderRoutes.register(this);
        AccountRoutes.register(this);
        SupplyRoutes.register(this);
        MoneyRoutes.register(this);
        StaffRoutes.register(this);
        ShopInfoRoutes.register(this);
        ProductRoutes.register(this);
        DeviceRoutes.register(this);
        PurchaseRoutes.register(this);
        SpecialAreaRoutes.register(this);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        new StandInServer().start(port);
        System.out.println("stand-in server on http://localhost:" + port + "/");
    }

    /** Seeds the state from data.json and serves on localhost:port. */
    public synchronized void start(int port) throws IOException {
        String base = "http://localhost:" + port + "/";
        InputStream in = StandInServer.class.getResourceAsStream("data.json");
        String data = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("${server}", base);
        in.close();
        seed = JsonParser.parseString(data).getAsJsonObject();
        config = seed.getAsJsonObject("config");
        devices.clear();
        smsCodes.clear();
        accounts.clear();
        shops.clear();
        customers.clear();
        orders.clear();
        images.clear();
        ledger.clear();
        supply.seed(seed.getAsJsonObject("supply"));
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        HttpServer running;
        // not under the lock: stopping waits for the request being answered, which needs it
        synchronized (this) {
            running = http;
            http = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    /** When set, "result" carries the reply JSON in clear instead of encrypted. */
    public synchronized void setPlainReplies(boolean plain) {
        plainReplies = plain;
    }

    /**
     * An owner's account with a shop of its own, as signing up and creating the shop in the app
     * leave them (for tests that start behind the sign-in): the app's create form, sent to
     * ShopRoutes' create call, so the shop is under review until ShopRoutes.approve. Gives the account.
     */
    public synchronized JsonObject openShop(String mobile, String shopName) {
        JsonObject account = signUp(mobile);
        JsonObject form = JsonParser.parseString("{category:'1',place:'幸福小区',address:'1号',location:'116.4,39.9',"
                + "deliverydistance:'500',shophours:'24小时',deliveryprice:'10',shipment:'0',state:'0',mobilebak:'',"
                + "busytime:'',shopservice:'0'}").getAsJsonObject();
        form.addProperty("name", shopName);
        form.addProperty("mobile", mobile);
        Map<String, String> session = new HashMap<String, String>();
        session.put("usertoken", account.get("usertoken").getAsString());
        uploads.clear();
        try {
            reply(AppConstants.submitShopUrl, session, form);
        } catch (Refusal refusal) {
            throw new IllegalStateException(refusal);
        }
        return account;
    }

    /** An owner's account with no shop yet, as signing up leaves it (for tests of creating the shop). */
    public synchronized JsonObject signUp(String mobile) {
        return newAccount(mobile, "");
    }

    /** The shop's profile as the server keeps it, or null. */
    public synchronized JsonObject shopProfile(String shopId) {
        return shops.get(shopId);
    }

    /**
     * A customer's order at the shop, as the customer's app sends it (see OrderRoutes.placeOrder).
     * Gives the order kept, with its orderid and receivecode.
     */
    public synchronized JsonObject placeOrder(String shopId, JsonObject order) {
        return OrderRoutes.placeOrder(this, shopId, order);
    }

    /** The last SMS code the gateway sent to this phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The app secret given to an activated device, or null for a device the server doesn't know. */
    public synchronized String appSecretOf(String deviceId) {
        JsonObject device = devices.get(deviceId);
        return device == null ? null : device.get("appsecret").getAsString();
    }

    // ---- the SMS gateway ----

    String sendSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[sms] " + phone + ": " + code);
        return code;
    }

    // ---- routes ----

    /** Device activation: registers the device and gives it its id, secret and the app config. */
    private JsonObject activate(Map<String, String> session, JsonObject request) throws Refusal {
        String deviceId = newId();
        JsonObject device = request.deepCopy();
        device.addProperty("appsecret", newId());
        devices.put(deviceId, device);
        JsonObject reply = new JsonObject();
        reply.addProperty("deviceid", deviceId);
        reply.addProperty("appsecret", device.get("appsecret").getAsString());
        reply.add("config", config.deepCopy());
        return reply;
    }

    /** The shop config of an activated device: the config values at the reply's top level. */
    private JsonObject shopConfig(Map<String, String> session, JsonObject request) throws Refusal {
        if (!devices.containsKey(session.get("deviceid"))) {
            throw new Refusal("10002", "设备未激活");
        }
        return config.deepCopy();
    }

    /** Another route's reply, for a route that answers the same (and more). */
    JsonObject reply(String path, Map<String, String> session, JsonObject request) throws Refusal {
        return routes.get(path).reply(session, request);
    }

    /** The route now registered under the path (for a route group that answers it too), or null. */
    Route routeOf(String path) {
        return routes.get(path);
    }

    /** Registers a route group's call under its AppConstants path. */
    void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The signed-in account of the session's usertoken. */
    JsonObject account(Map<String, String> session) throws Refusal {
        String token = session.get("usertoken");
        for (JsonObject account : accounts.values()) {
            if (token != null && token.length() > 0 && token.equals(account.get("usertoken").getAsString())) {
                return account;
            }
        }
        throw new Refusal("10003", "登录已失效，请重新登录");
    }

    /** A new owner's account with no shop yet ("0"), signed in. */
    JsonObject newAccount(String mobile, String password) {
        JsonObject account = new JsonObject();
        account.addProperty("mobile", mobile);
        account.addProperty("password", password);
        account.addProperty("shopid", "0");
        account.addProperty("userrole", "1");
        account.addProperty("usertoken", newId());
        accounts.put(mobile, account);
        return account;
    }

    /** The shop of the signed-in account. */
    JsonObject shop(Map<String, String> session) throws Refusal {
        JsonObject shop = shops.get(account(session).get("shopid").getAsString());
        if (shop == null) {
            throw new Refusal("10004", "店铺不存在");
        }
        return shop;
    }

    /** The signed-in shop's row of this id in rows (each kept with its shopid); else refused with errcode and errmsg. */
    JsonObject shopRow(Map<String, String> session, Map<String, JsonObject> rows, String id, String errcode, String errmsg)
            throws Refusal {
        String shopId = shop(session).get("shopid").getAsString();
        JsonObject row = rows.get(id);
        if (row == null || !shopId.equals(row.get("shopid").getAsString())) {
            throw new Refusal(errcode, errmsg);
        }
        return row;
    }

    /** The request's page (pageindex from 1, pagesize) of the list. */
    static JsonArray page(List<JsonObject> list, JsonObject request) {
        int size = request.get("pagesize").getAsInt();
        int from = (request.get("pageindex").getAsInt() - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < list.size() && i < from + size; i++) {
            page.add(list.get(i).deepCopy());
        }
        return page;
    }

    /** The time now as the server's records give it. */
    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /**
     * Books a movement on the shop's account (its balance): a sale or payment adds (amount above
     * 0), a withdrawal takes away (amount below 0). The note names it in the shop's lists. Gives
     * the new balance.
     */
    synchronized String credit(String shopId, String amount, String note) {
        BigDecimal price = new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP);
        BigDecimal balance = new BigDecimal(balance(shopId)).add(price);
        JsonObject movement = new JsonObject();
        movement.addProperty("name", note);
        movement.addProperty("price", price.toPlainString());
        movement.addProperty("time", now());
        movement.addProperty("balance", balance.toPlainString());
        // 1 income, 2 outgoing: the price colour in the app's lists
        movement.addProperty("show", price.signum() < 0 ? 2 : 1);
        ledger.computeIfAbsent(shopId, id -> new ArrayList<JsonObject>()).add(movement);
        return balance.toPlainString();
    }

    /**
     * The shop's income, newest first: the movements that added to its balance, booked from day
     * start to day end (yyyy-MM-dd). The income list and the dashboard's income both count these.
     */
    synchronized List<JsonObject> income(String shopId, String start, String end) {
        List<JsonObject> income = new ArrayList<JsonObject>();
        for (JsonObject movement : ledger.getOrDefault(shopId, new ArrayList<JsonObject>())) {
            String day = movement.get("time").getAsString().substring(0, 10);
            if (movement.get("price").getAsBigDecimal().signum() > 0 && day.compareTo(start) >= 0 && day.compareTo(end) <= 0) {
                income.add(0, movement);
            }
        }
        return income;
    }

    /** The shop's balance ("0.00" before its first movement). */
    synchronized String balance(String shopId) {
        List<JsonObject> movements = ledger.get(shopId);
        return movements == null || movements.isEmpty() ? "0.00"
                : movements.get(movements.size() - 1).get("balance").getAsString();
    }

    String newId() {
        return String.format("%016x", random.nextLong());
    }

    // ---- protocol ----

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Route route = routes.get(path);
        if (route == null && path.startsWith("img/") && images.containsKey(path.substring(4))) {
            byte[] image = images.get(path.substring(4));
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
            exchange.close();
            return;
        }
        if (route == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        JsonObject reply;
        try {
            reply = route.reply(query(exchange), readRequest(exchange));
            reply.addProperty("errcode", "0");
        } catch (Refusal refusal) {
            reply = new JsonObject();
            reply.addProperty("errcode", refusal.errcode);
            reply.addProperty("errmsg", refusal.getMessage());
        }
        JsonObject envelope = new JsonObject();
        try {
            envelope.addProperty("result", plainReplies ? reply.toString() : encrypt(reply.toString()));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        byte[] body = envelope.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    /** The request JSON: the decrypted body, or the decrypted "postdata" field of a multipart body. */
    private JsonObject readRequest(HttpExchange exchange) throws IOException, Refusal {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String text = new String(body, StandardCharsets.UTF_8);
        uploads.clear();
        if (type != null && type.startsWith("multipart/form-data")) {
            uploads.putAll(multipartFields(body, type));
            byte[] postdata = uploads.remove("postdata");
            text = postdata == null ? "" : new String(postdata, StandardCharsets.UTF_8);
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            // form fields without a file part are sent url-encoded
            String postdata = "";
            for (String pair : text.split("&")) {
                if (pair.startsWith("postdata=")) {
                    postdata = URLDecoder.decode(pair.substring(9), StandardCharsets.UTF_8);
                }
            }
            text = postdata;
        }
        if (text.trim().length() == 0) {
            return new JsonObject();
        }
        try {
            JsonElement json = JsonParser.parseString(decrypt(text));
            if (json.isJsonArray()) {
                // a body that is a JSON array is read as {"list": array}
                JsonObject list = new JsonObject();
                list.add("list", json);
                return list;
            }
            return json.getAsJsonObject();
        } catch (RuntimeException | GeneralSecurityException e) {
            throw new Refusal("10001", "请求数据无法解析");
        }
    }

    /** The parts of a multipart/form-data body by field name. */
    private static Map<String, byte[]> multipartFields(byte[] body, String contentType) {
        Map<String, byte[]> fields = new HashMap<String, byte[]>();
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        // ISO-8859-1 keeps one char per byte, so the parts can be cut as text and given back as bytes
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String content = part.substring(headerEnd + 4, part.lastIndexOf("\r\n"));
            fields.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return fields;
    }

    private static Cipher cipher(int mode) throws GeneralSecurityException {
        String reversed = new StringBuilder(AppConstants.appSignature).reverse().toString();
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode,
                new SecretKeySpec(AppConstants.appSignature.substring(0, 8).getBytes(StandardCharsets.UTF_8), "DES"),
                new IvParameterSpec(reversed.substring(0, 8).getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    static String encrypt(String json) throws GeneralSecurityException {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(json.getBytes(StandardCharsets.UTF_8)));
    }

    static String decrypt(String text) throws GeneralSecurityException {
        // the app's Base64 puts a space after every 60 chars: the MIME decoder skips it
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }
}
