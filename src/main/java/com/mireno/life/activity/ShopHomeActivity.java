/*
 * Runs the shop-side home screen: it loads the shop's operating figures, checks for an app update
 * and shows the shop image. Replies come back through handleResult, told apart by response code
 * and tag. Shop details are fetched only when no shop image is stored yet. A dialog lets staff
 * enter a customer's receive code. Its reply either opens the order detail screen or, on failure,
 * clears the input for another try. onResumed rereads badge counters from preferences, and the
 * flags set by handleError and onExitCustom change what the next resume reloads.
 */
package com.mireno.life.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mireno.frame.log.PreferenceHelper;
import com.mireno.frame.view.TXHorizontalListView;
import com.mireno.life.AppConstants;
import com.mireno.life.LiftApplication;
import com.mireno.life.R;
import com.mireno.life.adapter.CustomerAdapter;
import com.mireno.life.bean.OrderDetailBean;
import com.mireno.life.bean.ShopDetailsBean;
import com.mireno.life.bean.ShopOperateBean;
import com.mireno.life.bean.UpdateBean;
import com.mireno.life.event.FormField;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.OrderDetailParser;
import com.mireno.life.parser.ShopDetailsParser;
import com.mireno.life.parser.ShopOperateParser;
import com.mireno.life.parser.UpdateParser;
import com.mireno.life.request.CashierUrlBuilder;
import com.mireno.life.request.OrderApi;
import com.mireno.life.request.ShopRequests;
import com.mireno.life.service.WorkService;
import com.mireno.life.util.ShopStore;
import com.mireno.life.util.UrlUtils;
import com.mireno.life.util.ToastUtil;
import com.mireno.life.view.CustomerReceiveCodeEdittext;

import org.apache.http.HttpEntity;

/**
 * 门店端首页
 *
 */
