/*
 * Shop management dashboard that first shows cached data and then refreshes it from the server.
 * initData shows operate figures cached on the application, product counts passed in the intent
 * and shop details from ShopStore, then posts a shop-info request. handleResult takes that
 * response (code 6, tag "shopshare"), rebuilds and caches the shop details, keeps the share data,
 * and requests operate figures only if none were cached; the code 7 reply fills balance and
 * income. Clicks open sub-screens, the shop editor (request 100) whose result refreshes the page,
 * a web preview of the shop, or a share dialog.
 */
package com.mireno.life.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.LiftApplication;
import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.bean.ShopDetailsBean;
import com.mireno.life.bean.ShopDetailsShareBean;
import com.mireno.life.bean.ShopOperateBean;
import com.mireno.life.bean.ShopShareBean;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.parser.ShopOperateParser;
import com.mireno.life.parser.ShopShareParser;
import com.mireno.life.service.DataServices;
import com.mireno.life.util.ShopStore;
import com.mireno.life.util.UrlUtils;
import com.mireno.life.view.TitleView;

public class ShopManagerActivity extends BaseActivity {

	private TitleView titleView;
	private TextView titleText;

	private TextView nameText;
	private TextView pointsText;
	private TextView categoryText;
	private TextView hoursText;
	private TextView deliveryPriceText;
	private TextView balanceText;
	private TextView incomeText;
	private TextView productNumText;
	private TextView recommendNumText;
	private ImageView shopImage;
	private RelativeLayout shopInfoLayout;

	/**
	 * Operate figures cached on the application; when null, handleResult fetches them after the
	 * shop-info reply.
	 */
	private ShopOperateBean operateBean;
	/**
	 * Balance and total income are kept as strings, shown in the account rows and passed to the
	 * sub-screens; a null balance makes the balance row ignore clicks.
	 */
	private String balance;
	private String totalIncome;

	private String defaultUrl = "https://www.baidu.com/";
	/**
	 * Uses the default icon for the placeholder, empty URI and failure cases, caches in memory and
	 * on disk, and decodes as RGB_565 (2 bytes per pixel instead of 4).
	 */
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showStubImage(R.drawable.icon_default)
			.showImageForEmptyUri(R.drawable.icon_default).showImageOnFail(R.drawable.icon_default).cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

