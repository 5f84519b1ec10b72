/*
 * The stand-in server's shop calls: the shop categories (data.json "shopcategories"), creating the
 * signed-in owner's shop (multipart: postdata and the photo "shopimg"), which is kept in the
 * server's shops and becomes the account's shopid, editing the shop's terms and the shop's info.
 * An uploaded photo is kept among the server's images and named in the shop's imgurl. A new shop
 * is under review (state "0") until the platform approves it: approve.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mireno.life.AppConstants;

import java.util.Map;

public final class ShopRoutes {

    /** The fields the edit call may change. */
    private static final String[] EDITABLE = {"shophours", "deliverydistance", "deliveryprice", "shipment", "state",
            "busytime", "shopservice"};

    private final StandInServer server;

    private ShopRoutes(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        ShopRoutes routes = new ShopRoutes(server);
        server.route(AppConstants.shopCategoryUrl, routes::categories);
        server.route(AppConstants.submitShopUrl, routes::create);
        server.route(AppConstants.editShopUrl, routes::edit);
        server.route(AppConstants.shopInfoCopyUrl, routes::info);
    }

    /** The platform approves a shop under review: it is open (state "1"), collecting money with it. */
    public static void approve(StandInServer server, String shopId) {
        synchronized (server) {
            server.shops.get(shopId).addProperty("state", "1");
        }
    }

    private JsonObject categories(Map<String, String> session, JsonObject request) {
        JsonObject reply = new JsonObject();
        reply.add("categorylist", server.seed.getAsJsonArray("shopcategories").deepCopy());
        return reply;
    }

    /** A new shop of the signed-in account, from the form's fields; the account now has this shop. */
    private JsonObject create(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        JsonObject account = server.account(session);
        String shopId = String.valueOf(server.shops.size() + 1);
        JsonObject shop = request.deepCopy();
        shop.addProperty("shopid", shopId);
        shop.addProperty("categoryid", request.get("category").getAsString());
        shop.addProperty("category", categoryName(request.get("category").getAsString()));
        shop.addProperty("shoppoints", "0");
        shop.addProperty("imgurl", "");
        keepPhoto(shop);
        server.shops.put(shopId, shop);
        account.addProperty("shopid", shopId);
        JsonObject reply = new JsonObject();
        reply.addProperty("shopid", shopId);
        return reply;
    }

    /** Changes the signed-in account's shop: its hours, delivery terms, state, service and photo. */
    private JsonObject edit(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        JsonObject shop = server.shop(session);
        for (String field : EDITABLE) {
            if (request.has(field)) {
                shop.add(field, request.get(field));
            }
        }
        keepPhoto(shop);
        JsonObject reply = new JsonObject();
        reply.addProperty("shopid", shop.get("shopid").getAsString());
        return reply;
    }

    /** The signed-in account's shop, with its QR code (the shop page) and pay URL. */
    private JsonObject info(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        JsonObject reply = server.shop(session).deepCopy();
        String shopId = reply.get("shopid").getAsString();
        reply.addProperty("qrcode", server.config.get("shopurl").getAsString() + shopId);
        reply.addProperty("payurl", server.config.get("scanpayurl").getAsString() + shopId);
        return reply;
    }

    private String categoryName(String categoryId) throws StandInServer.Refusal {
        for (JsonElement category : server.seed.getAsJsonArray("shopcategories")) {
            if (categoryId.equals(category.getAsJsonObject().get("id").getAsString())) {
                return category.getAsJsonObject().get("name").getAsString();
            }
        }
        throw new StandInServer.Refusal("10005", "店铺分类不存在");
    }

    /** Keeps the request's photo, if it sent one, as the shop's image. */
    private void keepPhoto(JsonObject shop) {
        byte[] photo = server.uploads.get("shopimg");
        if (photo != null) {
            String path = "shop/" + server.newId() + ".jpg";
            server.images.put(path, photo);
            shop.addProperty("imgurl", path);
        }
    }
}
