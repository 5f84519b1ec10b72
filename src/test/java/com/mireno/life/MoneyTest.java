/*
 * Drives the money screens against the test server, which holds the payments, bindings, codes and
 * balances the screens load. Each test first has shopWithIncome sign in an approved shop and book
 * two payments totalling 500.00, the same figure the screens get as an intent extra. The test
 * polls with waitFor because replies arrive on a background thread, and reads server balances back
 * to confirm each withdrawal took exactly its amount.
 */
package com.mireno.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.activity.AccountBalanceActivity;
import com.mireno.life.activity.AccountIncomeActivity;
import com.mireno.life.activity.BalanceApplyActivity;
import com.mireno.life.activity.BalanceCrashActivity;
import com.mireno.life.activity.BankAccountActivity;
import com.mireno.life.activity.CrashRecordActivity;
import com.mireno.life.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.MoneyRoutes;

/** The shop's balance and movements, its income by period, and withdrawals. */
public class MoneyTest extends AppTestCase {

    /**
     * Set by shopWithIncome, then used to read the shop's balance and profile from the server.
     */
    private String shopId;

    /** A signed-in owner whose shop has taken two payments, in the app once started. */
    private void shopWithIncome() throws InterruptedException {
        shopId = signInWithShop().get("shopid").getAsString();
        // 120.50 + 379.50 = 500.00, matching the balance the tests pass as an extra; both are
        // booked before the app starts.
        MoneyRoutes.pay(server, shopId, "120.50", "订单收入");
        MoneyRoutes.pay(server, shopId, "379.50", "扫码收款");
        StaffTest.startApp();
    }

    /**
     * Builds the screen with one string extra and runs setup, returning the controller so the
     * caller can keep driving the lifecycle.
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> screen, String extra, String value) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(extra, value)).setup();
    }

    /** Waits until the list shows this many rows (its adapter counts the header and the pull layouts too). */
    private static void rows(Activity screen, int listId, int count) throws InterruptedException {
        // rows(list) is -1 until an adapter is set, so waiting for 0 rows waits for a loaded empty
        // list, not merely a missing adapter.
        ListView list = list(screen, listId);
        waitFor(count + " rows", () -> rows(list) == count);
    }

