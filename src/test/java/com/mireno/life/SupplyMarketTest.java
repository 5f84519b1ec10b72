/*
 * Exercises the supply market against the test server: the home screen's banners, specials and
 * brand sections, a warehouse's tag pages, the search screen and its history, and the quantity
 * dialog that writes to the cart. The cart is the local database behind DBInstance, read fresh
 * through cart() after each change. Screens load asynchronously, so each check first waits for its
 * adapter or text, and the main looper is run when a posted UI update must land. A screen opened
 * from home is not built; the test only checks the started intent's target and extras.
 */
package com.mireno.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.activity.PurchaseBannerTagActivity;
import com.mireno.life.activity.PurchaseHomeActivity;
import com.mireno.life.activity.PurchaseSearchActivity;
import com.mireno.life.activity.PurchaseStorehouseActivity;
import com.mireno.life.activity.PurchaseTagActivity;
import com.mireno.life.activity.PurchaseWebTagActivity;
import com.mireno.life.activity.ShopCarActivity;
import com.mireno.life.bean.PurchaseHotProductBean;
import com.mireno.life.db.DBInstance;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The supply market's home, a warehouse's tags, the search, and putting products into the cart. */
@Config(qualifiers = "w400dp-h3000dp")
public class SupplyMarketTest extends AppTestCase {

    /** The market's home, signed in, once its sections have arrived. */
    private PurchaseHomeActivity home() throws InterruptedException {
        // Signs in first, since the home screen's requests need the shop's session.
        signInWithShop();
        PurchaseHomeActivity home = open(PurchaseHomeActivity.class, intent(PurchaseHomeActivity.class));
        // The sections are ready once the expandable list has an adapter.
        waitFor("the home sections", () -> sections(home).getExpandableListAdapter() != null);
        return home;
    }

    private static ExpandableListView sections(Activity home) {
        // The pull-to-refresh container holds the expandable list under the platform list id.
        return (ExpandableListView) home.findViewById(R.id.pull_refresh_list).findViewById(android.R.id.list);
    }

    private static ArrayList<PurchaseHotProductBean> cart() {
        // Copies every row of the local cart store into a new list, so each call sees the current
        // database.
        return new ArrayList<PurchaseHotProductBean>(new DBInstance(RuntimeEnvironment.getApplication()).findAll());
    }

