/*
 * Robolectric tests of the merchant screens reached from the shop home and menu. signIn activates
 * the device, signs in and fetches the config, waiting for shopUrl so screens can build their
 * links. Tests seed the server directly with messages, points and orders, then build each
 * activity, wait for its asynchronous load, and check the rows shown, the intents started and the
 * toasts. Lists are read through their pull-to-refresh wrappers, whose mode shows whether more
 * pages can be loaded.
 */
package com.mireno.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.activity.CustomerDetailActivity;
import com.mireno.life.activity.CustomerGridActivity;
import com.mireno.life.activity.MessageActivity;
import com.mireno.life.activity.OrderDetailActivity;
import com.mireno.life.activity.PurchaseHomeActivity;
import com.mireno.life.activity.SettingActivity;
import com.mireno.life.activity.ShopHomeActivity;
import com.mireno.life.activity.ShopManagerActivity;
import com.mireno.life.activity.ShopMenuActivity;
import com.mireno.life.activity.ShopPointsActivity;
import com.mireno.life.activity.ShopQRCodeActivity;
import com.mireno.life.activity.StaffManageActivity;
import com.mireno.life.activity.WebViewActivity;
import com.mireno.life.bean.CustomerBean;
import com.mireno.life.bean.MessageBean;
import com.mireno.life.bean.ShopPointsBean;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ShopInfoRoutes;

/** The merchant menu, shop manager, shop QR code, points, customers and messages. */
public class ShopInfoTest extends AppTestCase {

    /**
     * Set by signIn before each test; seeded data is filed under this shop.
     */
    private String shopId;

    /** An activated device with the shop config loaded (as any screen's pause fetches it), signed in. */
    @Before
    public void signIn() throws Exception {
        launch();
        shopId = signInWithShop().get("shopid").getAsString();
        LiftApplication.getInstance().fetchConfig();
        // shopUrl stays null until the config reply has been applied.
        waitFor("the shop config", () -> LiftApplication.getInstance().shopUrl != null);
    }

    /**
     * Each order is one item priced 6 with shipment 0; only name and mobile vary, so customers can
     * be told apart.
     */
    private void placeOrder(String name, String mobile) {
        server.placeOrder(shopId, JsonParser.parseString("{name:'" + name + "',mobile:'" + mobile + "',address:'幸福路1号',"
                + "remark:'',paymenttype:'1',deliverytype:'0',shipment:'0',orderdetail:[{name:'牛奶',price:'6',amount:'1'}]}")
                .getAsJsonObject());
    }

