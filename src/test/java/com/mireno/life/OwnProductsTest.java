/*
 * Drives the shop owner's product screens under Robolectric against the test server. Each test
 * signs in with a shop, seeds products through server.products, opens activities, and clicks
 * through lists, popups and dialogs. It then checks both what the screens show and the records the
 * server holds. The private helpers find views by their shown text and climb parent views to the
 * row, tile or list child that owns them, so a product can be acted on by name. Screens started by
 * another are opened from the Intent recorded by nextStarted, and results are passed back with
 * receiveResult. stocked sets shopId, and onServer reads it, so stocked must run first.
 */
package com.mireno.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.mining.app.zxing.camera.CameraManager;
import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.activity.BatchAddProductActivity;
import com.mireno.life.activity.CropImageActivity;
import com.mireno.life.activity.EditProductActivity;
import com.mireno.life.activity.ManualAddProductActivity;
import com.mireno.life.activity.ProductListActivity;
import com.mireno.life.activity.ProductManageActivity;
import com.mireno.life.activity.ProductRecommendActivity;
import com.mireno.life.activity.ProductSearchActivity;
import com.mireno.life.activity.ScanProductActivity;
import com.mireno.life.activity.ShopMyGoodSearchActivity;
import com.mireno.life.activity.ShopProductCategoryActivity;
import com.mireno.life.activity.ShopProductCategoryManagerActivity;
import com.mobeta.android.dslv.DragSortListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shop's own products, the platform catalogue, scanning, adding by hand, categories and recommendations. */
@Config(qualifiers = "w400dp-h3000dp")
public class OwnProductsTest extends AppTestCase {

    /**
     * Set by stocked on each sign-in. onServer and the direct server.products calls in the tests
     * use it to address the current shop's records.
     */
    private String shopId;

    /** Signs in and puts these catalogue products into the shop, each with stock 5 (on sale). */
    private List<JsonObject> stocked(String... catalogueIds) throws Exception {
        // Sign-in comes first because the shop id it returns is what importInto needs. With no
        // catalogue ids, as in stocked(), only the sign-in happens and the loop below does
        // nothing.
        shopId = signInWithShop().get("shopid").getAsString();
        List<JsonObject> products = server.products.importInto(shopId, catalogueIds);
        // Only the products passed here get stock 5. Products imported separately, as 1005 and
        // 1002 are in some tests, are expected in the sold-out list instead of on sale.
        for (JsonObject product : products) {
            product.addProperty("stock", "5");
        }
        return products;
    }

    /**
     * Looks the product up again on the server by its id, so the result reflects what the screens
     * changed. It is null once the product is deleted, which the delete checks assert.
     */
    private JsonObject onServer(JsonObject product) {
        return server.products.product(shopId, product.get("id").getAsString());
    }

    private static View find(View root, String text) {
        // Takes the first view that showing finds under root, or null when none shows the text, so
        // callers can test presence with a null check.
        ArrayList<View> found = showing(root, text);
        return found.isEmpty() ? null : found.get(0);
    }

    private static boolean shown(Activity screen, String text) {
        // Searches the window's whole tree from the decor view, so headers, grid tiles and list
        // rows all count as shown.
        return find(screen.getWindow().getDecorView(), text) != null;
    }

    /** The view with this id in the row (or grid tile) that shows the text. */
    private static View inRow(Activity screen, String text, int id) {
        // Climbs from the view showing the text until an enclosing view holds the id. The loop
        // assumes the text is shown and some ancestor, such as the row or tile, contains that id.
        View view = find(screen.getWindow().getDecorView(), text);
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        return view.findViewById(id);
    }