    /**
     * Reads a text view inside a dialog, which the base class's text helper does not reach.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void homeLeadsToBannersSpecialsBrandsSearchAndCart() throws Exception {
        PurchaseHomeActivity home = home();
        ViewPager banners = (ViewPager) home.findViewById(R.id.banner_view);
        // Waits until both banner pages are laid out as children, because the first one is clicked
        // directly.
        waitFor("the banners", () -> banners.getAdapter() != null && banners.getChildCount() == 2);
        assertEquals(2, banners.getAdapter().getCount());
        banners.getChildAt(0).performClick();
        Intent web = nextStarted(home);
        assertEquals(PurchaseWebTagActivity.class.getName(), web.getComponent().getClassName());
        // The banner passes its id as an int extra, while the special tag below passes a String
        // one.
        assertEquals(1, web.getIntExtra("sid", -1));

        GridView specials = (GridView) home.findViewById(R.id.home_special_offer);
        assertEquals(2, specials.getAdapter().getCount());
        // The second special tile opens its tag page with sid "32".
        specials.getChildAt(1).findViewById(R.id.special_product_item).performClick();
        Intent special = nextStarted(home);
        assertEquals(PurchaseTagActivity.class.getName(), special.getComponent().getClassName());
        assertEquals("32", special.getStringExtra("sid"));

        ExpandableListView sections = sections(home);
        assertEquals(2, sections.getExpandableListAdapter().getGroupCount());
        ArrayList<View> brand = new ArrayList<View>();
        // Finds the brand's label in the sections and clicks the container in the same parent,
        // which opens the search filtered by that brand.
        sections.findViewsWithText(brand, "康师傅", View.FIND_VIEWS_WITH_TEXT);
        ((View) brand.get(0).getParent()).findViewById(R.id.model_list_popup_brand_container).performClick();
        Intent search = nextStarted(home);
        assertEquals(PurchaseSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("42", search.getStringExtra("sid"));
        assertEquals("康师傅", search.getStringExtra("name"));

        home.findViewById(R.id.title_search_text).performClick();
        assertEquals(PurchaseSearchActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        // With an empty cart the badge count is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.item_shop_num).getVisibility());
    }

    @Test
    public void hotProductGoesIntoTheCartWithTheChosenQuantity() throws Exception {
        PurchaseHomeActivity home = home();
        // Clicking a hot product opens the quantity dialog rather than adding it directly.
        row(sections(home), "可口可乐 330ml", R.id.productLayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog starts at 2 and names the product's warehouse; one add makes 3.
        assertEquals("2", text(dialog, R.id.goods_num_tv));
        assertEquals("城东饮料仓", text(dialog, R.id.alias));
        dialog.findViewById(R.id.goods_num_add).performClick();
        assertEquals("3", text(dialog, R.id.goods_num_tv));
        dialog.findViewById(R.id.confirm).performClick();
        assertFalse(dialog.isShowing());
        // Confirming closes the dialog and stores one cart row for product 101 with quantity 3.
        ArrayList<PurchaseHotProductBean> cart = cart();
        assertEquals(1, cart.size());
        assertEquals("101", cart.get(0).getProductid());
        assertEquals(3, cart.get(0).getSelectedNum());
        // The badge is updated by a posted task, so the main looper is run before reading it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", ((TextView) home.findViewById(R.id.item_shop_num)).getText().toString());
        home.findViewById(R.id.item_shop_back_img).performClick();
        assertEquals(ShopCarActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void warehouseShowsItsTagsAndEachTagsProducts() throws Exception {
        PurchaseHomeActivity home = home();
        // The second tab shows the warehouses; the looper runs so the tab switch takes effect.
        home.findViewById(R.id.second_tab_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView warehouses = (ListView) home.findViewById(R.id.purchase_category_list);
        waitFor("the warehouses", () -> warehouses.getAdapter() != null);
        assertEquals(2, warehouses.getAdapter().getCount());
        // Runs the looper again so the list's rows are laid out before reading the first one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("配送费10元，满200免配送费",
                ((TextView) warehouses.getChildAt(0).findViewById(R.id.CategoryShipment)).getText().toString());
        // Clicking the first warehouse starts its screen with sid "1", which is then opened.
        warehouses.performItemClick(warehouses.getChildAt(0), 0, 0);
        Intent next = nextStarted(home);
        assertEquals("1", next.getStringExtra("sid"));

        PurchaseStorehouseActivity warehouse = open(PurchaseStorehouseActivity.class, next);
        LinearLayout tags = (LinearLayout) warehouse.findViewById(R.id.tag_container);
        // The warehouse shows three tags; the first tag's page is shown without a click, the third
        // after clicking it.
        waitFor("the tags", () -> tags.getChildCount() == 3);
        ViewPager pages = (ViewPager) warehouse.findViewById(R.id.view_pager);
        waitFor("the first tag's products", () -> shown(pages, "雪碧 330ml"));
        tags.getChildAt(2).performClick();
        waitFor("the third tag's products", () -> shown(pages, "啤酒 500ml"));
        // The title's right text starts a screen carrying this warehouse's id as supplyId.
        warehouse.findViewById(R.id.title_right_text_value).performClick();
        assertEquals("1", nextStarted(warehouse).getStringExtra("supplyId"));
    }

    @Test
    public void searchByBrandThenByKeywordKeepsTheHistory() throws Exception {
        signInWithShop();
        Intent brand = intent(PurchaseSearchActivity.class).putExtra("sid", "42").putExtra("name", "康师傅");
        // Opening with a brand id and name lists that brand's 2 products and puts the name in the
        // keyword box.
        PurchaseSearchActivity search = open(PurchaseSearchActivity.class, brand);
        GridView grid = ((PullToRefreshGridView) search.findViewById(R.id.grid_view)).getRefreshableView();
        waitFor("the brand's products", () -> shown(grid, "康师傅老坛酸菜面"));
        assertEquals(2, grid.getAdapter().getCount());
        EditText keyword = (EditText) search.findViewById(R.id.search_text_edittext);
        assertEquals("康师傅", keyword.getText().toString());

        keyword.setText("饼干");
        // A keyword search runs on the Enter key's down event.
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor("the keyword's products", () -> shown(grid, "苏打饼干"));
        assertEquals(2, grid.getAdapter().getCount());
        // The keyword search replaces the brand results instead of adding to them.
        assertFalse(shown(grid, "康师傅老坛酸菜面"));
        keyword.setText("康师傅");
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor("the second keyword's products", () -> shown(grid, "康师傅红烧牛肉面"));
        // History is stored as a JSON array holding each keyword once, most recent first.
        assertEquals("[\"康师傅\",\"饼干\"]",
                PreferenceHelper.getInstance().getString(AppConstants.purchaseSearchHistoryKey, ""));
    }

    @Test
    public void searchWithinAWarehouseFindsOnlyItsProducts() throws Exception {
        signInWithShop();
        // With a supplyId the search only covers that warehouse: its two matches, and none for the
        // cola keyword.
        PurchaseSearchActivity search = open(PurchaseSearchActivity.class,
                intent(PurchaseSearchActivity.class).putExtra("supplyId", "2"));
        GridView grid = ((PullToRefreshGridView) search.findViewById(R.id.grid_view)).getRefreshableView();
        EditText keyword = (EditText) search.findViewById(R.id.search_text_edittext);
        keyword.setText("康师傅");
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor("the products", () -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        keyword.setText("可乐");
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor("the empty result", () -> grid.getAdapter().getCount() == 0);
    }

    @Test
    public void specialAndBannerPagesShowTheirProducts() throws Exception {
        signInWithShop();
        PurchaseTagActivity special = open(PurchaseTagActivity.class, intent(PurchaseTagActivity.class).putExtra("sid", "31"));
        View specialGrid = special.findViewById(R.id.tag_products);
        waitFor("the special's products", () -> shown(specialGrid, "夹心饼干"));
        assertTrue(shown(special.findViewById(R.id.title_bar), "零食特价"));

        PurchaseBannerTagActivity banner = open(PurchaseBannerTagActivity.class,
                intent(PurchaseBannerTagActivity.class).putExtra("sid", 2));
        View bannerList = banner.findViewById(R.id.list_purchase_activity);
        waitFor("the banner's products", () -> shown(bannerList, "矿泉水 1.5L"));
        assertTrue(shown(bannerList, "可口可乐 330ml"));

        PurchaseWebTagActivity page = open(PurchaseWebTagActivity.class, intent(PurchaseWebTagActivity.class).putExtra("sid", 1));
        WebView web = (WebView) page.findViewById(R.id.webivew);
        waitFor("the banner's page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("次日送达"));
    }

    @Test
    public void quantityDialogHonoursMinimumLimitAndStock() throws Exception {
        signInWithShop();
        PurchaseSearchActivity search = open(PurchaseSearchActivity.class, intent(PurchaseSearchActivity.class));
        GridView grid = ((PullToRefreshGridView) search.findViewById(R.id.grid_view)).getRefreshableView();
        EditText keyword = (EditText) search.findViewById(R.id.search_text_edittext);
        keyword.setText("水");
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor("the products", () -> shown(grid, "纯净水 550ml"));

        // stock 3 is below the minimum 5: sold out, and the tile opens nothing
        View soldOut = row(grid, "纯净水 550ml", R.id.productLayout);
        // The sold-out mark sits in the tile's parent, next to the clickable layout.
        assertEquals(View.VISIBLE, ((View) soldOut.getParent()).findViewById(R.id.none).getVisibility());
        Dialog before = ShadowDialog.getLatestDialog();
        soldOut.performClick();
        // No new dialog is created, so the latest dialog is still the same one as before the
        // click.
        assertSame(before, ShadowDialog.getLatestDialog());

        // limit 3, minimum 1
        row(grid, "矿泉水 1.5L", R.id.productLayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reducing cannot go below the minimum of 1.
        dialog.findViewById(R.id.goods_num_reduce).performClick();
        assertEquals("1", text(dialog, R.id.goods_num_tv));
        // Three adds from 1 stop at the limit 3, and the third add shows the limit toast.
        for (int i = 0; i < 3; i++) {
            dialog.findViewById(R.id.goods_num_add).performClick();
        }
        assertEquals("3", text(dialog, R.id.goods_num_tv));
        assertEquals("选择货物数量不能超过上限！", ShadowToast.getTextOfLatestToast());
        // Closing the dialog discards the quantity, leaving the cart empty.
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, cart().size());

        // stock 4 is below the limit 30, minimum 2
        keyword.setText("老坛");
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Waits for the new result and for the old product to be gone, so the grid is not read
        // while it still shows the earlier search.
        waitFor("the product", () -> shown(grid, "康师傅老坛酸菜面") && !shown(grid, "纯净水 550ml"));
        row(grid, "康师傅老坛酸菜面", R.id.productLayout).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Starting from the minimum 2, three adds stop at the stock 4 instead of reaching 5, and
        // the last one shows the stock toast.
        for (int i = 0; i < 3; i++) {
            dialog.findViewById(R.id.goods_num_add).performClick();
        }
        assertEquals("4", text(dialog, R.id.goods_num_tv));
        assertEquals("此货物库存不足!", ShadowToast.getTextOfLatestToast());
        // Confirming stores the capped quantity of 4.
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals(4, cart().get(0).getSelectedNum());
    }
}