	private TextView shopPreviewText;
	private TextView shareButton;
	IWXAPI wxApi;
	Dialog shareDialog;
	/**
	 * Share data taken from the shop-info reply in handleResult.
	 */
	ShopShareBean shareBean;

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_shop_manage);
	}

	@Override
	public final void handleResult(ResponseMessage msg, Object data) {
		// The shop-info reply arrives as a share bean that carries both the shop fields and the
		// share data.
		if (msg.code == 6 && "shopshare".equals(msg.tag)) {
			ShopDetailsShareBean bean = (ShopDetailsShareBean) data;
			// Copies each shop field into a ShopDetailsBean, the type that showShopDetails and
			// ShopStore use.
			ShopDetailsBean shopDetailsBean = new ShopDetailsBean();
			shopDetailsBean.shopid = bean.shopid;
			shopDetailsBean.categoryId = bean.categoryId;
			shopDetailsBean.name = bean.name;
			shopDetailsBean.mobile = bean.mobile;
			shopDetailsBean.category = bean.category;
			shopDetailsBean.place = bean.place;
			shopDetailsBean.address = bean.address;
			shopDetailsBean.location = bean.location;
			shopDetailsBean.deliveryDistance = bean.deliveryDistance;
			shopDetailsBean.shopHours = bean.shopHours;
			shopDetailsBean.busytime = bean.busytime;
			shopDetailsBean.shopservice = bean.shopservice;
			shopDetailsBean.deliveryPrice = bean.deliveryPrice;
			shopDetailsBean.shipment = bean.shipment;
			shopDetailsBean.qrcode = bean.qrcode;
			shopDetailsBean.imgurl = bean.imgurl;
			shopDetailsBean.state = bean.state;
			shopDetailsBean.bakPhone = bean.bakPhone;
			shopDetailsBean.shoppoints = bean.shoppoints;
			showShopDetails(shopDetailsBean);
			// The image-server prefix is added after showShopDetails, which does not read imgurl,
			// so only the cached copy holds the full image address.
			shopDetailsBean.imgurl = PreferenceHelper.getInstance().getString(AppConstants.imageServerKey, "") + shopDetailsBean.imgurl;
			ShopStore.getInstance().save(shopDetailsBean);
			// The header image comes from the stored shop-image preference, not from this bean.
			loadShopImage();
			// 保存店铺分享信息
			shareBean = bean.bean;
			
			// When operate data is not cached, the loader stays open until the code 7 reply;
			// otherwise the work ends here.
			if (operateBean == null) {
				String url = new DataServices().buildUrl(AppConstants.shopOperateApi);
				DataServices.getShopOperate();
				HttpHelper.postEntity(this, url, null, new ShopOperateParser());
			} else {
				dismissProgress();
			}

		} else if (msg.code == 7) {
			dismissProgress();
			ShopOperateBean temp = (ShopOperateBean) data;
			balance = temp.balance;
			totalIncome = temp.totalIncome;
			balanceText.setText(balance);
			incomeText.setText(totalIncome);
		}
	}

	/**
	 * Writes to views that initListeners binds, so it relies on initListeners having run first.
	 */
	@Override
	public final void initData() {
		operateBean = LiftApplication.getInstance().shopOperate;

		if (operateBean != null) {
			pointsText.setText(operateBean.points);
			balance = operateBean.balance;
			totalIncome = operateBean.totalIncome;
			balanceText.setText(balance);
			incomeText.setText(totalIncome);
		}

		// A missing or empty count extra is shown as "0"; the same holds for the recommend count
		// below.
		String product_number = this.getIntent().getStringExtra("product_num");
		if (product_number != null && !"".equals(product_number)) {
			productNumText.setText(product_number);
		} else {
			productNumText.setText("0");
		}
		String recommendproduct_number = this.getIntent().getStringExtra("recommend_product_num");
		if (recommendproduct_number != null && !"".equals(recommendproduct_number)) {
			recommendNumText.setText(recommendproduct_number);
		} else {
			recommendNumText.setText("0");
		}

		// Cached details appear at once; the shop-info reply later replaces them.
		ShopDetailsBean shopBean = ShopStore.getInstance().load();
		this.showShopDetails(shopBean);

		// Closed by dismissProgress in handleResult, in the code 6 branch or the code 7 branch.
		this.showLoading();
		String url = new DataServices().buildUrl(AppConstants.shopInfoMoreApi);
		DataServices.getShopInfoMore();
		HttpHelper.postEntity(this, url, null, new ShopShareParser("shopshare"));
	}

	@Override
	public final void initListeners() {
		titleView = (TitleView) findViewById(R.id.title_view);
		titleText = (TextView) findViewById(R.id.title_tv);
		nameText = (TextView) findViewById(R.id.name_tv);
		pointsText = (TextView) findViewById(R.id.points_tv);
		categoryText = (TextView) findViewById(R.id.category_tv);
		hoursText = (TextView) findViewById(R.id.hours_tv);
		deliveryPriceText = (TextView) findViewById(R.id.delivery_price_tv);
		balanceText = (TextView) findViewById(R.id.account_balance_tv);
		incomeText = (TextView) findViewById(R.id.account_income_tv);
		productNumText = (TextView) findViewById(R.id.product_manage_tv);
		recommendNumText = (TextView) findViewById(R.id.product_recommend_tv);
		shopImage = (ImageView) findViewById(R.id.shop_iv);
		shopInfoLayout = (RelativeLayout) findViewById(R.id.shop_info_layout);

		findViewById(R.id.account_balance_layout).setOnClickListener(this);
		findViewById(R.id.account_income_layout).setOnClickListener(this);
		findViewById(R.id.product_manage_layout).setOnClickListener(this);
		findViewById(R.id.product_recommend_layout).setOnClickListener(this);
		findViewById(R.id.shop_point_layout).setOnClickListener(this);
		titleView.setLeftBtnClick(this);
		titleView.setRightBtnClick(this);
		shopInfoLayout.setOnClickListener(this);

		titleText.setText("店铺管理");

		// 分享
		shopPreviewText = (TextView) findViewById(R.id.shop_preview_text);
		shareButton = (TextView) findViewById(R.id.share_button);
		shopPreviewText.setOnClickListener(this);
		shareButton.setOnClickListener(this);

		this.loadShopImage();

		wxApi = WXAPIFactory.createWXAPI(this, AppConstants.wxAppId, true);
		wxApi.registerApp(AppConstants.wxAppId);

	}

	@Override
	public final void onResumed() {
		loadShopImage();
	}

	@Override
	public final boolean isFullScreen() {
		return false;
	}

	private void showShopDetails(ShopDetailsBean bean) {
		if (bean != null) {
			nameText.setText(bean.name);
			categoryText.setText(bean.category);
			hoursText.setText("营业时间：" + bean.shopHours);
			deliveryPriceText.setText("起送价格：" + bean.deliveryPrice + "元");
		}
	}

	private void loadShopImage() {
		String shopImagePath = PreferenceHelper.getInstance().getString(AppConstants.shopImageKey, "");
		if (UrlUtils.isWebUrl(shopImagePath)) {
			imageLoader.displayImage(shopImagePath, shopImage, imageOptions);
		} else {
			imageLoader.displayImage("file://" + shopImagePath, shopImage, imageOptions);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	/**
	 * An OK result from the shop editor (request 100) reloads the image and the cached details.
	 * Result code 66 sets the recommend count from the "recommendproduct_number" extra, with 0 if
	 * it is absent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 100 && resultCode == RESULT_OK) {
			loadShopImage();
			ShopDetailsBean shopBean = ShopStore.getInstance().load();
			this.showShopDetails(shopBean);
		} else if (resultCode == 66) {
			int recommendCount = data.getIntExtra("recommendproduct_number", 0);
			recommendNumText.setText(String.valueOf(recommendCount));
		}
	}

	@Override
	public void onClick(View view) {

		// One intent is shared by the branches that call setClass; the other branches build their
		// own.
		Intent intent = new Intent();

		switch (view.getId()) {
		case R.id.account_balance_layout:
			if (balance != null) {
				intent.putExtra("accountBalance", balance);
				intent.setClass(ShopManagerActivity.this, AccountBalanceActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.account_income_layout:
			intent.putExtra("accountIncome", totalIncome);
			intent.setClass(ShopManagerActivity.this, AccountIncomeActivity.class);
			startActivity(intent);

			break;
		case R.id.product_manage_layout:
			intent.setClass(ShopManagerActivity.this, ProductManageActivity.class);
			startActivity(intent);
			break;
		case R.id.product_recommend_layout:
			Intent intentsequence = new Intent(this,ProductRecommendActivity.class);
			this.startActivityForResult(intentsequence, 200);
			break;
		case R.id.shop_point_layout:
			Intent intentpoint = new Intent(this, ShopPointsActivity.class);
			startActivity(intentpoint);
			break;

		case R.id.back_btn:
			ShopManagerActivity.this.handleBackPressed();
			break;
		case R.id.shop_info_layout:
			intent.setClass(ShopManagerActivity.this, ShopEditActivity.class);
			ShopManagerActivity.this.startActivityForResult(intent, 100);
			break;
		case R.id.shop_preview_text:
			// 预览
			LiftApplication application = (LiftApplication) getApplication();
			intent.setClass(ShopManagerActivity.this, WebViewActivity.class);
			// Preview address = the application's shopUrl followed by the stored shop id.
			intent.putExtra(WebViewActivity.EXTRA_URL, application.shopUrl + PreferenceHelper.getInstance().getString(AppConstants.shopIdKey, ""));
			intent.putExtra(WebViewActivity.EXTRA_TITLE, "店铺浏览");
			startActivity(intent);
			break;
		case R.id.share_button:
			// A new share dialog is built on each click, and each of its two buttons gets a
			// listener that holds this activity.
			shareDialog = new Dialog(ShopManagerActivity.this, R.style.Dialog);
			shareDialog.setContentView(R.layout.dialog_share);
			shareDialog.setCancelable(true);
			Window dialogWindow = shareDialog.getWindow();
			// 两个分享按钮
			View shareFriendButton = dialogWindow.findViewById(R.id.share_friend_button);
			shareFriendButton.setOnClickListener(new ShopManagerShareSessionListener(this));
			View shareTimeLineButton = dialogWindow.findViewById(R.id.share_timeline_button);
			shareTimeLineButton.setOnClickListener(new ShopManagerShareTimelineListener(this));

			shareDialog.show();
			break;
		case R.id.see_operate_report_text:
			intent.setClass(ShopManagerActivity.this, ShopQRCodeActivity.class);
			startActivity(intent);
			break;
		}
	}
}