    private static void pressEnter(Activity screen, int id) {
        // Dispatches only the key-down event of Enter; the search tests rely on that alone to
        // start a search.
        screen.findViewById(id).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private static void clickItem(AdapterView<?> list, String text) {
        View row = find(list, text);
        // Climbs to the list's direct child, because getPositionForView and performItemClick work
        // on the row views the adapter view holds, not on a text view inside them.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        int position = list.getPositionForView(row);
        // Passes the adapter's id for that position, so the item-click listener gets the same
        // position and id a real tap would give.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Taps the row's selector, then the popup's button, then the confirm dialog's OK. */
    private static void popupAction(Activity screen, String product, int selector, int button) {
        // Order matters: the selector opens the popup, the popup's button opens the confirm
        // dialog, and each is then reached as the latest of its kind.
        inRow(screen, product, selector).performClick();
        // The popup is taken as the application's latest popup window, so this relies on the
        // selector click having just opened it.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void manageListsByStateDelistsListsAndDeletes() throws Exception {
        // Three products are put on sale, and 1005 is imported without stock. The on-sale list
        // must leave 1005 out, and the header counts only the three.
        List<JsonObject> products = stocked("1001", "1002", "1004");
        server.products.importInto(shopId, "1005");
        ProductManageActivity manage = open(ProductManageActivity.class, intent(ProductManageActivity.class));
        waitFor("the products on sale", () -> shown(manage, "乐事薯片 原味 70g"));
        assertFalse(shown(manage, "奥利奥夹心饼干 116g"));
        assertEquals("全部商品(3)", text(manage, R.id.productmanagerText));

        // Delisting from the on-sale tab removes the row, and the server state of products.get(0),
        // the first stocked id, becomes 3.
        popupAction(manage, "可口可乐 330ml", R.id.product_select_indiator, R.id.product_status_button);
        waitFor("the delisted product to leave", () -> !shown(manage, "可口可乐 330ml"));
        assertEquals("3", onServer(products.get(0)).get("state").getAsString());
        // Deleting removes the server record entirely, so onServer returns null for
        // products.get(1).
        popupAction(manage, "农夫山泉 550ml", R.id.product_select_indiator, R.id.product_delete_button);
        waitFor("the deleted product to leave", () -> !shown(manage, "农夫山泉 550ml"));
        assertNull(onServer(products.get(1)));

        // The sold-out tab shows 1005, which has no stock set. The off-shelf tab shows the product
        // delisted above.
        manage.findViewById(R.id.button_soldout).performClick();
        waitFor("the sold-out products", () -> shown(manage, "奥利奥夹心饼干 116g"));
        manage.findViewById(R.id.button_offshelf).performClick();
        waitFor("the products off the shelf", () -> shown(manage, "可口可乐 330ml"));
        // The same popup button on the off-shelf tab lists the product again: state goes back to 1
        // and the row leaves that tab.
        popupAction(manage, "可口可乐 330ml", R.id.product_select_indiator, R.id.product_status_button);
        waitFor("the listed product to leave", () -> !shown(manage, "可口可乐 330ml"));
        assertEquals("1", onServer(products.get(0)).get("state").getAsString());
    }

    @Test
    public void editSavesRecommendsAndDeletes() throws Exception {
        JsonObject product = stocked("1001").get(0);
        ProductManageActivity manage = open(ProductManageActivity.class, intent(ProductManageActivity.class));
        waitFor("the product", () -> shown(manage, "可口可乐 330ml"));
        clickItem((ListView) manage.findViewById(android.R.id.list), "可口可乐 330ml");
        // The editor's intent is kept because it is used twice: for the save and again to reopen
        // the editor for recommend and delete.
        Intent edit = nextStarted(manage);

        EditProductActivity editor = open(EditProductActivity.class, edit);
        type(editor, R.id.nameEdit, "可口可乐 330ml 罐装");
        type(editor, R.id.priceEdit, "3.50");
        type(editor, R.id.stockEdit, "24");
        // rightText saves. The wait for isFinishing ensures the server has the new price and stock
        // before they are read.
        editor.findViewById(R.id.rightText).performClick();
        waitFor("the save", editor::isFinishing);
        assertEquals("3.50", onServer(product).get("price").getAsString());
        assertEquals("24", onServer(product).get("stock").getAsString());
        // The editor's result is handed to the manage screen by hand, which then shows the new
        // name in its row.
        shadowOf(manage).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        waitFor("the edited row", () -> shown(manage, "可口可乐 330ml 罐装"));

        EditProductActivity again = open(EditProductActivity.class, edit);
        again.findViewById(R.id.recommendButton).performClick();
        waitFor("the recommendation", () -> "取消推荐".equals(text(again, R.id.recommendButton)));
        assertTrue(onServer(product).get("recommend").getAsBoolean());
        // Recommending also sets refreshRecommendProductListAction true in the shared preferences,
        // besides the recommend flag on the server.
        assertTrue(PreferenceHelper.getInstance().getBoolean(AppConstants.refreshRecommendProductListAction, false));
        again.findViewById(R.id.deleteButton).performClick();
        waitFor("the deletion", again::isFinishing);
        assertNull(onServer(product));
    }

    @Test
    public void searchOwnProductsDelistsListsAndDeletes() throws Exception {
        List<JsonObject> products = stocked("1001", "1003", "1004");
        ShopMyGoodSearchActivity search = open(ShopMyGoodSearchActivity.class, intent(ShopMyGoodSearchActivity.class));
        // The keyword ml matches the drinks but not the 70g crisps, which the assertFalse below
        // checks.
        type(search, R.id.search_input, "ml");
        pressEnter(search, R.id.search_input);
        waitFor("the found products", () -> shown(search, "康师傅冰红茶 500ml"));
        assertFalse(shown(search, "乐事薯片 原味 70g"));
        // btn_popup_shelf toggles: here it delists (state 3), and further down on the same product
        // it lists again (state 1).
        popupAction(search, "可口可乐 330ml", R.id.product_select_indiator, R.id.btn_popup_shelf);
        waitFor("the delisted product to leave", () -> !shown(search, "可口可乐 330ml"));
        assertEquals("3", onServer(products.get(0)).get("state").getAsString());
        popupAction(search, "康师傅冰红茶 500ml", R.id.product_select_indiator, R.id.btn_popup_delete);
        waitFor("the deleted product to leave", () -> !shown(search, "康师傅冰红茶 500ml"));
        assertNull(onServer(products.get(1)));
        // found again off the shelf, it is put back on it
        pressEnter(search, R.id.search_input);
        waitFor("the product off the shelf", () -> shown(search, "可口可乐 330ml"));
        popupAction(search, "可口可乐 330ml", R.id.product_select_indiator, R.id.btn_popup_shelf);
        waitFor("the listed product to leave", () -> !shown(search, "可口可乐 330ml"));
        assertEquals("1", onServer(products.get(0)).get("state").getAsString());
    }

    @Test
    public void importFromCatalogueSearchRefreshesTheList() throws Exception {
        // Only signs in; 1002 is then imported without stock, so it appears in the sold-out list.
        stocked();
        server.products.importInto(shopId, "1002");
        // Built through a controller instead of open, so the manage screen can be paused and
        // stopped while search is in front and resumed later to show the import.
        ActivityController<ProductManageActivity> manage = Robolectric.buildActivity(ProductManageActivity.class,
                intent(ProductManageActivity.class)).setup();
        manage.get().findViewById(R.id.button_soldout).performClick();
        waitFor("the sold-out list", () -> shown(manage.get(), "农夫山泉 550ml"));
        manage.get().findViewById(R.id.productmanagerEditButton).performClick();
        ProductSearchActivity search = open(ProductSearchActivity.class, nextStarted(manage.get()));
        manage.pause().stop();

        // Starting with nothing selected only toasts a prompt; no request is made.
        search.findViewById(R.id.text_start_stock).performClick();
        assertEquals("请选择要添加的商品", toast());
        type(search, R.id.edit_product_keyword, "ml");
        pressEnter(search, R.id.edit_product_keyword);
        waitFor("the catalogue products", () -> shown(search, "海天生抽 500ml"));
        // Both tiles are tapped but one item is expected: 1002 is already in the shop, and only
        // the cola is then seen imported.
        inRow(search, "可口可乐 330ml", R.id.grid_item_container).performClick();
        inRow(search, "农夫山泉 550ml", R.id.grid_item_container).performClick();
        assertEquals("1件", text(search, R.id.text_sel_pro_number));
        search.findViewById(R.id.text_start_stock).performClick();
        waitFor("the import", () -> "添加成功".equals(toast()));
        // A successful import leaves the string refresh under refreshProductListAction; resuming
        // the manage screen then shows the new product.
        assertEquals("refresh", PreferenceHelper.getInstance().getString(AppConstants.refreshProductListAction, ""));

        manage.start().resume();
        waitFor("the imported product", () -> shown(manage.get(), "可口可乐 330ml"));
    }

    @Test
    public void batchAddByCategory() throws Exception {
        stocked();
        BatchAddProductActivity batch = open(BatchAddProductActivity.class, intent(BatchAddProductActivity.class));
        waitFor("the catalogue's categories", () -> shown(batch, "休闲零食"));
        // Tapping a category row starts the product list with that category's id, 2 for this one.
        clickItem((ListView) batch.findViewById(R.id.shop_product_category_listview), "休闲零食");
        Intent list = nextStarted(batch);
        assertEquals("2", list.getStringExtra("categoryId"));

        ProductListActivity products = open(ProductListActivity.class, list);
        waitFor("the category's products", () -> shown(products, "奥利奥夹心饼干 116g"));
        assertFalse(shown(products, "可口可乐 330ml"));
        // One tile is selected and added. The shop had no products, so the new record gets id 1,
        // and its productid 1005 shows that the chosen catalogue item was imported.
        inRow(products, "奥利奥夹心饼干 116g", R.id.grid_item_container).performClick();
        products.findViewById(R.id.addToListButton).performClick();
        waitFor("the import", products::isFinishing);
        assertEquals("1005", server.products.product(shopId, "1").get("productid").getAsString());
    }

    @Test
    public void productAddedMeanwhileIsRefusedWithItsReason() throws Exception {
        stocked();
        // The categoryId extra opens the list directly, without the category screen.
        ProductListActivity products = open(ProductListActivity.class, intent(ProductListActivity.class).putExtra("categoryId", "2"));
        waitFor("the category's products", () -> shown(products, "奥利奥夹心饼干 116g"));
        // The selection is made before the server-side import, so the add request meets a product
        // that is already in the shop.
        inRow(products, "奥利奥夹心饼干 116g", R.id.grid_item_container).performClick();
        // another device adds it meanwhile: the refusal's reason is shown, not the 如何开通 dialog
        server.products.importInto(shopId, "1005");
        products.findViewById(R.id.addToListButton).performClick();
        waitFor("the refusal", () -> "商品已在店铺中".equals(toast()));
    }

    @Test
    public void scannedBarcodeIsLookedUp() throws Exception {
        stocked();
        ProductSearchActivity search = open(ProductSearchActivity.class, intent(ProductSearchActivity.class));
        // A keyword search first fills the grid, so the barcode's lookup can be seen replacing
        // those results.
        type(search, R.id.edit_product_keyword, "ml");
        pressEnter(search, R.id.edit_product_keyword);
        waitFor("the keyword's products", () -> shown(search, "海天生抽 500ml"));
        search.findViewById(R.id.text_scan_add).performClick();
        Intent scanIntent = nextStarted(search);
        // a silent ringer: no beep, only the vibration
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // The scanner is opened from the intent that text_scan_add started, and its result later
        // goes back to search under that intent.
        ScanProductActivity scan = open(ScanProductActivity.class, scanIntent);
        // surfaceCreated is called directly with the preview's holder so the scanner sets up its
        // camera side before a frame is fed.
        scan.surfaceCreated(((SurfaceView) scan.findViewById(R.id.preview_view)).getHolder());

        // The EAN-13 code is rendered as a 400 by 100 bit matrix. The loop paints it pixel by
        // pixel, opaque black where a bit is set and opaque white elsewhere.
        BitMatrix code = new MultiFormatWriter().encode("6900000000069", BarcodeFormat.EAN_13, 400, 100);
        Bitmap frame = Bitmap.createBitmap(code.getWidth(), code.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                frame.setPixel(x, y, code.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        // deliverFrame returns true when the frame is taken. Decoding then finishes the scanner
        // with the digits under qrCode in its result.
        assertTrue(CameraManager.get().deliverFrame(frame));
        waitFor("the decoded code", scan::isFinishing);
        Intent result = shadowOf(scan).getResultIntent();
        assertEquals("6900000000069", result.getStringExtra("qrCode"));

        // Receiving the scan result makes the search screen look the barcode up, showing its
        // product and dropping the keyword results.
        shadowOf(search).receiveResult(scanIntent, Activity.RESULT_OK, result);
        waitFor("the product of the barcode", () -> shown(search, "金龙鱼大豆油 5L"));
        assertFalse(shown(search, "海天生抽 500ml"));
    }

    @Test
    public void unknownBarcodeIsAddedByHandWithCategoryAndPhoto() throws Exception {
        stocked();
        // A qrCode extra that matches no catalogue product makes the search screen start the
        // manual-add screen. That screen shows the barcode in a disabled field.
        Intent search = intent(ProductSearchActivity.class).putExtra("qrCode", "6900000000991");
        Intent manualIntent = nextStarted(open(ProductSearchActivity.class, search));
        ManualAddProductActivity manual = open(ManualAddProductActivity.class, manualIntent);
        assertEquals("6900000000991", text(manual, R.id.manual_barcode_input));
        assertFalse(manual.findViewById(R.id.manual_barcode_input).isEnabled());

        // Submit checks the fields in order: name, then category, then photo. Each missing field
        // is refused with its own toast until it is filled.
        manual.findViewById(R.id.manual_submit_btn).performClick();
        assertEquals("请输入商品名称", toast());
        type(manual, R.id.manual_name_input, "自制酸梅汤");
        type(manual, R.id.manual_price_input, "5");
        type(manual, R.id.manual_stock_input, "10");
        manual.findViewById(R.id.manual_submit_btn).performClick();
        assertEquals("请选择商品分类", toast());

        manual.findViewById(R.id.manual_category_text).performClick();
        Intent pick = nextStarted(manual);
        ShopProductCategoryActivity categories = open(ShopProductCategoryActivity.class, pick);
        waitFor("the platform's categories", () -> shown(categories, "饮料"));
        clickItem((ListView) categories.findViewById(R.id.shop_product_category_list), "饮料");
        // The picked category comes back through the category screen's result, and its name is
        // shown in the field.
        shadowOf(manual).receiveResult(pick, Activity.RESULT_OK, shadowOf(categories).getResultIntent());
        assertEquals("饮料", text(manual, R.id.manual_category_text));
        manual.findViewById(R.id.manual_submit_btn).performClick();
        assertEquals("请选择商品照片", toast());

        // A 300 by 300 PNG is written to the cache directory for the gallery result to point at.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        manual.findViewById(R.id.manual_product_image).performClick();
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.menu_list);
        // The option at position 1 of the photo menu leads to the gallery intent taken next.
        options.performItemClick(options.getChildAt(1), 1, 1);
        Intent gallery = nextStarted(manual);
        // The gallery result carries the file's path as its Uri, after which the manual screen
        // starts the cropper.
        shadowOf(manual).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse(photo.getPath())));
        Intent cropIntent = nextStarted(manual);
        CropImageActivity crop = open(CropImageActivity.class, cropIntent);
        crop.findViewById(R.id.confirm_button).performClick();
        // The cropper's result returns the image to the form, and only then can submit succeed.
        shadowOf(manual).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        manual.findViewById(R.id.manual_submit_btn).performClick();
        waitFor("the new product", manual::isFinishing);
        JsonObject product = server.products.product(shopId, "1");
        assertEquals("自制酸梅汤", product.get("name").getAsString());
        assertEquals("6900000000991", product.get("barcode").getAsString());
        // The uploaded photo is stored on the server under a product/ path.
        assertTrue(product.get("imgurl").getAsString().startsWith("product/"));
    }

    @Test
    public void categoriesAreDraggedIntoOrderAndPicked() throws Exception {
        // Three stocked products give three shop categories, so the header reads 3.
        stocked("1001", "1004", "1006");
        ProductManageActivity manage = open(ProductManageActivity.class, intent(ProductManageActivity.class));
        waitFor("the products", () -> shown(manage, "可口可乐 330ml"));
        manage.findViewById(R.id.productmanagerImageButton).performClick();
        Intent pick = nextStarted(manage);
        ShopProductCategoryActivity categories = open(ShopProductCategoryActivity.class, pick);
        waitFor("the shop's categories", () -> shown(categories, "粮油调味"));
        assertEquals("所有分类(3)", text(categories, R.id.shop_product_category_all_category));
        // The edit button is tapped twice. The first tap allows dragging; moveItem moves the first
        // category to the end; the second tap saves and finishes.
        categories.findViewById(R.id.shop_product_category_edit).performClick();
        ((DragSortListView) categories.findViewById(R.id.shop_product_category_list)).moveItem(0, 2);
        categories.findViewById(R.id.shop_product_category_edit).performClick();
        waitFor("the order to be saved", categories::isFinishing);

        // Reopened with the same intent to read the saved order. 饮料 was first before the move, and
        // moving item 0 to 2 put it last.
        ShopProductCategoryActivity sorted = open(ShopProductCategoryActivity.class, pick);
        waitFor("the sorted categories", () -> shown(sorted, "饮料"));
        assertEquals("[休闲零食, 粮油调味, 饮料]", names(sorted));
        clickItem((ListView) sorted.findViewById(R.id.shop_product_category_list), "休闲零食");
        // Returning the picked category filters the manage list to it: only the crisps remain, and
        // the count is 1.
        shadowOf(manage).receiveResult(pick, Activity.RESULT_OK, shadowOf(sorted).getResultIntent());
        waitFor("the category's products", () -> !shown(manage, "可口可乐 330ml"));
        assertTrue(shown(manage, "乐事薯片 原味 70g"));
        assertEquals("休闲零食(1)", text(manage, R.id.productmanagerText));

        ShopProductCategoryManagerActivity manager = open(ShopProductCategoryManagerActivity.class,
                intent(ShopProductCategoryManagerActivity.class));
        waitFor("the categories to sort", () -> shown(manager, "饮料"));
        // EditUp moves 饮料 one place up, from third to second, giving [休闲零食, 饮料, 粮油调味] once saved.
        inRow(manager, "饮料", R.id.EditUp).performClick();
        manager.findViewById(R.id.titlebar_right_text).performClick();
        waitFor("the order to be saved", manager::isFinishing);
        ShopProductCategoryActivity resorted = open(ShopProductCategoryActivity.class, pick);
        waitFor("the sorted categories", () -> shown(resorted, "饮料"));
        assertEquals("[休闲零食, 饮料, 粮油调味]", names(resorted));
    }

    /**
     * Reads the adapter's items, not the rows on screen, so the whole order is compared, in
     * List.toString form such as [a, b, c].
     */
    private static String names(ShopProductCategoryActivity categories) {
        ListView list = (ListView) categories.findViewById(R.id.shop_product_category_list);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((com.mireno.life.bean.ProductCategoryItemBean) list.getAdapter().getItem(i)).name);
        }
        return names.toString();
    }

    @Test
    public void recommendedProductsShowAndLeaveWhenUnmarked() throws Exception {
        JsonObject product = stocked("1001", "1004").get(0);
        // Only 1001 is marked recommended. recommendProductKey set to 6 is the number the tip
        // names, so with one recommended item the tip says fewer than 6.
        product.addProperty("recommend", true);
        PreferenceHelper.getInstance().putInt(AppConstants.recommendProductKey, 6);
        // A controller is used so the list can be stopped while the editor is in front and resumed
        // afterwards.
        ActivityController<ProductRecommendActivity> controller = Robolectric.buildActivity(ProductRecommendActivity.class,
                intent(ProductRecommendActivity.class)).setup();
        ProductRecommendActivity recommends = controller.get();
        waitFor("the recommended products", () -> shown(recommends, "可口可乐 330ml"));
        assertFalse(shown(recommends, "乐事薯片 原味 70g"));
        assertEquals("推荐商品（1）", text(recommends, R.id.productmanagerText));
        assertEquals("推荐商品少于6个，无法在首页上展示", text(recommends, R.id.recommend_product_tip));

        clickItem((ListView) recommends.findViewById(android.R.id.list), "可口可乐 330ml");
        EditProductActivity editor = open(EditProductActivity.class, nextStarted(recommends));
        // Stopped here and resumed after the withdrawal, so it is the reload on resume that drops
        // the product and shows the count 0.
        controller.pause().stop();
        assertEquals("取消推荐", text(editor, R.id.recommendButton));
        editor.findViewById(R.id.recommendButton).performClick();
        waitFor("the recommendation to be withdrawn", () -> "设置推荐".equals(text(editor, R.id.recommendButton)));
        assertFalse(onServer(product).get("recommend").getAsBoolean());
        controller.start().resume();
        waitFor("the list without it", () -> "推荐商品（0）".equals(text(recommends, R.id.productmanagerText)));
    }
}
