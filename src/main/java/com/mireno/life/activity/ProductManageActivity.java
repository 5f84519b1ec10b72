/*
 * Manages the shop's own products as a paged pull-to-refresh list, filtered by category and state,
 * with a popup per item for editing, putting on or taking off the shelf, and deleting. requestList
 * sends categoryId, productState, pageSize and pageNo. handleResult merges list pages (code 24)
 * into products and removes selectedProduct after a state change (39) or a deletion (40).
 * selectedProduct is the shared target: onViewClicked and onItemClick set it, and the popup
 * buttons, the confirm listeners and the result of request 102 all act on it. When opened with
 * isFromRecommendPage, the screen hides the filter tabs and item selectors.
 */
package com.mireno.life.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.adapter.ProductListAdapter2;
import com.mireno.life.adapter.ProductSelectListener;
import com.mireno.life.bean.ProductBean;
import com.mireno.life.bean.ProductListBean;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.UserInfoCallback;
import com.mireno.life.parser.ProductListParser;
import com.mireno.life.request.ProductRequestBuilder;
import com.mireno.life.util.ConfirmDialog;

import java.util.ArrayList;

public class ProductManageActivity extends BaseActivity implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener ,OnRefreshListener2<ListView>,ProductSelectListener{
    /**
     * Category "0" is the all-products view, where the header shows the total count.
     */
    private String categoryId = "0";
    /**
     * State filter sent with every list request. State "3" is the one whose popup offers putting
     * products on the shelf (上架) instead of taking them off (下架). Like the other unqualified
     * members, it is package-private, so the tab and confirm listener classes in this package that
     * receive this activity can reach it.
     */
    String productState = "1";
    RadioGroup filterGroup;
    PullToRefreshListView listRefresh;
    private ListView listView;
    private ProductListAdapter2 productAdapter;
    /**
     * Ten items per page, and page n is the last once n*10 reaches totalCount. For example, 25
     * items end at page 3.
     */
    private int pageSize = 10;
    int pageNo = 1;
    private int totalCount = 0;
    /**
     * Set before a request whose result should replace products instead of being appended.
     */
    boolean needRefresh = false;
    private ArrayList<ProductBean> products = new ArrayList<ProductBean>();
    /**
     * The product that the popup, edit screen or confirm dialog acts on. handleResult and
     * onActivityResult remove or update this exact instance in products.
     */
    ProductBean selectedProduct = null;

    private ImageButton searchShopButton;
    private ImageButton backButton;
    private ImageButton searchButton;
    private TextView titleText;
    LinearLayout categoryLayout;
    private TextView categoryText;
    private ImageButton categoryArrow;
    private boolean fromRecommend;
    private PopupWindow moreMenu;
    private PopupWindow popupWindow;
    /**
     * Row view the current popup was opened from, kept for onDismiss.
     */
    private View anchorView;

    private Button upButton = null;
    private Button statusButton = null;
    private Button deleteButton = null;
    Dialog confirmDialog = null;

    private int menuMargin = 0;
    /**
     * Distance in pixels by which the item popup is lifted over its anchor, read from a dimension
     * resource in initData.
     */
    private int popupYOffset = 0;

    /**
     * Sends only the new state and leaves the other updateProduct fields empty. The reply is
     * tagged 39, and handleResult then removes selectedProduct from the list.
     */
    void updateProductState(String productId, String state) {
        HttpHelper.postEntity(this, new ProductRequestBuilder().buildUrl(AppConstants.productUpdateUrl), ProductRequestBuilder.updateProduct(productId, "", "", state, ""), new UserInfoCallback(39));
    }

    /**
     * Empties the shown list in place; the adapter is notified only if the first page has already
     * created it.
     */
    void clearProductList() {
        products.clear();
        if (productAdapter != null) {
            productAdapter.notifyDataSetChanged();
        }
    }

    void resetPageNo() {
        pageNo = 1;
    }

    /**
     * Deletion uses the same update call with state "-1", and its reply is tagged 40.
     */
    void deleteProduct(String productId) {
        HttpHelper.postEntity(this, new ProductRequestBuilder().buildUrl(AppConstants.productUpdateUrl), ProductRequestBuilder.updateProduct(productId, "", "", "-1", ""), new UserInfoCallback(40));
    }