    @Test
    public void menuShowsTheUnreadBadgeAndOpensEachScreen() throws Exception {
        // A message pushed before the menu opens leaves the unread count at 1, which the badge
        // shows.
        push(ShopInfoRoutes.sendMessage(server, shopId, "2", "活动通知", "新活动上线", "http://localhost:18080/agreement"));
        Intent intent = new Intent().putExtra("product_num", "3").putExtra("recommend_product_num", "1");
        ShopMenuActivity menu = Robolectric.buildActivity(ShopMenuActivity.class, intent).setup().get();
        // The badge has no id of its own: it is the second child of the message row's parent.
        TextView badge = (TextView) ((ViewGroup) menu.findViewById(R.id.message_badge).getParent()).getChildAt(1);
        assertEquals("1", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        menu.findViewById(R.id.shop_layout).performClick();
        Intent manager = nextStarted(menu);
        assertEquals(ShopManagerActivity.class.getName(), manager.getComponent().getClassName());
        // The product counts in the menu's intent are passed on to the manager screen.
        assertEquals("3", manager.getStringExtra("product_num"));
        assertEquals("1", manager.getStringExtra("recommend_product_num"));
        // rows and screens are matched by index; clicking message_badge is what opens
        // MessageActivity.
        int[] rows = {R.id.staff_layout, R.id.purchase_layout, R.id.member_layout, R.id.message_badge};
        Class<?>[] screens = {StaffManageActivity.class, PurchaseHomeActivity.class, SettingActivity.class, MessageActivity.class};
        for (int i = 0; i < rows.length; i++) {
            menu.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(menu).getComponent().getClassName());
        }
        menu.findViewById(R.id.menu_back_btn).performClick();
        // The back button finishes the menu.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void managerShowsTheShopPreviewsAndSharesIt() throws Exception {
        Intent intent = new Intent().putExtra("product_num", "3").putExtra("recommend_product_num", "1");
        ShopManagerActivity manager = Robolectric.buildActivity(ShopManagerActivity.class, intent).setup().get();
        // the overview (no cached figures: requested after the share info)
        waitFor("the shop's figures", () -> text(manager, R.id.account_income_tv).length() > 0);
        assertEquals("测试小店", text(manager, R.id.name_tv));
        assertEquals("0.00", text(manager, R.id.account_balance_tv));
        // The product count shown is the one passed in the intent.
        assertEquals("3", text(manager, R.id.product_manage_tv));

        WebViewActivity preview = openFrom(manager, R.id.shop_preview_text, WebViewActivity.class);
        // The preview opens the shop page URL with the shop id appended, titled by the manager.
        assertEquals("http://localhost:18080/shop/" + shopId, preview.getIntent().getStringExtra(WebViewActivity.EXTRA_URL));
        assertEquals("店铺浏览", preview.getIntent().getStringExtra(WebViewActivity.EXTRA_TITLE));

        // sharing to a chat: the shop has no photo, so no thumbnail can be had for WeChat
        manager.findViewById(R.id.share_button).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.getWindow().findViewById(R.id.share_friend_button).performClick();
        // The share dialog closes as soon as a target is picked, before the share fails.
        assertFalse(share.isShowing());
        waitFor("the share to fail", () -> "分享失败！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void shopQrCodeCarriesThePayUrlAndIsSavedOnALongPress() throws Exception {
        ShopQRCodeActivity qr = Robolectric.buildActivity(ShopQRCodeActivity.class).setup().get();
        ImageView image = (ImageView) qr.findViewById(R.id.shop_qr_code_qr_image);
        // The QR image is generated asynchronously.
        waitFor("the QR code", () -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals("测试小店", text(qr, R.id.shop_qr_code_shop_name));
        // The shop QR code holds the scanpay URL with the shop id appended.
        assertEquals("http://localhost:18080/scanpay/" + shopId,
                ReceiveMoneyTest.decode(((BitmapDrawable) image.getDrawable()).getBitmap()));
        // the gallery (the host's media store) takes the image
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Registering an output stream for the first media-store URI captures the bytes the save
        // writes.
        shadowOf(qr.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/images/media/1"), saved);
        image.performLongClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Bytes were written, and the last broadcast asks the media scanner to pick up the image.
        assertTrue(saved.size() > 0);
        List<Intent> broadcasts = shadowOf(qr.getApplication()).getBroadcastIntents();
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(broadcasts.size() - 1).getAction());
        WebViewActivity help = openFrom(qr, R.id.titlebar_right_text, WebViewActivity.class);
        // The help page is the scanpay URL without a shop id.
        assertEquals("http://localhost:18080/scanpay/", help.getIntent().getStringExtra(WebViewActivity.EXTRA_URL));
    }

    @Test
    public void pointsAndTheirHistoryPageByPage() throws Exception {
        // Points 1 to 12 sum to 78; the −8 below leaves 70, the balance checked later, in 13
        // history rows.
        for (int i = 1; i <= 12; i++) {
            ShopInfoRoutes.addPoints(server, shopId, i, "活动奖励");
        }
        ShopInfoRoutes.addPoints(server, shopId, -8, "采购抵扣");
        ShopHomeActivity home = Robolectric.buildActivity(ShopHomeActivity.class).setup().get();
        // The balance is read from shopOperate, which is null until the home screen's figures
        // arrive.
        waitFor("the shop's figures", () -> LiftApplication.getInstance().shopOperate != null);
        ShopPointsActivity points = openFrom(home, R.id.points_button, ShopPointsActivity.class);
        PullToRefreshAdapterViewBase<ListView> pull = points.findViewById(R.id.pull_refreh_list_points);
        ListView list = pull.getRefreshableView();
        // The first page holds 10 of the 13 rows.
        waitFor("the first page", () -> rows(list) == 10);
        assertEquals("70", LiftApplication.getInstance().shopOperate.points);
        // The first item after the header views is the newest entry, the −8 deduction added last.
        ShopPointsBean.ShopPointsDataBean newest = (ShopPointsBean.ShopPointsDataBean) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("采购抵扣", newest.pointname);
        // BOTH while more pages remain; once the second page brings all 13 rows, pull-up is turned
        // off and only PULL_FROM_START is left.
        assertEquals(Mode.BOTH, pull.getMode());
        // Calls the activity's pull-up handler directly instead of simulating a gesture.
        points.onPullUpToRefresh(null);
        waitFor("the second page", () -> rows(list) == 13);
        assertEquals(Mode.PULL_FROM_START, pull.getMode());

        WebViewActivity rules = openFrom(points, R.id.text_title_right_txt, WebViewActivity.class);
        assertEquals("http://localhost:18080/points/", rules.getIntent().getStringExtra(WebViewActivity.EXTRA_URL));
    }

    @Test
    public void customersAreSearchedAndShowTheirOrders() throws Exception {
        placeOrder("王芳", "13911110000");
        placeOrder("李雷", "13922220000");
        // Three orders from two customers; the first mobile number places two of them.
        placeOrder("王芳", "13911110000");
        CustomerGridActivity grid = Robolectric.buildActivity(CustomerGridActivity.class).setup().get();
        GridView gridView = ((PullToRefreshAdapterViewBase<GridView>) grid.findViewById(R.id.pullrefresh_gridview)).getRefreshableView();
        // Customers are grouped by person, so three orders give two entries.
        waitFor("the customers", () -> gridView.getAdapter() != null && gridView.getAdapter().getCount() == 2);
        EditText search = (EditText) grid.findViewById(R.id.searchEdit);
        assertEquals("共2位顾客", search.getHint().toString());

        search.setText("王");
        // Enter on the search field starts the search; only the customer whose name contains the
        // typed character is left.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor("the search", () -> gridView.getAdapter().getCount() == 1);
        CustomerBean customer = (CustomerBean) gridView.getAdapter().getItem(0);
        assertEquals("王芳", customer.nickname);
        // Both orders from that customer are counted.
        assertEquals("2", customer.orders);

        gridView.performItemClick(null, 0, 0);
        // Tapping position 0 starts the detail screen, which the test builds from the started
        // intent.
        CustomerDetailActivity detail = Robolectric.buildActivity(CustomerDetailActivity.class, nextStarted(grid)).setup().get();
        assertEquals("王芳", text(detail, R.id.nicknameTxt));
        assertEquals("2", text(detail, R.id.historyTxt));
        ListView orders = list(detail, R.id.pullrefresh_listview);
        waitFor("the customer's orders", () -> rows(orders) == 2);
        orders.performItemClick(null, 1, 0);
        Intent order = nextStarted(detail);
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        // The row opens order 3, the third order placed and this customer's latest.
        assertEquals("3", order.getStringExtra(AppConstants.orderIdKey));

        // a pull-down that fails ends its refresh (the list is in its refreshing state, as a released pull leaves it)
        PullToRefreshAdapterViewBase<ListView> pull = detail.findViewById(R.id.pullrefresh_listview);
        server.stop();
        pull.setRefreshing(false);
        // With the server stopped, the refresh started here must fail with the network error
        // toast.
        detail.onPullDownToRefresh(pull);
        waitFor("the failure", () -> ShadowToast.showedToast("网络异常"));
        // The failure path must still end the refresh.
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void messagesAreListedOpenTheirPageAndClearTheUnreadCount() throws Exception {
        push(ShopInfoRoutes.sendMessage(server, shopId, "2", "活动通知", "新活动上线", "http://localhost:18080/agreement"));
        // The push raised the unread count to 1; opening MessageActivity resets it to 0 before the
        // list loads.
        assertEquals(1, PreferenceHelper.getInstance().getInt(AppConstants.newMessageTipKey));
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        assertEquals(0, PreferenceHelper.getInstance().getInt(AppConstants.newMessageTipKey));
        ListView list = list(messages, R.id.refresh_listview);
        // the shop's own message and the platform's two notices
        waitFor("the messages", () -> rows(list) == 3);
        // The first row after the headers is the shop's own message.
        assertEquals("活动通知", ((MessageBean) list.getAdapter().getItem(list.getHeaderViewsCount())).title);

        list.performItemClick(null, 1, 0);
        Intent page = nextStarted(messages);
        // Position 1 is the shop's message, whose link opens in WebViewActivity with that URL and
        // a fixed title.
        assertEquals("http://localhost:18080/agreement", page.getStringExtra(WebViewActivity.EXTRA_URL));
        assertEquals("消息详情", page.getStringExtra(WebViewActivity.EXTRA_TITLE));
        // a notice (msgtype "1") is read in the list: it opens nothing
        list.performItemClick(null, 3, 0);
        // Nothing is started for the notice row.
        assertNull(shadowOf(messages).getNextStartedActivity());
    }
}
