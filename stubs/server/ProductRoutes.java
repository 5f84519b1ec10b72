/*
 * Stand-in server routes of the shop's own products: the platform's product catalogue (categories
 * and products with barcodes, data.json "catalogue"), searched by name, barcode or category and
 * imported into a shop; each shop's own products (imported, or added by hand with a photo) with
 * their price, stock, shelf state and recommendation, and the shop's product categories in the
 * order the owner sorted them. A product on the shelf with stock 0 is listed as sold out.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mireno.life.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class ProductRoutes {

    /** One shop's own products and categories. */
    private static final class ShopProducts {
        /** product id → id, productid (catalogue id, "" when added by hand), name, price, stock, imgurl, state ("1" on the shelf, "3" off), categoryid, barcode, recommend */
        final Map<String, JsonObject> products = new LinkedHashMap<String, JsonObject>();
        /** the shop's category ids in the owner's order */
        final List<String> categories = new ArrayList<String>();
    }

    private final StandInServer server;
    /** shop id → its products */
    private final Map<String, ShopProducts> shops = new HashMap<String, ShopProducts>();
    /** the last product id given */
    private int lastId;

    private ProductRoutes(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        ProductRoutes routes = new ProductRoutes(server);
        server.products = routes;
        // the catalogue
        server.route(AppConstants.productCategoryUrl, routes::catalogueCategories);
        server.route(AppConstants.productCategoryAction, routes::catalogueCategories);
        server.route(AppConstants.productQueryUrl, routes::catalogueQuery);
        server.route(AppConstants.productBarcodeUrl, routes::barcode);
        // the supply market's search also answers the catalogue search by name (ProductSearchActivity)
        StandInServer.Route supplySearch = server.routeOf(AppConstants.supplyProProductSearchUrl);
        server.route(AppConstants.supplyProProductSearchUrl, (session, request) -> {
            JsonObject reply = supplySearch == null ? new JsonObject() : supplySearch.reply(session, request);
            String keyword = string(request, "productname");
            JsonObject found = routes.catalogue(session, request, product -> product.get("name").getAsString().contains(keyword));
            for (Map.Entry<String, JsonElement> field : found.entrySet()) {
                reply.add(field.getKey(), field.getValue());
            }
            return reply;
        });
        // the shop's own
        server.route(AppConstants.importShopProductUrl, routes::importProducts);
        server.route(AppConstants.addShopProductUrl, routes::add);
        server.route(AppConstants.shopProductListUrl, routes::list);
        server.route(AppConstants.shopProductQueryUrl, routes::search);
        server.route(AppConstants.productUpdateUrl, routes::update);
        server.route(AppConstants.productStatusUrl, routes::update);
        server.route(AppConstants.editShopProductUrl, routes::update);
        server.route(AppConstants.shopProductCategoryUrl, routes::categories);
        server.route(AppConstants.shopProductCategorySortUrl, routes::sortCategories);
        server.route(AppConstants.recommendListUrl, routes::recommends);
        server.route(AppConstants.setRecommendUrl, routes::setRecommend);
    }

    /**
     * Puts catalogue products into a shop, on the shelf with stock 0, as the import call does (for
     * tests that start with a stocked shop). Gives the shop's new products.
     */
    public synchronized List<JsonObject> importInto(String shopId, String... catalogueIds) throws StandInServer.Refusal {
        ShopProducts shop = shop(shopId);
        List<JsonObject> added = new ArrayList<JsonObject>();
        for (String catalogueId : catalogueIds) {
            JsonObject source = catalogueProduct(catalogueId);
            JsonObject product = new JsonObject();
            product.addProperty("productid", catalogueId);
            for (String field : new String[] {"name", "price", "imgurl", "categoryid", "barcode"}) {
                product.add(field, source.get(field));
            }
            product.addProperty("stock", "0");
            added.add(put(shop, product));
        }
        return added;
    }

    /** The shop's product of this id, as the server keeps it, or null. */
    public synchronized JsonObject product(String shopId, String productId) {
        return shop(shopId).products.get(productId);
    }

    // ---- the catalogue ----

    private JsonObject catalogueData() {
        return server.seed.getAsJsonObject("catalogue");
    }

    private JsonObject catalogueProduct(String id) throws StandInServer.Refusal {
        for (JsonElement product : catalogueData().getAsJsonArray("products")) {
            if (product.getAsJsonObject().get("id").getAsString().equals(id)) {
                return product.getAsJsonObject();
            }
        }
        throw new StandInServer.Refusal("40001", "商品不存在");
    }

    private String categoryName(String id) {
        for (JsonElement category : catalogueData().getAsJsonArray("categories")) {
            if (category.getAsJsonObject().get("id").getAsString().equals(id)) {
                return category.getAsJsonObject().get("name").getAsString();
            }
        }
        return null;
    }

    /** The platform's categories with the number of catalogue products in each. */
    private JsonObject catalogueCategories(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        server.shop(session);
        JsonArray list = new JsonArray();
        JsonArray products = catalogueData().getAsJsonArray("products");
        for (JsonElement element : catalogueData().getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject().deepCopy();
            int count = 0;
            for (JsonElement product : products) {
                if (product.getAsJsonObject().get("categoryid").equals(category.get("id"))) {
                    count++;
                }
            }
            category.addProperty("count", String.valueOf(count));
            list.add(category);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("totalcount", String.valueOf(products.size()));
        reply.add("categorylist", list);
        return reply;
    }

    /** Catalogue products of a category, name keyword and barcode: {categoryid, keyword, code, pagesize, pageindex}. */
    private JsonObject catalogueQuery(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        String categoryId = string(request, "categoryid");
        String keyword = string(request, "keyword");
        String code = string(request, "code");
        return catalogue(session, request, product -> (categoryId.length() == 0 || product.get("categoryid").getAsString().equals(categoryId))
                && product.get("name").getAsString().contains(keyword)
                && (code.length() == 0 || product.get("barcode").getAsString().equals(code)));
    }

    /** The catalogue products with this barcode: {barcode}. */
    private JsonObject barcode(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        String code = string(request, "barcode");
        JsonObject reply = catalogue(session, request, product -> product.get("barcode").getAsString().equals(code));
        return reply;
    }

    /**
     * A page of the matching catalogue products (all when the request has no pagesize), each with
     * status "1" when the shop has it already: productlist, totalcount, match ("false" when none).
     */
    private JsonObject catalogue(Map<String, String> session, JsonObject request, Predicate<JsonObject> matches) throws StandInServer.Refusal {
        ShopProducts shop = shop(session);
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement product : catalogueData().getAsJsonArray("products")) {
            if (matches.test(product.getAsJsonObject())) {
                found.add(product.getAsJsonObject());
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject product : page(request, found)) {
            JsonObject item = product.deepCopy();
            item.addProperty("category", categoryName(product.get("categoryid").getAsString()));
            item.addProperty("status", has(shop, product.get("id").getAsString()) ? "1" : "0");
            list.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("totalcount", String.valueOf(found.size()));
        reply.addProperty("match", String.valueOf(found.size() > 0));
        reply.add("productlist", list);
        return reply;
    }

    private static boolean has(ShopProducts shop, String catalogueId) {
        for (JsonObject product : shop.products.values()) {
            if (product.get("productid").getAsString().equals(catalogueId)) {
                return true;
            }
        }
        return false;
    }

    // ---- the shop's own products ----

    private ShopProducts shop(Map<String, String> session) throws StandInServer.Refusal {
        return shop(server.shop(session).get("shopid").getAsString());
    }

    private ShopProducts shop(String shopId) {
        ShopProducts shop = shops.get(shopId);
        if (shop == null) {
            shop = new ShopProducts();
            shops.put(shopId, shop);
        }
        return shop;
    }

    /** A new product of the shop, on the shelf; its category joins the shop's at the end. */
    private JsonObject put(ShopProducts shop, JsonObject product) {
        String id = String.valueOf(++lastId);
        product.addProperty("id", id);
        product.addProperty("state", "1");
        product.addProperty("recommend", false);
        shop.products.put(id, product);
        String categoryId = product.get("categoryid").getAsString();
        if (!shop.categories.contains(categoryId)) {
            shop.categories.add(categoryId);
        }
        return product;
    }

    /** Catalogue products into the shop: {productid: "id1,id2"}; ones the shop has are skipped. */
    private JsonObject importProducts(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        String shopId = server.shop(session).get("shopid").getAsString();
        List<String> ids = new ArrayList<String>();
        for (String id : string(request, "productid").split(",")) {
            catalogueProduct(id);
            if (!has(shop(shopId), id) && !ids.contains(id)) {
                ids.add(id);
            }
        }
        if (ids.isEmpty()) {
            throw new StandInServer.Refusal("40011", "商品已在店铺中");
        }
        importInto(shopId, ids.toArray(new String[0]));
        return new JsonObject();
    }

    /** A product added by hand: multipart fields name, price, categoryid, stock, barcode and the photo img. */
    private JsonObject add(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        ShopProducts shop = shop(session);
        JsonObject product = new JsonObject();
        product.addProperty("productid", "");
        for (String field : new String[] {"name", "price", "categoryid", "stock", "barcode"}) {
            byte[] value = server.uploads.get(field);
            product.addProperty(field, value == null ? "" : new String(value, StandardCharsets.UTF_8).trim());
        }
        if (product.get("name").getAsString().length() == 0) {
            throw new StandInServer.Refusal("40003", "请输入商品名称");
        }
        if (categoryName(product.get("categoryid").getAsString()) == null) {
            throw new StandInServer.Refusal("40004", "商品分类不存在");
        }
        checkNumbers(product.get("price").getAsString(), product.get("stock").getAsString());
        byte[] photo = server.uploads.get("img");
        if (photo == null) {
            throw new StandInServer.Refusal("40005", "请上传商品照片");
        }
        String path = "product/" + server.newId() + ".jpg";
        server.images.put(path, photo);
        product.addProperty("imgurl", path);
        put(shop, product);
        return new JsonObject();
    }

    private static void checkNumbers(String price, String stock) throws StandInServer.Refusal {
        try {
            if (price.length() > 0) {
                Double.parseDouble(price);
            }
            if (stock.length() > 0) {
                Integer.parseInt(stock);
            }
        } catch (NumberFormatException e) {
            throw new StandInServer.Refusal("40006", "价格或库存格式不正确");
        }
    }

    /** "1" on sale, "2" sold out (on the shelf, no stock), "3" off the shelf. */
    private static String status(JsonObject product) {
        if ("3".equals(product.get("state").getAsString())) {
            return "3";
        }
        return Integer.parseInt(product.get("stock").getAsString()) > 0 ? "1" : "2";
    }

    /** A product as the lists give it: id, name, price, stock, imgurl, status, category. */
    private JsonObject item(JsonObject product) {
        JsonObject item = new JsonObject();
        for (String field : new String[] {"id", "name", "price", "stock", "imgurl"}) {
            item.add(field, product.get(field));
        }
        item.addProperty("status", status(product));
        item.addProperty("category", categoryName(product.get("categoryid").getAsString()));
        return item;
    }

    /** productlist (a page of the matching products) and totalcount. */
    private JsonObject products(ShopProducts shop, JsonObject request, Predicate<JsonObject> matches) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject product : shop.products.values()) {
            if (matches.test(product)) {
                found.add(product);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject product : page(request, found)) {
            list.add(item(product));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("totalcount", String.valueOf(found.size()));
        reply.add("productlist", list);
        return reply;
    }

    /** The shop's products in one state and category ("0" all): {categoryid, state, pagesize, pageindex}. */
    private JsonObject list(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        String categoryId = string(request, "categoryid");
        String state = string(request, "state");
        return products(shop(session), request, product -> status(product).equals(state)
                && ("0".equals(categoryId) || categoryId.length() == 0 || product.get("categoryid").getAsString().equals(categoryId)));
    }

    /** The shop's products whose name holds the keyword: {keyword, pagesize, pageindex}. */
    private JsonObject search(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        String keyword = string(request, "keyword");
        return products(shop(session), request, product -> product.get("name").getAsString().contains(keyword));
    }

    /**
     * Changes a product: {id, price, stock, state, name}, each non-empty one; state "1" puts it on
     * the shelf, "3" takes it off, "-1" deletes it.
     */
    private JsonObject update(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        ShopProducts shop = shop(session);
        JsonObject product = ownProduct(shop, request);
        String state = string(request, "state");
        if ("-1".equals(state)) {
            shop.products.remove(product.get("id").getAsString());
            return new JsonObject();
        }
        if (state.length() > 0 && !"1".equals(state) && !"3".equals(state)) {
            throw new StandInServer.Refusal("40007", "商品状态不正确");
        }
        checkNumbers(string(request, "price"), string(request, "stock"));
        for (String field : new String[] {"price", "stock", "state", "name"}) {
            if (string(request, field).length() > 0) {
                product.addProperty(field, string(request, field));
            }
        }
        return new JsonObject();
    }

    private static JsonObject ownProduct(ShopProducts shop, JsonObject request) throws StandInServer.Refusal {
        JsonObject product = shop.products.get(string(request, "id"));
        if (product == null) {
            throw new StandInServer.Refusal("40001", "商品不存在");
        }
        return product;
    }

    /** The shop's categories in its order, each with the number of its products in the state: {state}. */
    private JsonObject categories(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        ShopProducts shop = shop(session);
        String state = string(request, "state");
        JsonArray list = new JsonArray();
        int total = 0;
        for (String categoryId : shop.categories) {
            int count = 0;
            for (JsonObject product : shop.products.values()) {
                if (product.get("categoryid").getAsString().equals(categoryId) && (state.length() == 0 || status(product).equals(state))) {
                    count++;
                }
            }
            total += count;
            JsonObject category = new JsonObject();
            category.addProperty("id", categoryId);
            category.addProperty("name", categoryName(categoryId));
            category.addProperty("count", String.valueOf(count));
            list.add(category);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("totalcount", String.valueOf(total));
        reply.add("categorylist", list);
        return reply;
    }

    /** The shop's categories in a new order: the body's array [{id, orders}] (read as "list"). */
    private JsonObject sortCategories(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        ShopProducts shop = shop(session);
        Map<String, Integer> orders = new HashMap<String, Integer>();
        for (JsonElement entry : request.getAsJsonArray("list")) {
            String id = entry.getAsJsonObject().get("id").getAsString();
            if (!shop.categories.contains(id)) {
                throw new StandInServer.Refusal("40004", "商品分类不存在");
            }
            orders.put(id, entry.getAsJsonObject().get("orders").getAsInt());
        }
        shop.categories.sort((a, b) -> Integer.compare(orders.getOrDefault(a, Integer.MAX_VALUE), orders.getOrDefault(b, Integer.MAX_VALUE)));
        return new JsonObject();
    }

    /** The shop's recommended products. */
    private JsonObject recommends(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        return products(shop(session), request, product -> product.get("recommend").getAsBoolean());
    }

    /** Marks a product recommended or not: {id, recommend "1"/"0"}. */
    private JsonObject setRecommend(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        JsonObject product = ownProduct(shop(session), request);
        product.addProperty("recommend", "1".equals(string(request, "recommend")));
        return new JsonObject();
    }

    /** The request's page (pageindex from 1, pagesize) of the list; the whole list when it names no page size. */
    private static List<JsonObject> page(JsonObject request, List<JsonObject> all) {
        if (string(request, "pagesize").length() == 0) {
            return all;
        }
        int size = Integer.parseInt(string(request, "pagesize"));
        int first = (Integer.parseInt(string(request, "pageindex")) - 1) * size;
        return all.subList(Math.min(first, all.size()), Math.min(first + size, all.size()));
    }

    private static String string(JsonObject request, String key) {
        return request.has(key) && !request.get(key).isJsonNull() ? request.get(key).getAsString() : "";
    }
}
