/*
 * Stand-in server routes of the supply market, where a shop buys its stock: the suppliers
 * (warehouses) with their delivery terms and tags, the products they sell, the brands (labels),
 * banners and specials that the market's home shows, and the product search. Seeded from the
 * "supply" key of data.json; the catalogue lives in the fields below, so the cart and order routes
 * read the same suppliers and products (and the stock they change).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mireno.life.AppConstants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class SupplyRoutes {

    private final StandInServer server;
    /** supplier id → supplier: sid, categoryname, alias, deliveryprice, shipment, freeshipment, tags [{id, name}] */
    final Map<String, JsonObject> suppliers = new LinkedHashMap<String, JsonObject>();
    /** product id → product: the reply fields, plus tagid, labels [brand sid] and hot (shown on the home) */
    final Map<String, JsonObject> products = new LinkedHashMap<String, JsonObject>();
    /** brand (label) sid → brand: sid, name */
    final Map<String, JsonObject> brands = new LinkedHashMap<String, JsonObject>();
    /** banner sid → banner: sid, type (2 a page, 3 products), img, name, content or products */
    final Map<String, JsonObject> banners = new LinkedHashMap<String, JsonObject>();
    /** special sid → special: sid, img, name, products */
    final Map<String, JsonObject> specials = new LinkedHashMap<String, JsonObject>();

    private SupplyRoutes(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        SupplyRoutes supply = new SupplyRoutes(server);
        server.supply = supply;
        server.route(AppConstants.supplyProHomeUrl, supply::home);
        server.route(AppConstants.supplyProCategoryUrl, supply::categories);
        server.route(AppConstants.supplyProProductCategoryUrl, supply::tags);
        server.route(AppConstants.supplyProProductListUrl, supply::productsOfTag);
        server.route(AppConstants.supplyProLabelDetailUrl, supply::productsOfLabel);
        server.route(AppConstants.supplyProProductSearchUrl, supply::search);
        server.route(AppConstants.supplyProProductSpecialUrl, supply::special);
        server.route(AppConstants.supplyProProductBannerUrl, supply::bannerProducts);
        server.route(AppConstants.supplyProViewBannerUrl, supply::bannerPage);
    }

    /** (Re)seeds the catalogue from data.json; the server calls it on start. */
    void seed(JsonObject data) {
        suppliers.clear();
        products.clear();
        brands.clear();
        banners.clear();
        specials.clear();
        put(suppliers, data.getAsJsonArray("suppliers"));
        put(products, data.getAsJsonArray("products"));
        put(brands, data.getAsJsonArray("brands"));
        put(banners, data.getAsJsonArray("banners"));
        put(specials, data.getAsJsonArray("specials"));
    }

    private static void put(Map<String, JsonObject> map, JsonArray entries) {
        for (JsonElement entry : entries) {
            JsonObject item = entry.getAsJsonObject().deepCopy();
            String id = item.has("productid") ? item.get("productid").getAsString() : item.get("sid").getAsString();
            map.put(id, item);
        }
    }

    /** A product as the app reads it: its fields and its supplier's alias, without the catalogue's own keys. */
    JsonObject productReply(JsonObject product) {
        JsonObject reply = product.deepCopy();
        reply.remove("tagid");
        reply.remove("labels");
        reply.remove("hot");
        reply.addProperty("alias", suppliers.get(product.get("supplyid").getAsString()).get("alias").getAsString());
        return reply;
    }

    // ---- routes ----

    /** The market's home: banners (type 1), specials (2), brands (3) and hot products (4). */
    private JsonObject home(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        server.shop(session);
        JsonArray sections = new JsonArray();
        JsonArray bannerList = new JsonArray();
        for (JsonObject banner : banners.values()) {
            JsonObject item = new JsonObject();
            item.add("sid", banner.get("sid"));
            item.add("img", banner.get("img"));
            item.add("type", banner.get("type"));
            bannerList.add(item);
        }
        sections.add(section("1", "", bannerList));
        JsonArray specialList = new JsonArray();
        for (JsonObject special : specials.values()) {
            JsonObject item = new JsonObject();
            item.add("sid", special.get("sid"));
            item.add("img", special.get("img"));
            specialList.add(item);
        }
        sections.add(section("2", "", specialList));
        JsonArray brandList = new JsonArray();
        for (JsonObject brand : brands.values()) {
            brandList.add(brand.deepCopy());
        }
        sections.add(section("3", "品牌专区", brandList));
        JsonArray hot = new JsonArray();
        for (JsonObject product : products.values()) {
            if (product.get("hot").getAsBoolean()) {
                hot.add(productReply(product));
            }
        }
        sections.add(section("4", "热卖商品", hot));
        JsonObject reply = new JsonObject();
        reply.add("content", sections);
        return reply;
    }

    private static JsonObject section(String type, String name, JsonArray content) {
        JsonObject section = new JsonObject();
        section.addProperty("type", type);
        section.addProperty("name", name);
        section.add("content", content);
        return section;
    }

    /** The suppliers (warehouses) with their delivery terms. */
    private JsonObject categories(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        server.shop(session);
        JsonArray content = new JsonArray();
        for (JsonObject supplier : suppliers.values()) {
            JsonObject item = supplier.deepCopy();
            item.remove("tags");
            content.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("content", content);
        return reply;
    }

    /** One supplier's tags: {supplyid}. */
    private JsonObject tags(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        server.shop(session);
        JsonObject reply = new JsonObject();
        reply.add("content", supplier(string(request, "supplyid")).getAsJsonArray("tags").deepCopy());
        return reply;
    }

    /** A page of one supplier's products under one tag: {supplyid, categoryid, pagesize, pageindex}. */
    private JsonObject productsOfTag(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        server.shop(session);
        String supplyId = supplier(string(request, "supplyid")).get("sid").getAsString();
        String tagId = string(request, "categoryid");
        JsonObject reply = new JsonObject();
        reply.add("content", page(request, product -> product.get("supplyid").getAsString().equals(supplyId)
                && product.get("tagid").getAsString().equals(tagId)));
        return reply;
    }

    /** A page of one brand's products: {lableid, pageindex, pagesize}. */
    private JsonObject productsOfLabel(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        server.shop(session);
        String labelId = string(request, "lableid");
        if (!brands.containsKey(labelId)) {
            throw new StandInServer.Refusal("30002", "品牌不存在");
        }
        JsonObject reply = new JsonObject();
        reply.add("content", page(request, product -> hasLabel(product, labelId)));
        return reply;
    }

    private static boolean hasLabel(JsonObject product, String labelId) {
        for (JsonElement label : product.getAsJsonArray("labels")) {
            if (label.getAsString().equals(labelId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Products whose name holds the keyword, within one supplier when supplyId is given:
     * {productname, pagesize, pageindex, supplyId}.
     */
    private JsonObject search(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        server.shop(session);
        String keyword = string(request, "productname");
        String supplyId = string(request, "supplyId");
        if (supplyId.length() > 0) {
            supplier(supplyId);
        }
        JsonObject content = new JsonObject();
        content.addProperty("name", keyword);
        content.addProperty("sid", supplyId);
        content.add("supplyproductdata", page(request, product -> product.get("name").getAsString().contains(keyword)
                && (supplyId.length() == 0 || product.get("supplyid").getAsString().equals(supplyId))));
        JsonObject reply = new JsonObject();
        reply.add("content", content);
        return reply;
    }

    /** A special's page of products: {activeid, pageindex, pagesize}. */
    private JsonObject special(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        server.shop(session);
        JsonObject special = specials.get(string(request, "activeid"));
        if (special == null) {
            throw new StandInServer.Refusal("30003", "活动不存在");
        }
        JsonObject reply = new JsonObject();
        reply.add("content", promotion(special, request));
        return reply;
    }

    /** A products banner's page: {activeid, pageindex, pagesize}. */
    private JsonObject bannerProducts(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        JsonObject reply = new JsonObject();
        reply.add("content", promotion(banner(session, request, 3), request));
        return reply;
    }

    /** A page banner's text (HTML or an address): {activeid}. */
    private JsonObject bannerPage(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        JsonObject banner = banner(session, request, 2);
        JsonObject content = new JsonObject();
        content.add("sid", banner.get("sid"));
        content.add("name", banner.get("name"));
        content.add("content", banner.get("content"));
        JsonObject reply = new JsonObject();
        reply.add("content", content);
        return reply;
    }

    private JsonObject banner(Map<String, String> session, JsonObject request, int type) throws StandInServer.Refusal {
        server.shop(session);
        JsonObject banner = banners.get(string(request, "activeid"));
        if (banner == null || banner.get("type").getAsInt() != type) {
            throw new StandInServer.Refusal("30003", "活动不存在");
        }
        return banner;
    }

    /** A special or banner with a page of its products: sid, name, img, supplyproductdata. */
    private JsonObject promotion(JsonObject promotion, JsonObject request) {
        List<String> ids = new ArrayList<String>();
        for (JsonElement id : promotion.getAsJsonArray("products")) {
            ids.add(id.getAsString());
        }
        JsonObject content = new JsonObject();
        content.add("sid", promotion.get("sid"));
        content.add("name", promotion.get("name"));
        content.add("img", promotion.get("img"));
        content.add("supplyproductdata", page(request, product -> ids.contains(product.get("productid").getAsString())));
        return content;
    }

    /** {totalcount, supplyproduct: the request's page (pageindex from 1, pagesize) of the matching products}. */
    private JsonObject page(JsonObject request, Predicate<JsonObject> matches) {
        int size = Integer.parseInt(string(request, "pagesize"));
        int first = (Integer.parseInt(string(request, "pageindex")) - 1) * size;
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject product : products.values()) {
            if (matches.test(product)) {
                found.add(product);
            }
        }
        JsonArray items = new JsonArray();
        for (int i = first; i < found.size() && i < first + size; i++) {
            items.add(productReply(found.get(i)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalcount", found.size());
        data.add("supplyproduct", items);
        return data;
    }

    /** Changes a product's stock in the catalogue by the amount. */
    void stock(JsonObject item, int amount) {
        JsonObject product = products.get(item.get("productid").getAsString());
        product.addProperty("stock", String.valueOf(product.get("stock").getAsInt() + amount));
    }

    JsonObject supplier(String supplyId) throws StandInServer.Refusal {
        JsonObject supplier = suppliers.get(supplyId);
        if (supplier == null) {
            throw new StandInServer.Refusal("30001", "供应商不存在");
        }
        return supplier;
    }

    private static String string(JsonObject request, String key) {
        return request.has(key) && !request.get(key).isJsonNull() ? request.get(key).getAsString() : "";
    }
}