    private static String rowText(Activity screen, int listId, int row, int id) {
        ListView list = list(screen, listId);
        // Adapter positions count the header first, so row 0 sits at the header count; a fresh
        // view is built, so rows not laid out work too.
        View view = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void balanceListsTheMovementsNewestFirst() throws Exception {
        shopWithIncome();
        AccountBalanceActivity balance = open(AccountBalanceActivity.class, "accountBalance", "500.00").get();
        rows(balance, R.id.accountincome_listview, 2);
        // The balance text sits in the list's header, so it is found through the list.
        assertEquals("500.00", ((TextView) list(balance, R.id.accountincome_listview).findViewById(R.id.account_balance)).getText().toString());
        // Row 0 is the later 379.50 payment, so the newest comes first; amounts carry a leading
        // plus.
        assertEquals("+379.50", rowText(balance, R.id.accountincome_listview, 0, R.id.MoneyPrice));
        assertEquals("扫码收款", rowText(balance, R.id.accountincome_listview, 0, R.id.MoneyName));
        assertEquals("订单收入", rowText(balance, R.id.accountincome_listview, 1, R.id.MoneyName));
        balance.findViewById(R.id.mtitlebar_rightText).performClick();
        Intent records = nextStarted(balance);
        assertEquals(CrashRecordActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("500.00", records.getStringExtra("accountBalance"));
    }

    @Test
    public void incomeIsShownForTodayNotYesterdayAndForTheWeek() throws Exception {
        shopWithIncome();
        AccountIncomeActivity income = open(AccountIncomeActivity.class, "accountIncome", "500.00").get();
        rows(income, R.id.accountincome_listview, 2);
        // The total shows 500.0 with one decimal, while the income line repeats the extra's
        // 500.00.
        assertEquals("500.0", text(income, R.id.id_text_total));
        assertEquals("500.00", text(income, R.id.id_accountIncome));
        // The previous button steps back a day, where the total and the list are both empty.
        income.findViewById(R.id.id_button_prev).performClick();
        waitFor("yesterday's total", () -> "0.0".equals(text(income, R.id.id_text_total)));
        rows(income, R.id.accountincome_listview, 0);
        // The title button switches to the week and then offers the month; the week holds both
        // payments again.
        income.findViewById(R.id.mtitlebar_rightText).performClick();
        assertEquals("切换到月", text(income, R.id.mtitlebar_rightText));
        rows(income, R.id.accountincome_listview, 2);
        assertEquals("500.0", text(income, R.id.id_text_total));
    }

    @Test
    public void withdrawsToTheBoundWeChatAccountWithinTheBalance() throws Exception {
        shopWithIncome();
        // Before any account is bound, the title button is the bind hint and opens the bind page
        // in the web view.
        CrashRecordActivity unbound = open(CrashRecordActivity.class, "accountBalance", "500.00").get();
        waitFor("the bind hint", () -> "绑定说明".equals(text(unbound, R.id.title_right_text)));
        assertEquals("尚未绑定提现账号", text(unbound, R.id.header_cashrecord_account_name));
        unbound.findViewById(R.id.title_right_text).performClick();
        assertEquals("http://localhost:18080/cash/bind", nextStarted(unbound).getStringExtra(WebViewActivity.EXTRA_URL));

        // The binding happens on the server, so a freshly opened records screen is needed to load
        // it.
        MoneyRoutes.bindWeChat(server, shopId, "小王", "");
        CrashRecordActivity records = open(CrashRecordActivity.class, "accountBalance", "500.00").get();
        waitFor("the bound account", () -> "提现".equals(text(records, R.id.title_right_text)));
        assertEquals("小王", text(records, R.id.header_cashrecord_account_nickname));
        records.findViewById(R.id.title_right_text).performClick();
        Intent withdrawIntent = nextStarted(records);
        // Built from the intent the records screen started, so the withdraw screen gets whatever
        // extras that screen passed.
        BalanceCrashActivity withdraw = Robolectric.buildActivity(BalanceCrashActivity.class, withdrawIntent).setup().get();
        waitFor("the balance", () -> "500.00".equals(text(withdraw, R.id.position_balancecrash_balance)));

        // a lone decimal point is no amount yet: the button stays off
        type(withdraw, R.id.position_balancecrash_amount, ".");
        assertFalse(withdraw.findViewById(R.id.position_balancecrash_bottom_btn).isEnabled());
        // above the balance: refused with its toast, the button stays off
        type(withdraw, R.id.position_balancecrash_amount, "600");
        assertEquals("提现金额不能超过可提金额", ShadowToast.getTextOfLatestToast());
        assertFalse(withdraw.findViewById(R.id.position_balancecrash_bottom_btn).isEnabled());
        type(withdraw, R.id.position_balancecrash_amount, "200");
        assertTrue(withdraw.findViewById(R.id.position_balancecrash_bottom_btn).isEnabled());
        // The confirm dialog must be accepted before the request goes out; afterwards the server
        // balance is 500.00 - 200 = 300.00.
        withdraw.findViewById(R.id.position_balancecrash_bottom_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitFor("the withdrawal", () -> ShadowToast.showedToast("申请提现成功"));
        assertEquals(Activity.RESULT_OK, shadowOf(withdraw).getResultCode());
        assertEquals("300.00", MoneyRoutes.balanceOf(server, shopId));

        // the records screen reloads (a pull-down refresh) and lists the withdrawal
        shadowOf(records).receiveResult(withdrawIntent, Activity.RESULT_OK, null);
        rows(records, R.id.business_product_order_list, 1);
        assertFalse(((PullToRefreshListView) records.findViewById(R.id.business_product_order_list)).isRefreshing());
        assertEquals("200.00", rowText(records, R.id.business_product_order_list, 0, R.id.cash_price));
        assertEquals("处理中", rowText(records, R.id.business_product_order_list, 0, R.id.status));
    }

    @Test
    public void withdrawsToASavedBankCardByCode() throws Exception {
        shopWithIncome();
        // Category and mobile are put in the preferences before the screens open; the mobile comes
        // back as the number the code is sent to.
        PreferenceHelper.getInstance().putString(AppConstants.categoryNameKey, "便利店");
        PreferenceHelper.getInstance().putString(AppConstants.mobileKey, "13800000000");
        // Registered before the screen opens, since Replies only counts replies that arrive after
        // it; the wait for the server-given balance uses it.
        Replies accountInfo = new Replies(34);
        AccountBalanceActivity balance = open(AccountBalanceActivity.class, "accountBalance", "500.00").get();
        balance.findViewById(R.id.bank_withdraw_text).performClick();
        Intent applyIntent = nextStarted(balance);
        assertEquals(BalanceApplyActivity.class.getName(), applyIntent.getComponent().getClassName());
        // The controller is kept so the screen can be brought back to the front after the bank
        // screen.
        ActivityController<BalanceApplyActivity> controller = Robolectric.buildActivity(BalanceApplyActivity.class, applyIntent).setup();
        BalanceApplyActivity apply = controller.get();
        // An empty amount and a lone decimal point both fail the minimum with the same toast.
        apply.findViewById(R.id.btnWithdraw).performClick();
        assertEquals("最低1元提现哦！", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.amountEdit, ".");
        apply.findViewById(R.id.btnWithdraw).performClick();
        assertEquals("最低1元提现哦！", ShadowToast.getTextOfLatestToast());

        apply.findViewById(R.id.bankInfoText).performClick();
        BankAccountActivity bank = Robolectric.buildActivity(BankAccountActivity.class, nextStarted(apply)).setup().get();
        bank.findViewById(R.id.position_bankaccount_name).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.bank_list_view)).performItemClick(null, 0, 0);
        type(bank, R.id.position_bankaccount_cardnumber, "6222020200112233");
        type(bank, R.id.position_bankaccount_accountname, "张三");
        type(bank, R.id.position_bankaccount_idcardnumber, "33010619900101123X");
        bank.findViewById(R.id.position_bankaccount_save_btn).performClick();
        waitFor("the saved card", () -> bank.isFinishing());
        assertEquals("6222020200112233", server.shopProfile(shopId).getAsJsonObject("bankaccount").get("cardno").getAsString());

        // back in front, the screen shows the card and the phone the code goes to
        controller.pause().stop().restart().start().resume();
        // The label joins the bank name, the card's last four digits and the holder's name with no
        // separators.
        assertEquals("中国工商银行尾号2233张三", text(apply, R.id.bankInfoText));
        assertEquals("13800000000", text(apply, R.id.mobileText));
        // the balance shown from the intent once a card is set; the withdrawal checks the one the server gives
        waitFor("the balance", () -> accountInfo.count() > 0 && "500.00".equals(text(apply, R.id.balanceText)));
        Replies codeReplies = new Replies(3);
        apply.findViewById(R.id.btnSendCode).performClick();
        assertEquals(View.VISIBLE, apply.findViewById(R.id.tvCountdown).getVisibility());
        waitFor("the code", () -> server.lastSmsCode("13800000000") != null);
        // Waiting until the code's reply is handled keeps that reply from landing between the
        // withdraw clicks below.
        waitFor("the code's reply handled before the withdrawal", () -> codeReplies.count() > 0);
        type(apply, R.id.amountEdit, "600");
        type(apply, R.id.codeEdit, server.lastSmsCode("13800000000"));
        apply.findViewById(R.id.btnWithdraw).performClick();
        // 600 is checked against the balance on the device and refused with a toast, with no
        // confirm dialog.
        assertEquals("可提现余额不足！", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.amountEdit, "200");
        // the server checks the code: a wrong one takes nothing
        type(apply, R.id.codeEdit, "0");
        // The device does not check the code: the confirm dialog still opens, and the balance
        // stays at 500.00 after the refusal.
        apply.findViewById(R.id.btnWithdraw).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitFor("the refusal", () -> ShadowToast.showedToast("验证码错误"));
        assertEquals("500.00", MoneyRoutes.balanceOf(server, shopId));
        type(apply, R.id.codeEdit, server.lastSmsCode("13800000000"));
        apply.findViewById(R.id.btnWithdraw).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitFor("the withdrawal", () -> ShadowToast.showedToast("提现成功"));
        // With the right code the server takes 200, leaving 300.00.
        assertEquals("300.00", MoneyRoutes.balanceOf(server, shopId));
        controller.pause().stop().destroy();
    }
}
