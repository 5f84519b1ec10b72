/*
 * The stand-in server's money calls: the shop's balance and its movements (the server's ledger:
 * sales and payments add, withdrawals take away), its income by date range, withdrawals to the
 * WeChat account bound to the shop (the bind page itself is WeChat's: bindWeChat stands for a
 * merchant following it) and, in the older flow, to a bank card saved with the shop. Limits of a
 * withdrawal: the config's mindraw and maxdraw and the balance. Links: data.json's "money".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mireno.life.AppConstants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class MoneyRoutes {

    private final StandInServer server;

    private MoneyRoutes(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        MoneyRoutes routes = new MoneyRoutes(server);
        server.route(AppConstants.accountBalanceUrl, routes::balance);
        server.route(AppConstants.accountIncomeUrl, routes::income);
        server.route(AppConstants.cashRecordAction, routes::cashRecords);
        server.route(AppConstants.cashAccountInfoAction, routes::cashAccount);
        server.route(AppConstants.withdrawAction, routes::withdraw);
        server.route(AppConstants.saveBankAccountAction, routes::saveBankAccount);
        server.route(AppConstants.drawCashSmsUrl, routes::drawCashCode);
        server.route(AppConstants.drawCashUrl, routes::drawCash);
    }

    /** A customer's payment to the shop, made in the customer's own app: adds to the shop's balance. */
    public static void pay(StandInServer server, String shopId, String amount, String note) {
        server.credit(shopId, amount, note);
    }

    /** The shop's balance as the server keeps it. */
    public static String balanceOf(StandInServer server, String shopId) {
        return server.balance(shopId);
    }

    /** The merchant follows the bind page in WeChat: the shop's withdrawals go to this WeChat account. */
    public static void bindWeChat(StandInServer server, String shopId, String nickname, String headimgurl) {
        synchronized (server) {
            JsonObject account = new JsonObject();
            account.addProperty("nickname", nickname);
            account.addProperty("headimgurl", headimgurl);
            server.shops.get(shopId).add("cashaccount", account);
        }
    }

    // ---- balance and income ----

    /** The shop's movements, newest first, a page at a time. */
    private JsonObject balance(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        List<JsonObject> movements = movements(server.shop(session));
        JsonObject reply = new JsonObject();
        reply.addProperty("totalcount", movements.size());
        reply.add("balancelist", StandInServer.page(movements, request));
        return reply;
    }

    /** The income movements between startday and endday (yyyy-MM-dd), with the page's sum. */
    private JsonObject income(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        String start = request.get("startday").getAsString();
        String end = request.get("endday").getAsString();
        List<JsonObject> income = server.income(server.shop(session).get("shopid").getAsString(), start, end);
        JsonArray page = StandInServer.page(income, request);
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        for (int i = 0; i < page.size(); i++) {
            sum = sum.add(page.get(i).getAsJsonObject().get("price").getAsBigDecimal());
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("totalcount", income.size());
        reply.addProperty("totalincome", sum.toPlainString());
        reply.add("incomelist", page);
        return reply;
    }

    private List<JsonObject> movements(JsonObject shop) {
        List<JsonObject> movements = new ArrayList<JsonObject>();
        List<JsonObject> ledger = server.ledger.get(shop.get("shopid").getAsString());
        if (ledger != null) {
            movements.addAll(ledger);
        }
        Collections.reverse(movements);
        return movements;
    }

    // ---- withdrawals ----

    /** The shop's withdrawals, newest first, and the bound WeChat account (none: the bind page). */
    private JsonObject cashRecords(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        JsonObject shop = server.shop(session);
        JsonArray all = draws(shop);
        List<JsonObject> draws = new ArrayList<JsonObject>();
        for (int i = all.size() - 1; i >= 0; i--) {
            draws.add(all.get(i).getAsJsonObject());
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("totalcount", String.valueOf(draws.size()));
        if (shop.has("cashaccount")) {
            reply.add("cashaccount", shop.get("cashaccount").deepCopy());
        }
        reply.add("bindurl", server.seed.getAsJsonObject("money").get("bindurl"));
        reply.add("drawlist", StandInServer.page(draws, request));
        return reply;
    }

    private JsonObject cashAccount(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        JsonObject shop = server.shop(session);
        JsonObject reply = new JsonObject();
        reply.addProperty("balance", server.balance(shop.get("shopid").getAsString()));
        reply.add("drawurl", server.seed.getAsJsonObject("money").get("drawurl"));
        return reply;
    }

    /** A withdrawal to the bound WeChat account, within the config's limits and the balance. */
    private JsonObject withdraw(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        JsonObject shop = server.shop(session);
        if (!shop.has("cashaccount")) {
            throw new StandInServer.Refusal("30001", "尚未绑定提现账号");
        }
        BigDecimal price = amount(request);
        int min = server.config.get("mindraw").getAsInt();
        int max = server.config.get("maxdraw").getAsInt();
        if (price.compareTo(BigDecimal.valueOf(min)) < 0) {
            throw new StandInServer.Refusal("30002", "最低" + min + "元提现");
        }
        if (price.compareTo(BigDecimal.valueOf(max)) > 0) {
            throw new StandInServer.Refusal("30003", "单笔提现金额不能超过" + max + "元");
        }
        draw(shop, price, "提现到微信");
        return message("申请提现成功");
    }

    /** The older flow: a withdrawal to the bank card saved with the shop, within the balance, by the code sent for it. */
    private JsonObject drawCash(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        JsonObject shop = server.shop(session);
        if (!shop.has("bankaccount")) {
            throw new StandInServer.Refusal("30005", "您还没有设置提现账号");
        }
        String mobile = server.account(session).get("mobile").getAsString();
        if (!request.has("smscode") || !request.get("smscode").getAsString().equals(server.smsCodes.get(mobile))) {
            throw new StandInServer.Refusal("30007", "验证码错误");
        }
        draw(shop, amount(request), "提现到银行卡");
        server.smsCodes.remove(mobile);
        return message("提现成功");
    }

    private static BigDecimal amount(JsonObject request) throws StandInServer.Refusal {
        try {
            return new BigDecimal(request.get("price").getAsString());
        } catch (RuntimeException e) {
            throw new StandInServer.Refusal("30006", "提现金额不正确");
        }
    }

    /** Takes the amount from the balance and records the withdrawal. */
    private void draw(JsonObject shop, BigDecimal price, String note) throws StandInServer.Refusal {
        String shopId = shop.get("shopid").getAsString();
        if (price.signum() <= 0) {
            throw new StandInServer.Refusal("30006", "提现金额不正确");
        }
        if (price.compareTo(new BigDecimal(server.balance(shopId))) > 0) {
            throw new StandInServer.Refusal("30004", "超出可提现金额");
        }
        server.credit(shopId, price.negate().toPlainString(), note);
        List<JsonObject> ledger = server.ledger.get(shopId);
        JsonObject draw = new JsonObject();
        draw.addProperty("price", price.setScale(2).toPlainString());
        draw.add("time", ledger.get(ledger.size() - 1).get("time"));
        draw.add("status", server.seed.getAsJsonObject("money").get("drawstatus"));
        draws(shop).add(draw);
    }

    private static JsonArray draws(JsonObject shop) {
        if (!shop.has("drawlist")) {
            shop.add("drawlist", new JsonArray());
        }
        return shop.getAsJsonArray("drawlist");
    }

    // ---- the bank card (older flow) ----

    private JsonObject saveBankAccount(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        JsonObject bank = new JsonObject();
        for (String key : new String[] {"bankname", "bankaccount", "cardno", "idnumber"}) {
            bank.add(key, request.get(key));
        }
        server.shop(session).add("bankaccount", bank);
        return message("保存成功");
    }

    /** The code for a withdrawal goes to the signed-in account's phone. */
    private JsonObject drawCashCode(Map<String, String> session, JsonObject request) throws StandInServer.Refusal {
        server.sendSmsCode(server.account(session).get("mobile").getAsString());
        return message("验证码已发送");
    }

    private static JsonObject message(String text) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errmsg", text);
        return reply;
    }
}