    /**
     * Results arrive tagged 24 and are handled by handleResult and handleError.
     */
    final void requestList() {
        HttpHelper.postEntity(this, new ProductRequestBuilder().buildUrl(AppConstants.shopProductListUrl), ProductRequestBuilder.listProductsByCategoryAndState(this.categoryId, this.productState, String.valueOf(this.pageSize), String.valueOf(this.pageNo)), new ProductListParser(24));
    }

    @Override
    public final void initViews() {
        setContentView(R.layout.activity_product_manage);
    }

    @Override
    public final void onViewClicked(View view) {
        // The row passes its ProductBean as the view tag, and that bean becomes the target of the
        // popup's buttons.
        selectedProduct = (ProductBean) view.getTag();
        // Only one popup is kept at a time: any previous one is dismissed, and a new window with
        // fresh button references is built for each tap.
        if(popupWindow != null && popupWindow.isShowing()) {
        	popupWindow.dismiss();
        	popupWindow = null;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.widget_product_operate, null);
        upButton = (Button) layout.findViewById(R.id.product_up_button);
        statusButton = (Button) layout.findViewById(R.id.product_status_button);
        deleteButton = (Button) layout.findViewById(R.id.product_delete_button);
        popupWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The status button's label follows the current filter: "put on shelf" in state "3" and
        // "take off shelf" otherwise. onClick uses the same test to pick the matching confirm
        // dialog.
        if("3".equals(productState)) {
        	statusButton.setText("上架");
        }else {
        	statusButton.setText("下架");
        }
        popupWindow.setOnDismissListener(this);
        // The popup is not focusable, but touches outside it close it; a transparent background is
        // set along with that.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The negative y offset lifts the popup by popupYOffset, so it overlaps the row instead of
        // sitting below it.
        popupWindow.showAsDropDown(view,0,-popupYOffset);
        popupWindow.update();
        upButton.setOnClickListener(this);
        statusButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        anchorView = view;
    }
    
    @Override
    public final void handleResult(ResponseMessage message, Object result) {
        boolean showSelector = false;
        if (message.code == 24) {
            ProductListBean productListBean = (ProductListBean) result;
            // Only the all-products view shows the total in the header; category views keep the
            // text set in onActivityResult.
            if("0".equals(categoryId)) {
            	categoryText.setText(("全部商品(" + productListBean.totalcount + ")"));
            }
            if (productListBean.totalcount != null && productListBean.totalcount.length() > 0){
                totalCount = Integer.parseInt(productListBean.totalcount);
            }
            if (needRefresh) {
                needRefresh = false;
                products.clear();
            }
            if (productListBean.productList != null && productListBean.productList.size() > 0) {
                products.addAll(productListBean.productList);
            }
            if (productAdapter == null) {
                productAdapter = new ProductListAdapter2(this, products, this);
                ProductListAdapter2 productListAdapter = productAdapter;
                // Selectors are shown only in normal mode, and this is decided once, when the
                // adapter is first created.
                if (!fromRecommend) {
                    showSelector = true;
                }
                productListAdapter.setShowSelector(showSelector);
                listView.setAdapter(productAdapter);
            } else {
                productAdapter.notifyDataSetChanged();
            }
            listRefresh.onRefreshComplete();
            // When every page is loaded only pull-down refresh remains; otherwise both directions
            // stay on. For example, with 25 items, page 2 gives 20 < 25 (both directions) and page
            // 3 gives 30 >= 25 (pull-down only).
            if (pageNo * pageSize >= totalCount) {
                listRefresh.setMode(Mode.PULL_FROM_START);
            } else {
                listRefresh.setMode(Mode.BOTH);
            }
            dismissProgress();
        } else if (message.code == 40) {
            if (selectedProduct != null) {
                products.remove(selectedProduct);
            }
            productAdapter.notifyDataSetChanged();
            dismissProgress();
        } else if (message.code == 39) {
            if (selectedProduct != null) {
                products.remove(selectedProduct);
            }
            productAdapter.notifyDataSetChanged();
            dismissProgress();
        }
    }

	@Override
    public final void handleError(ResponseMessage message, String error) {
        super.handleError(message, error);
        // Undoes the page increment of a failed load-more, so the next pull asks for the same
        // page. A first-page failure leaves pageNo at 1.
        if (message.code == 24 && pageNo > 1) {
            pageNo--;
        }
        listRefresh.onRefreshComplete();
    }