public class ShopHomeActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private ImageView messageTipView;
	private CustomerReceiveCodeEdittext codeEditText;//接收验证码的输入框
	private LinearLayout customerLayout;
	private CustomerAdapter customerAdapter;
	private TXHorizontalListView customerListView;
	private ImageView shopImage;//商户图像
	private TextView newCustomerText;//新增客户数
	private TextView todayIncomeText, totalIncomeText, pendingOrdersText, ordersText, productCountText, pointsText;
	private RelativeLayout newOrderLayout, orderLayout;
	private View divider;
	private TextView orderCountText;//订单显示数字
	private TextView receiveCodeButton;
	private TextView receiveMoneyButton;
	Animation loadingAnimation;
	/**
	 * Every failure case shows the default picture: the stub, an empty URI and a failed load.
	 * Images are cached in memory and on disk. RGB_565 uses two bytes per pixel instead of
	 * ARGB_8888's four, at the cost of transparency.
	 */
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions=new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
	.showStubImage(R.mipmap.bg_icon_default).showImageForEmptyUri(R.mipmap.bg_icon_default).showImageOnFail(R.mipmap.bg_icon_default)
	.cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
	Dialog receiveCodeDialog;

	/**
	 * Set only when this activity starts WorkService itself, so onDestroy stops only a service it
	 * started.
	 */
	private Intent serviceIntent;
	
	/**
	 * Set by onExitCustom and cleared by the next onResumed, so app.fetchConfig runs once per
	 * return from the background.
	 */
	private boolean backgrounded=false;
	private Dialog orderDialog;
	String receiveCode="";
	private String defaultUrl="https://www.baidu.com/";
	private ImageView dialogCloseButton;
	ImageView loadingIcon;
	/**
	 * Starts at "0" so the manager screens get a count even before the operate reply arrives. It
	 * is replaced by each code-7 ShopOperateBean.
	 */
	private String recommendProductCount = "0";

	@Override
	public final void initViews() {
		this.setContentView(R.layout.shop_home);
	}

	@Override
	public final void initData() {
		// Order matters here. The operate figures and the update check are posted first, and their
		// replies arrive later in handleResult. The launch intent is then passed to onNewIntent so
		// a launch carrying an action extra is handled like a re-delivered one.
		setCustomExit(); 
		loadShopOperate();
		CashierUrlBuilder builder=new CashierUrlBuilder();
		String url=builder.buildUrl(AppConstants.appUpdateUrl);
		CashierUrlBuilder.buildUpdateEntity();
		HttpHelper.postEntity(this, url, null, new UpdateParser());
		loadingAnimation = AnimationUtils.loadAnimation(this,R.anim.dialog_show_rotate_repeat);
		onNewIntent(getIntent());
	}
	
	@Override
	public final void initListeners() {
		findViewById(R.id.merchant_manager_button).setOnClickListener(this);
		findViewById(R.id.scan_button).setOnClickListener(this);
		findViewById(R.id.new_order_button).setOnClickListener(this);
		findViewById(R.id.payment_button).setOnClickListener(this);
		findViewById(R.id.products_button).setOnClickListener(this);
		findViewById(R.id.points_button).setOnClickListener(this);
		customerLayout=(LinearLayout)findViewById(R.id.customer_layout);
		customerLayout.setOnClickListener(this);
		todayIncomeText=(TextView)findViewById(R.id.today_text);
		totalIncomeText=(TextView) findViewById(R.id.total_text);
		pendingOrdersText=(TextView) findViewById(R.id.pending_orders_text);
		ordersText=(TextView) findViewById(R.id.orders_text);
		productCountText=(TextView) findViewById(R.id.product_count_text);
		pointsText=(TextView) findViewById(R.id.points_text);
		newOrderLayout=(RelativeLayout) findViewById(R.id.new_order_layout);
		orderLayout=(RelativeLayout) findViewById(R.id.order_layout);
		orderCountText=(TextView) findViewById(R.id.order_count_text);
		orderLayout.setOnClickListener(this);
		divider=findViewById(R.id.divider);
		shopImage=(ImageView) findViewById(R.id.shop_image);
		shopImage.setOnClickListener(this);
		newCustomerText=(TextView) findViewById(R.id.new_customer_count_text);
		customerListView=(TXHorizontalListView) findViewById(R.id.customer_list);
		customerListView.setOnItemClickListener(this);
		messageTipView = (ImageView) findViewById(R.id.message_tip);
		receiveMoneyButton=(TextView) findViewById(R.id.receive_money);
		receiveMoneyButton.setOnClickListener(this);
		receiveCodeButton=(TextView) findViewById(R.id.receive_code);
		receiveCodeButton.setOnClickListener(this);
		loadShopImage();
		// The service is started only when WorkService has no work thread, which avoids starting
		// it twice when one is already running.
		if(WorkService.workThread==null)
		{
			serviceIntent=new Intent(this,WorkService.class);
			startService(serviceIntent);
		}
	}

	@Override
	public final void handleResult(ResponseMessage responseMessage,Object obj) {
		// After the figures are shown, this branch stores the bean on the application and keeps
		// the balance in preferences. The customer strip and divider are shown only when the list
		// is non-empty. The image check below runs for every code-7 reply, even when obj is not a
		// ShopOperateBean.
		if(responseMessage.code==7)
		{
			if(obj instanceof ShopOperateBean)
			{
				ShopOperateBean operateBean=(ShopOperateBean) obj;
				LiftApplication.getInstance().shopOperate=operateBean;
				todayIncomeText.setText(getString(R.string.today, operateBean.lastIncome));
				totalIncomeText.setText(getString(R.string.total_income, operateBean.totalIncome));
				pendingOrdersText.setText(operateBean.peddingOrders);
				ordersText.setText(operateBean.orders);
				productCountText.setText(operateBean.productCount);
				recommendProductCount = operateBean.recommendProductCount;
				pointsText.setText(operateBean.points);
				recommendProductCount = operateBean.recommendProductCount;
				PreferenceHelper.getInstance().putString(AppConstants.shopBalanceKey, operateBean.balance);
				if(operateBean.customerList!=null&&operateBean.customerList.size()>0)
				{
					customerAdapter=new CustomerAdapter(this, operateBean.customerList);
					customerAdapter.setType(1);
					customerListView.setAdapter(customerAdapter);
					newCustomerText.setText(String.valueOf(operateBean.newcustomer));
					customerLayout.setVisibility(View.VISIBLE);
					divider.setVisibility(View.VISIBLE);
				}
				else
				{
					customerLayout.setVisibility(View.GONE);
					divider.setVisibility(View.GONE);
				}
			}
			// With no shop image stored, shop details are requested with tag "shopHome". The
			// code-6 branch below handles only that tag.
			if(PreferenceHelper.getInstance().getString(AppConstants.shopImageKey, "").length()==0)
			{
				ShopRequests request=new ShopRequests();
				String requestUrl=request.buildUrl(AppConstants.shopInfoCopyUrl);
				ShopRequests.emptyPriceEntity();
				HttpHelper.postEntity(this,requestUrl,null,new ShopDetailsParser("shopHome"));
			}
		}
		if(responseMessage.code==6&&"shopHome".equals(responseMessage.tag))
		{
			ShopDetailsBean shopDetailsBean=(ShopDetailsBean) obj;
			// The stored image server prefix is put in front of the returned path before saving.
			// loadShopImage then rereads the stored image path and shows it.
			shopDetailsBean.imgurl=PreferenceHelper.getInstance().getString(AppConstants.imageServerKey, "")+shopDetailsBean.imgurl;
			ShopStore.getInstance().save(shopDetailsBean);
			loadShopImage();
		}
		// Tag "10000" is the tag submitReceiveCode gives its OrderDetailParser, so this branch is
		// the reply to an entered receive code. ShopOrderActivity's code dialog sends the same tag:
		// the reply is this screen's only while its own dialog is open.
		if(responseMessage.code==21&&responseMessage.tag.equals("10000")&&receiveCodeDialog!=null&&receiveCodeDialog.isShowing())
		{
			OrderDetailBean orderBean=(OrderDetailBean) obj;	
			dismissProgress();
			if(orderDialog!=null&&orderDialog.isShowing())
			{
				orderDialog.dismiss();
			}
			if(receiveCodeDialog!=null)
			{
				loadingIcon.clearAnimation();
				loadingIcon.setVisibility(View.INVISIBLE);
				receiveCodeDialog.dismiss();
			}
			Intent intent=new Intent(this, OrderDetailActivity.class);
			intent.putExtra(AppConstants.orderIdKey, orderBean.orderid);
			intent.putExtra(AppConstants.receiveCodeKey, receiveCode);
			intent.putExtra(AppConstants.receiveCodeClickKey, true);
			startActivity(intent);
		}
		// Handled as an UpdateBean. The type-0 dialog has a cancel button that just dismisses it.
		// The type-1 dialog has no cancel button and cannot be cancelled, so only its sure
		// button's listener leads anywhere.
		if(responseMessage.code==68)
		{
			UpdateBean updateBean=(UpdateBean) obj;
			if(updateBean.update)
			{
				if(updateBean.updatetype==0)
				{
					final Dialog dialog=new Dialog(this, R.style.Theme_Progress);
					dialog.setContentView(R.layout.update_dialog);
					dialog.setCancelable(false);
					Window window=dialog.getWindow();
					((TextView)window.findViewById(R.id.tip)).setText(updateBean.desc);
					window.findViewById(R.id.sure).setBackgroundResource(R.mipmap.dialog_close);
					window.findViewById(R.id.sure).setOnClickListener(new ShopHomeUpdateDialogListener(this, updateBean, dialog));
					window.findViewById(R.id.cancel).setOnClickListener(new ShopHomeDialogDismissListener(this, dialog));
					dialog.show();
				}
				else if(updateBean.updatetype==1)
				{
					final Dialog dialog=new Dialog(this, R.style.Theme_Progress);
					dialog.setContentView(R.layout.appupdate_dialog);
					dialog.setCancelable(false);
					Window window=dialog.getWindow();
					((TextView)window.findViewById(R.id.tip)).setText(updateBean.desc);
					window.findViewById(R.id.sure).setBackgroundResource(R.mipmap.dialog_close);
					window.findViewById(R.id.sure).setOnClickListener(new ShopHomeUpdateOpenListener(this, updateBean));
					dialog.show();
				}
			}
		}
	}

	@Override
	public final void handleError(ResponseMessage responseMessage, String message) {
		// On a failed receive code the dialog stays open. The spinner stops and the input is
		// cleared so another code can be typed. receiveCodeDialog being non-null means the
		// receive_code click has already bound loadingIcon and codeEditText.
		if(responseMessage.code==21&&responseMessage.tag.equals("10000"))
		{
			dismissProgress();		
			ToastUtil.show(message);
			if(receiveCodeDialog!=null)
			{
				loadingIcon.clearAnimation();
				codeEditText.clearInput();
				loadingIcon.setVisibility(View.INVISIBLE);
			}
		}
		else
		{
			// Any other error also sets the message-tip flag to 1. As a result the next onResumed
			// shows the tip and reloads the operate figures.
			super.handleError(responseMessage, message);
			PreferenceHelper.getInstance().putInt(AppConstants.newMessageTipKey, 1);
		}
	}

	@Override
	public final void handleEvent(Object obj) {
   		if(obj instanceof FormField)
   		{
   			FormField field=(FormField) obj;
   			// Only a FormField named "0" triggers a refresh, and only while state is 4 or less.
   			// The refresh reuses onResumed.
   			if("0".equals(field.name))
   			{
   				if(state<=4)
   				{
   					onResumed();
   				}
   			}
   		}
	}

	@Override
	public final void onResumed() {
		loadShopImage();
		// The new-order strip appears only for a positive count. For example, a count of 3 shows
		// "共3个订单", and 0 hides the strip.
		int count=PreferenceHelper.getInstance().getInt(AppConstants.newOrderCountKey);
		if(count>0)
		{
			newOrderLayout.setVisibility(View.VISIBLE);
			orderCountText.setText("共"+count+"个订单");
		}
		else
		{
			newOrderLayout.setVisibility(View.GONE);
		}
		int order=PreferenceHelper.getInstance().getInt(AppConstants.newMessageTipKey);
		if(order>0)
		{
			messageTipView.setVisibility(View.VISIBLE);
		}
		else
		{
			messageTipView.setVisibility(View.GONE);
		}
		if(backgrounded)
		{
			backgrounded=false;
			app.fetchConfig();
		}
		// The same flag that shows the message tip also forces a fresh load of the operate
		// figures.
		if(PreferenceHelper.getInstance().getInt(AppConstants.newMessageTipKey)>0)
		{
			loadShopOperate();
		}
	}

	@Override
	public final boolean processMessage() {
		return false;
	}

	@Override
	public boolean handleMessage(Message arg0) {
		return false;
	}
	/**
	 * 退出
	 */
	@Override
	public final void onExitCustom() {
		super.onExitCustom();
		// The task moves to the back instead of the activity finishing, so this screen survives.
		// The flag makes the next resume refetch the app config.
		this.moveTaskToBack(true);
		backgrounded=true;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.payment_button:
			Intent orderTabIntent=new Intent(this, ShopOrderActivity.class);
			// The payment button and the new-order entries both open ShopOrderActivity, on tab
			// index 3 and tab index 0.
			orderTabIntent.putExtra(AppConstants.orderIndexKey, 3);
			startActivity(orderTabIntent);
			break;
		case R.id.points_button:
			startActivity(new Intent(this,ShopPointsActivity.class));
			break;
		case R.id.new_order_button:
		case R.id.order_layout:
			Intent orderIntent=new Intent(this, ShopOrderActivity.class);
			orderIntent.putExtra(AppConstants.orderIndexKey, 0);
			startActivity(orderIntent);
			break;
		case R.id.customer_layout:
			startActivity(new Intent(this, CustomerGridActivity.class));
			break;
		case R.id.shop_image:
			Intent intent=new Intent(this, ShopManagerActivity.class);
			// The product count is read back from the text view set by the last operate reply. The
			// recommended count comes from the field.
			intent.putExtra("product_num", productCountText.getText().toString());
			intent.putExtra("recommend_product_num", recommendProductCount);
			startActivity(intent);
			break;
		case R.id.products_button:
			startActivity(new Intent(this, ProductManageActivity.class));
			break;
		case R.id.merchant_manager_button:
			Intent menuIntent=new Intent(this, ShopMenuActivity.class);
			menuIntent.putExtra("product_num", productCountText.getText().toString());
			menuIntent.putExtra("recommend_product_num", recommendProductCount);
			startActivity(menuIntent);
			break;
		case R.id.receive_code:
			// Each click builds a new dialog and rebinds codeEditText, loadingIcon and
			// dialogCloseButton to it. handleResult and handleError always act on the latest
			// dialog's views.
			receiveCodeDialog=new Dialog(this, R.style.Theme_Progress);
			receiveCodeDialog.setContentView(R.layout.customer_one_dialog);
			receiveCodeDialog.setCancelable(true);
			Window window=receiveCodeDialog.getWindow();
			codeEditText=(CustomerReceiveCodeEdittext)window.findViewById(R.id.code_input);
			codeEditText.setEditCompleListener(new ShopHomeTipListener(this));
			codeEditText.getEditText().setOnFocusChangeListener(new ShopHomeFocusListener(this));
			loadingIcon=(ImageView) window.findViewById(R.id.loading_button);
			dialogCloseButton=(ImageView) window.findViewById(R.id.dialog_close);
			dialogCloseButton.setOnClickListener(new ShopHomeDismissListener(this));
			receiveCodeDialog.show();
			break;
		case R.id.receive_money:
			startActivity(new Intent(this, ReceiveMoneyActivity.class));
			break;
		case R.id.scan_button:
			startActivity(new Intent(this, ShopQRCodeActivity.class));
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(serviceIntent!=null)
			stopService(serviceIntent);
		Log.e("=====", "========stop");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Every customer item opens the same full customer grid, whatever position is tapped.
		startActivity(new Intent(this, CustomerGridActivity.class));
	}
	/**
	 * 提交收货验证码
	 */
	static void submitReceiveCode(ShopHomeActivity activity, String code)
	{
		// The parser tag "10000" is how handleResult and handleError recognise this reply. The
		// request goes through activity.context because the method is static.
		String requestUrl=new OrderApi().buildUrl(AppConstants.receiveCodeUrl);
		HttpEntity entity=OrderApi.buildCodeEntity(code);
		HttpHelper.postEntity(activity.context,requestUrl,entity,new OrderDetailParser("10000"));
	}
	/**
	 * 加载门店操作信息
	 */
	private void loadShopOperate()
	{
		ShopRequests request=new ShopRequests();
		String requestUrl=request.buildUrl(AppConstants.shopOperateInfoUrl);
		// The request is posted with a null entity after ShopRequests.emptyShopEntity() is called.
		// The reply comes back as code 7 through ShopOperateParser.
		ShopRequests.emptyShopEntity();
		HttpHelper.postEntity(this,requestUrl,null,new ShopOperateParser());
	}
	/**
	 * 刷新门店图像
	 */
	private void loadShopImage()
	{
		String url=PreferenceHelper.getInstance().getString(AppConstants.shopImageKey, "");
		if(UrlUtils.isWebUrl(url))
			imageLoader.displayImage(url, shopImage, imageOptions);
		else
			imageLoader.displayImage("file://"+url, shopImage, imageOptions);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Calling setIntent keeps getIntent returning the latest intent. An action extra of "2"
		// opens PurchaseHomeActivity, and any other action is ignored.
		setIntent(intent);
		if(intent!=null)
		{
			String action=intent.getStringExtra("action");
			if(action!=null)
			{
				if("2".equals(action))
				{
					startActivity(new Intent(this, PurchaseHomeActivity.class));
				}
			}
		}
	}
	
}