    @Override
    public final void initData() {
    	// When launched with a "from" extra, the screen uses a custom exit, which onExitCustom
    	// turns into a move to ShopHomeActivity.
    	if(getIntent().getSerializableExtra("from") != null) {
			setCustomExit();
		}
    	menuMargin = (int) getResources().getDimension(R.dimen.product_operate_margin);
    	popupYOffset = (int) getResources().getDimension(R.dimen.product_list_popup_y_offset);
        showLoading();
        requestList();
    }

    @Override
    public final void initListeners() {
    	searchShopButton = (ImageButton) findViewById(R.id.searchShopButton);
		searchShopButton.setOnClickListener(this);
		
        // Read here because handleResult uses it to decide on selectors when the adapter is
        // created.
        fromRecommend = getIntent().getBooleanExtra("isFromRecommendPage", false);
        backButton = (ImageButton) findViewById(R.id.productmanagerBackButton);
        backButton.setOnClickListener(this);
        searchButton = (ImageButton) findViewById(R.id.productmanagerEditButton);
        searchButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.productmanagerTitleText);
        categoryLayout = (LinearLayout) findViewById(R.id.productmanagerButton);
        categoryLayout.setOnClickListener(this);
        listRefresh = (PullToRefreshListView) findViewById(R.id.productListRefresh);
        ListView listView;
        listView = listRefresh.getRefreshableView();
        this.listView = listView;
        filterGroup = (RadioGroup) findViewById(R.id.productManagerHeader);
        categoryText = (TextView) findViewById(R.id.productmanagerText);
        categoryArrow = (ImageButton) findViewById(R.id.productmanagerImageButton);
        categoryArrow.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // Recommend mode shows a plain title and hides the filter tabs. The search button is
        // INVISIBLE rather than GONE, so it still holds its place, and the category layout is
        // hidden in both modes.
        if (fromRecommend) {
            categoryLayout.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            filterGroup.setVisibility(View.GONE);
            searchButton.setVisibility(View.INVISIBLE);
        } else {
            categoryLayout.setVisibility(View.GONE);
            filterGroup.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
        } 
        listRefresh.setMode(Mode.BOTH);
        listRefresh.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
        listRefresh.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
        listRefresh.setOnRefreshListener(this);
        filterGroup.setOnCheckedChangeListener(new ProductManageTabListener(this));
    }

    @Override
    public final void onResumed() {
        // Clears the flag before reloading, so one add from ProductListActivity triggers exactly
        // one reload.
        if (PreferenceHelper.getInstance().getString(AppConstants.refreshProductListAction, "").length() > 0) {
            PreferenceHelper.getInstance().putString(AppConstants.refreshProductListAction, "");
            listRefresh.setRefreshing();
            // the served PullToRefresh shows the spinner only; the pull-down handler loads the list
            onPullDownToRefresh(listRefresh);
        }
    }

    @Override
    public final boolean processMessage() {
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Ends the refreshing state and leaves only pull-down enabled, the same state as after the
        // last page; returning true marks the message as handled.
        listRefresh.onRefreshComplete();
        listRefresh.setMode(Mode.PULL_FROM_START);
        return true;
    }

    @Override
    public final void onExitCustom() {
        super.onExitCustom();
        // Mirrors initData: with the "from" extra the user goes to ShopHomeActivity and this
        // screen finishes; otherwise it performs a normal back.
        if(getIntent().getSerializableExtra("from") != null) {
			Intent intent = new Intent();
			intent.setClass(this, ShopHomeActivity.class);
			startActivity(intent);
			finish();
		}else {
			handleBackPressed();
		}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
    	super.onActivityResult(requestCode, resultCode, data);
    	// Request 101 is the category picker. Its chosen id becomes the filter, and the list
    	// restarts at page 1, replacing the old items. A returned count is appended; for example,
    	// name "Drinks" with count 12 shows "Drinks(12)".
    	if(requestCode == 101 && resultCode == Activity.RESULT_OK) {
    		categoryId = data.getStringExtra("categoryId");
            String categroyName = data.getStringExtra("categoryName");
            String count = data.getStringExtra("categoryCount");
            categoryText.setText(categroyName);
            if(count != null && count.length() > 0) {
            	categoryText.setText(categoryText.getText().toString().trim() + "(" + count + ")");
            }
            pageNo = 1;
            needRefresh = true;
            showLoading();
            requestList();
    	}else if(requestCode == 102 && resultCode == Activity.RESULT_OK) {
    		if(selectedProduct != null) {
    			String price = data.getStringExtra("price");
        		String stock = data.getStringExtra("stock");
        		String name = data.getStringExtra("name");
        		if(price != null && stock != null && name != null) {
        			selectedProduct.price = price;
                	selectedProduct.stock = stock;
                	selectedProduct.name = name;
        		}else {
        			products.remove(selectedProduct);
        		}
            	productAdapter.notifyDataSetChanged();
    		}
    	}
    }

    @Override
    public void onClick(View v) {
    	Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.productmanagerBackButton:
            	this.onExitCustom();
                break;
            case R.id.productmanagerEditButton:
            	intent.setClass(this, ProductSearchActivity.class);
        		startActivity(intent);
                break;
            case R.id.searchShopButton:
            	intent.setClass(this, ShopMyGoodSearchActivity.class);
        		startActivity(intent);
                break;
            case R.id.productmanagerButton:
            	intent.setClass(this, ShopProductCategoryManagerActivity.class);
        		startActivity(intent);
                break;
            case R.id.productmanagerImageButton:
            	intent.setClass(this, ShopProductCategoryActivity.class);
            	// Passes the current state filter; the choice comes back through onActivityResult
            	// with request 101.
            	intent.putExtra("proudctState", productState);
    			this.startActivityForResult(intent, 101);
    			break;
            case R.id.product_up_button:
            	// Each popup action closes the popup first, and edits return through request 102.
            	popupWindow.dismiss();
            	intent.putExtra("productBean", selectedProduct);
            	intent.setClass(this, EditProductActivity.class);
            	startActivityForResult(intent, 102);
                break;
            case R.id.product_status_button:
            	popupWindow.dismiss();
            	// Uses the same state test as the label in onViewClicked, so the dialog matches
            	// the button text.
            	if("3".equals(productState)) {
            		confirmDialog = ConfirmDialog.showConfirm(this, "", "确定要上架商品吗？", new ProductListingConfirmListener(this));
            	}else {
            		confirmDialog = ConfirmDialog.showConfirm(this, "", "确定要下架商品吗？", new ProductDelistConfirmListener(this));
            	}
                break;
            case R.id.product_delete_button:
            	popupWindow.dismiss();
            	confirmDialog = ConfirmDialog.showConfirm(this, "", "确定要删除商品吗？", new ProductDeleteConfirmListener(this));
                break;
            case R.id.product_item_more_img_btn:
            case R.id.product_more_empty:
            	moreMenu.dismiss();
				break;
            case R.id.productmanager_more_product_scan:
            	moreMenu.dismiss();
            	intent.setClass(this, ScanProductActivity.class);
        		startActivity(intent);
				break;
            case R.id.productmanager_more_product_add:
            	moreMenu.dismiss();
            	intent.setClass(this, ManualAddProductActivity.class);
            	startActivityForResult(intent, 100);
				break;
            case R.id.productmanager_more_product_batch:
            	moreMenu.dismiss();
            	intent.setClass(this, BatchAddProductActivity.class);
        		startActivity(intent);
				break;
        }
    }

	@Override
	public void onDismiss() {
		// Unchecks the row that opened the popup. The cast requires that anchor to be a
		// RadioButton.
		if(anchorView != null) {
			((RadioButton)anchorView).setChecked(false);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// the list's pull-to-refresh header takes position 0
		selectedProduct = products.get(position - 1);
		intent.putExtra("productBean", selectedProduct);
		intent.setClass(this, EditProductActivity.class);
		startActivityForResult(intent, 102);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
		// Restarts at page 1 and sets needRefresh, so handleResult replaces the list.
		pageNo = 1;
        needRefresh = true;
        requestList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
		// Loads the next page only while the loaded pages fall short of totalCount; otherwise a
		// delayed empty message is sent instead of a request.
		if (pageNo * pageSize < totalCount){
            pageNo++;
            requestList();
        } else {
            handler.sendEmptyMessageDelayed(0, 1000);
        }
	}
}
