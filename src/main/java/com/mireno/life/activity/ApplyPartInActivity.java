/*
 * Runs a four-step shop application. First the phone number is confirmed with an SMS or voice
 * code. Then the owner's name and ID number are checked on the device, and the shop details are
 * posted with the device position. A success panel ends the flow. Each step shows one of four
 * layouts and recolours the step bar, and currentStep records which one is showing so the back
 * button can move one step down. Server replies arrive in onResponse, which branches on the
 * response code to start the code countdown, store the shop categories or pick the next step.
 */
package com.mireno.life.activity;

import com.amap.api.location.LocationProviderProxy;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.adapter.CategoryListAdapter;
import com.mireno.life.bean.ApplyBean;
import com.mireno.life.bean.BaseBean;
import com.mireno.life.bean.CategorylistBean;
import com.mireno.life.bean.PartInShopCategoryBean;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.ApplyCallback;
import com.mireno.life.parser.BaseResultCallback;
import com.mireno.life.parser.BaseMessageCallback;
import com.mireno.life.parser.BaseResultParser2;
import com.mireno.life.parser.CategoryListCallback;
import com.mireno.life.request.ApiRequest3;
import com.mireno.life.util.AppUtils;
import com.mireno.life.util.ToastUtil;
import com.mireno.life.view.CodeCountdown;
import com.mireno.life.view.NetworkTipDialog;
import com.mireno.life.view.TitleView;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Implements AMapLocationListener so the activity itself receives the position updates requested
 * in initData.
 */
public class ApplyPartInActivity extends BaseActivity implements
		AMapLocationListener {

	//图一 start
	/**
	 * 顶部的标题
	 */
	private TitleView titleView;

	/**
	 * 第1步
	 */
	private TextView tvStep1;

	/**
	 * 第2步
	 */
	private TextView tvStep2;

	/**
	 * 第3步
	 */
	private TextView tvStep3;

	/**
	 * 第4步
	 */
	private TextView tvStep4;

	/**
	 * 第1步后面的线
	 */
	private View line1;

	/**
	 * 第2步后面的线
	 */
	private View line2;

	/**
	 * 第3步后面的线
	 */
	private View line3;

	/**
	 * 第1步申请手机布局
	 */
	private RelativeLayout layoutStep1;

	/**
	 * 手机号码输入框
	 */
	private EditText etPhone;

	/**
	 * 验证码框
	 */
	private EditText etCode;

	/**
	 * 获取验证码按钮
	 */
	private TextView tvGetCode;

	/**
	 * 验证码倒计时
	 */
	private TextView tvCountdown;

	/**
	 * 提交手机号码按钮
	 */
	private Button btnSubmitPhone;

	/**
	 * 收听语音验证码按钮
	 */
	private TextView tvVoiceCode;

	//图二 start
	/**
	 * 第2步申请店主信息布局
	 */
	private RelativeLayout layoutStep2;

	/**
	 * 店主姓名输入框
	 */
	private EditText etOwnerName;

	/**
	 *  店主身份证输入框
	 */
	private EditText etOwnerIdCard;

	/**
	 * 下一步按钮
	 */
	private Button btnSubmitOwner;
	//图二 end

	//图三 start
	/**
	 * 第3步申请店铺信息布局
	 */
	private RelativeLayout layoutStep3;

	/**
	 * 店铺名称输入框
	 */
	private EditText etShopName;

	/**
	 * 店铺地址输入框
	 */
	private EditText etShopAddress;

	/**
	 * 店铺类型输入框
	 */
	TextView tvShopType;

	/**
	 * 能否送货
	 */
	TextView tvDelivery;

	/**
	 * 提交按钮
	 */
	private Button btnSubmitShop;
	//图三 end

	//图四 start
	/**
	 * 第4步申请成功布局
	 */
	private RelativeLayout layoutSuccess;

	/**
	 * 完成按钮
	 */
	private Button btnFinish;
	//图四 end

	// 接收用户输入的手机号码
	private String phone;

	// 接收用户输入的验证码
	private String verifyCode;

	// 店主姓名
	private String ownerName;

	// 身份证号码
	private String ownerIdCard;

	// 店铺名称
	private String shopName;

	// 店铺地址
	private String shopAddress;

	// 店铺类型，文字
	private String shopTypeText;

	// 能否配送，文字
	private String deliveryText;

	/**
	 * Starts as an empty bean and is replaced in the category branch of onResponse, whose category
	 * list feeds the shop type popup.
	 */
	private PartInShopCategoryBean shopCategoryInfo = new PartInShopCategoryBean();

	// 验证码计数器
	private CodeCountdown countDownTimer;

	// 店铺类型id
	int categoryId;

	// 店铺类型和能否配送的弹出窗
	PopupWindow shopTypePopup;
	/**
	 * Both popups are inflated on first use and the same instances are shown again on later taps.
	 */
	PopupWindow deliveryPopup;

	// 类型列表
	private ListView shopTypeList;

	// 能否配送的选项
	private TextView tvDeliveryYes;
	/**
	 * Bound from the delivery popup's own content view, so it exists only after deliveryJudge has
	 * run once.
	 */
	private TextView tvDeliveryNo;

	// 接收经纬度的
	private LocationManagerProxy locationManager;
	/**
	 * Latitude and longitude stay null until onLocationChanged accepts a fix, and checkShopInfo
	 * sends whatever they hold at that moment.
	 */
	private String latitude;
	private String longitude;

	int cityId;

	// 店铺类型列表
	ArrayList<CategorylistBean> categoryList;

	/**
	 * Set in checkShopInfo from AppUtils.isLocationEnabled. When
	 * false, the submit is blocked.
	 */
	private boolean locationEnabled = false;

	// 图片资源
	private Drawable iconStep1Active;
	private Drawable iconStep2Active;
	private Drawable iconStep3Active;
	private Drawable iconStep4Active;
	private Drawable iconStep2Inactive;
	private Drawable iconStep3Inactive;
	private Drawable iconStep4Inactive;

	/**
	 * 当前的申请步骤
	 */
	private int currentStep;


	/**
	 * This Location overload is left empty; positions are taken from the AMapLocation overload
	 * further down.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public final void setContentLayout() {
		setContentView(R.layout.activity_applypart);
	}

	@Override
	public final boolean needLogin() {
		return false;
	}

	@Override
	public final void initData() {
		// Fetches the shop categories at start; the reply lands in the code-76 branch of
		// onResponse, which fills categoryList and sets categoryId to the first entry's id.
		HttpHelper.postEntity(this, new ApiRequest3().buildUrl(AppConstants.userShopCategoryUrl), ApiRequest3.emptyParams(), new CategoryListCallback());

		// 显示第一步
		showFirstStep();

		// Updates are requested with the "lbs" provider, 2000 ms and 15 as the time and distance
		// limits. The manager is removed and destroyed after the first good fix, so only one
		// position is kept, or at destroy if no fix came.
		locationManager = LocationManagerProxy.getInstance(this);
		locationManager.requestLocationData(LocationProviderProxy.AMapNetwork,
				2000, 15, this);
	}

	@Override
	public final void initView() {
		// showFirstStep dereferences the step layouts, lines and labels bound here, so it can only
		// run after this method has assigned them.
		titleView = (TitleView)findViewById(R.id.titleView);
		tvStep1 = (TextView)findViewById(R.id.tvStep1);
		tvStep2 = (TextView)findViewById(R.id.tvStep2);
		tvStep3 = (TextView)findViewById(R.id.tvStep3);
		tvStep4 = (TextView)findViewById(R.id.tvStep4);
		line1 = findViewById(R.id.line1);
		line2 = findViewById(R.id.line2);
		line3 = findViewById(R.id.line3);

		//图1
		layoutStep1 = (RelativeLayout)findViewById(R.id.layoutStep1);
		etPhone = (EditText)findViewById(R.id.etPhone);
		etCode = (EditText)findViewById(R.id.etCode);
		tvCountdown = (TextView)findViewById(R.id.tvCountdown);
		tvGetCode = (TextView)findViewById(R.id.tvGetCode);
		btnSubmitPhone = (Button)findViewById(R.id.btnSubmitPhone);
		tvVoiceCode = (TextView)findViewById(R.id.tvVoiceCode);

		//图2
		layoutStep2 = (RelativeLayout)findViewById(R.id.layoutStep2);
		etOwnerName = (EditText)findViewById(R.id.etOwnerName);
		etOwnerIdCard = (EditText)findViewById(R.id.etOwnerIdCard);
		btnSubmitOwner = (Button)findViewById(R.id.btnSubmitOwner);

		//图3
		layoutStep3 = (RelativeLayout)findViewById(R.id.layoutStep3);
		etShopName = (EditText)findViewById(R.id.etShopName);
		etShopAddress = (EditText)findViewById(R.id.etShopAddress);
		tvShopType = (TextView)findViewById(R.id.tvShopType);
		tvDelivery = (TextView)findViewById(R.id.tvDelivery);
		btnSubmitShop = (Button)findViewById(R.id.btnSubmitShop);

		//图4
		layoutSuccess = (RelativeLayout)findViewById(R.id.layoutSuccess);
		btnFinish = (Button)findViewById(R.id.btnFinish);

		// The activity handles every click below itself, and onClick tells the views apart by
		// their ids.
		titleView.setLeftBtnClick(this);
		tvGetCode.setOnClickListener(this);
		tvVoiceCode.setOnClickListener(this);
		btnSubmitPhone.setOnClickListener(this);
		btnSubmitOwner.setOnClickListener(this);
		btnSubmitShop.setOnClickListener(this);
		btnFinish.setOnClickListener(this);
		tvShopType.setOnClickListener(this);
		tvDelivery.setOnClickListener(this);
	}

	@Override
	public final void refreshView() {
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Back walks one step down currentStep: 3 goes to 2 and 2 goes to 1, while 1 and 4
			// leave the screen. Typed text stays in the fields, because the step methods only
			// toggle visibility.
			case R.id.btnBack:
				if (currentStep == 1) {
					handleBackPressed();
				} else if (currentStep == 2) {
					showFirstStep();
				} else if (currentStep == 3) {
					showOwnerInfoStep();
				} else if (currentStep == 4) {
					handleBackPressed();
				}
				break;
			case R.id.tvGetCode:
				// 获取短信验证码
				getVerificationCode();
				break;
			case R.id.btnSubmitPhone:
				// 校验验证码
				checkVerification();
				break;
			case R.id.tvVoiceCode:
				// 获取语音验证码
				getAudioCode();
				break;
			case R.id.btnSubmitOwner:
				// 下一步
				validateOwnerInfo();
				break;
			case R.id.tvShopType:
				// 选择类型
				chooseShopType();
				break;
			case R.id.tvDelivery:
				// 能否配送
				deliveryJudge();
				break;
			case R.id.btnSubmitShop:
				// 提交申请
				checkShopInfo();
				break;
			case R.id.btnFinish:
				// 完成申请
				handleBackPressed();
				break;
		}
	}

	@Override
	public final void onResponse(ResponseMessage message, Object bean) {
		// The progress dialog is dismissed first for every response, including codes that no
		// branch below handles.
		dismissProgress();
		if(79 == message.code){
			// 校验手机号码
			BaseBean apiStatus = (BaseBean) bean;
			if (apiStatus != null && apiStatus.errmsg != null) {
				ToastUtil.show("" + apiStatus.errmsg);
			}
		}else if (3 == message.code) {
			// 请求短信验证码
				ToastUtil.show("短信验证码已发送");
				// The get-code label is swapped for the countdown. Each code-3 reply builds a new
				// CodeCountdown into the same field, so onDestroy cancels only the latest one.
				tvGetCode.setVisibility(View.GONE);
				tvCountdown.setVisibility(View.VISIBLE);
				countDownTimer = new CodeCountdown(tvCountdown, tvGetCode);
				countDownTimer.start();
		}else if(75 == message.code){
			// A positive applyid skips straight to the success panel, and anything else opens the
			// owner step. For example, applyid 12 gives step 4 and applyid 0 gives step 2.
			ApplyBean applyStatus = (ApplyBean) bean;
			// 手机号码校验后，查询申请情况
			if (applyStatus.applyid > 0) {
				showSuccessStep();
			} else {
				showOwnerInfoStep();
			}
		}else if(76 == message.code){
			// 获取店铺类型
			shopCategoryInfo = (PartInShopCategoryBean)bean;
			categoryList = shopCategoryInfo.categorylist;
			// categoryId starts as the first category's id, and checkShopInfo sends whatever value
			// it holds when the shop is submitted.
			categoryId = categoryList.get(0).id;			
		}else if(77 == message.code){
			ToastUtil.show("申请成功");
			// Reached after the shop application posted from checkShopInfo has succeeded.
			showSuccessStep();
		}
	}

	/**
	 * 下一步校验手机号码和验证码
	 */
	public void checkVerification() {
		// The trimmed inputs are saved in fields. phone is also overwritten by both code-request
		// methods, and checkShopInfo later sends its latest value.
		phone = etPhone.getText().toString().trim();
		verifyCode = etCode.getText().toString().trim();
		// Only the length is checked: after trimming, any 11 characters pass, while "138 0000
		// 0000" has 13 and fails.
		if (phone.length() != 11) {
			ToastUtil.show("请输入正确的手机号码");
		} else if (TextUtils.isEmpty(verifyCode)) {
			ToastUtil.show("请输入验证码");
		} else {
			showLoadingCancelable();
			String mobile = phone;
			String vCode = verifyCode;
			// No step changes here; the next layout is chosen in onResponse once the reply
			// arrives.
			HttpHelper.postEntity(this, new ApiRequest3().buildUrl(AppConstants.applyMobileCheckUrl), ApiRequest3.verifyParams(mobile, vCode), new ApplyCallback());
		}
	}

	/* 校验申请人和姓名是否正确
	 * 
	 */
	public void validateOwnerInfo() {
		// The owner data is checked only on the device; nothing is sent until checkShopInfo posts
		// the name and ID together with the shop fields.
		ownerName = etOwnerName.getText().toString().trim();
		ownerIdCard = etOwnerIdCard.getText().toString().trim();
		// The checks run in order and stop at the first failure. The ID pattern accepts 14 or 17
		// digits followed by one digit or letter. So 17 digits plus "X" (18 characters) passes, as
		// do 15 digits, while 16 characters, or a letter before the last place, fail.
		if (TextUtils.isEmpty(ownerName)) {
			ToastUtil.show("请填写店主姓名");
		} else if (TextUtils.isEmpty(ownerIdCard)) {
			ToastUtil.show("请填写店主身份证");
		} else if (!Pattern.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])").matcher(ownerIdCard).matches()) {
			// 15位或18位身份证号
			ToastUtil.show("请填写正确的身份证号");
		} else {
			showShopStep();
		}		
	}

	//选择商品类型
	public void chooseShopType() {
		final TextView anchor = tvShopType;
		View contentView = null;
		// The popup and its list are inflated once. The adapter and item listener are rebuilt from
		// categoryList on every show, so a category list that arrived after the first show is
		// still picked up.
		if(shopTypePopup == null) {
			contentView = getLayoutInflater().inflate(R.layout.view_shoptype, null);
			shopTypeList = (ListView)contentView.findViewById(R.id.shopTypeList);
			shopTypePopup = new PopupWindow(contentView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		}
		shopTypePopup.setFocusable(true);
		shopTypePopup.setOutsideTouchable(true);
		shopTypePopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// The popup is shown at the bottom of the window. A background drawable is set together
		// with focusable and outside-touchable, so a touch outside the popup or the back key can
		// dismiss it.
		shopTypePopup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		CategoryListAdapter adapter = new CategoryListAdapter(this, categoryList);
		shopTypeList.setAdapter(adapter);
		shopTypeList.setOnItemClickListener(new ApplyPartInItemClickListener(this));
	}

	//能否配送的开关
	public void deliveryJudge() {
		final TextView anchor = tvDelivery;
		View contentView = null;
		// The delivery popup is built lazily, like the type popup, and its yes and no labels are
		// looked up only on that first build.
		if(deliveryPopup == null) {
			contentView = getLayoutInflater().inflate(R.layout.view_deliver, null);
			deliveryPopup = new PopupWindow(contentView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			tvDeliveryYes = (TextView)contentView.findViewById(R.id.tvDeliveryYes);
			tvDeliveryNo = (TextView)contentView.findViewById(R.id.tvDeliveryNo);
		}
		deliveryPopup.setFocusable(true);
		deliveryPopup.setOutsideTouchable(true);
		deliveryPopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		deliveryPopup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		// Fresh listeners are attached on every show, replacing the earlier ones; each is given
		// the activity.
		tvDeliveryYes.setOnClickListener(new ApplyPartClickListener(this));
		tvDeliveryNo.setOnClickListener(new ApplyPartInNoListener(this));
	}

	//点击获取短信验证码
	protected void getVerificationCode() {
		// The trimmed number is stored in phone before the length check. The countdown does not
		// start here; it starts only when onResponse receives code 3.
		phone = etPhone.getText().toString().trim();
		if (phone.length() != 11) {
			ToastUtil.show("请输入正确的手机号码");
		} else {
			showLoadingCancelable();
			String mobile = phone;
			HttpHelper.postEntity(this, new ApiRequest3().buildUrl(AppConstants.getSmsCodeUrl), ApiRequest3.codeParams(mobile, 7), new BaseResultCallback());
		}
	}

	/**
	 * 获取语音验证码
	 */
	protected void getAudioCode() {
		// Uses the same 11-character check and the same code parameters as getVerificationCode,
		// but posts to the voice-code endpoint with BaseMessageCallback.
		phone = etPhone.getText().toString().trim();

		if (phone.length() != 11) {
			ToastUtil.show("请输入正确的手机号码");
		} else {
			showLoadingCancelable();
			String mobile = phone;
			HttpHelper.postEntity(this, new ApiRequest3().buildUrl(AppConstants.getVoiceCodeUrl), ApiRequest3.codeParams(mobile, 7), new BaseMessageCallback());
		}
	}

	/**
	 * 检查店铺信息是否填写有误，并申请
	 */
	private void checkShopInfo() {
		shopName = etShopName.getText().toString().trim();
		shopAddress = etShopAddress.getText().toString().trim();
		shopTypeText = tvShopType.getText().toString().trim();
		deliveryText = tvDelivery.getText().toString().trim();
		// Location services are checked before any field. When they are off, NetworkTipDialog is
		// shown and nothing else is validated or sent.
		locationEnabled = AppUtils.isLocationEnabled(this);
		if (locationEnabled) {
			// The fields are checked in screen order and only the first empty one is reported. The
			// type and delivery labels are only checked for text; the request carries categoryId
			// and does not carry either label.
			if (TextUtils.isEmpty(shopName)) {
				ToastUtil.show("请填写店铺名称");
			} else if (TextUtils.isEmpty(shopAddress)) {
				ToastUtil.show("请填写店铺地址");
			} else if (TextUtils.isEmpty(shopTypeText)) {
				ToastUtil.show("请选择店铺类型");
			} else if (TextUtils.isEmpty(deliveryText)) {
				ToastUtil.show("请选择能否送货");
			} else {
				showLoadingCancelable();
				// Sends the phone number plus the owner and shop data in one request. latitude and
				// longitude are null if no fix has come yet, and a success reply arrives as code
				// 77.
				HttpHelper.postEntity(this, new ApiRequest3().buildUrl(AppConstants.shopApplyUrl), ApiRequest3.shopApplyParams(phone, ownerName, ownerIdCard, shopName, shopAddress, categoryId, cityId, latitude, longitude), new BaseResultParser2());
			}
		} else {
			NetworkTipDialog.show(this);
		}
	}

	/**
	 * 第一步，申请手机
	 */
	private void showFirstStep() {
		// currentStep is set first, so the back button in onClick maps to this step.
		currentStep = 1;

		//第1步显示
		layoutStep1.setVisibility(View.VISIBLE);

		//第2步隐藏
		layoutStep2.setVisibility(View.GONE);
		
		//第3步隐藏
		layoutStep3.setVisibility(View.GONE);

		//第4步隐藏
		layoutSuccess.setVisibility(View.GONE);
		line1.setBackgroundColor(getResources().getColor(R.color.orange));
		// Every step icon is loaded here and nowhere else, and showOwnerInfoStep, showShopStep and
		// showSuccessStep reuse them, so this method must run before those. setCompoundDrawables
		// draws by the drawable's bounds, hence each icon gets its minimum size as bounds.
		iconStep1Active = getResources()
				.getDrawable(R.drawable.ic_apply_step1_active);
		iconStep1Active.setBounds(0, 0,
				iconStep1Active.getMinimumWidth(),
				iconStep1Active.getMinimumHeight());
		iconStep2Active = getResources()
				.getDrawable(R.drawable.ic_apply_step2_active);
		iconStep2Active.setBounds(0, 0,
				iconStep2Active.getMinimumWidth(),
				iconStep2Active.getMinimumHeight());
		iconStep3Active = getResources()
				.getDrawable(R.drawable.ic_apply_step3_active);
		iconStep3Active.setBounds(0, 0,
				iconStep3Active.getMinimumWidth(),
				iconStep3Active.getMinimumHeight());
		iconStep4Active = getResources()
				.getDrawable(R.drawable.ic_apply_step4_active);
		iconStep4Active.setBounds(0, 0,
				iconStep4Active.getMinimumWidth(),
				iconStep4Active.getMinimumHeight());
		iconStep2Inactive = getResources()
				.getDrawable(R.drawable.ic_apply_step2_inactive);
		iconStep2Inactive.setBounds(0, 0,
				iconStep2Inactive.getMinimumWidth(),
				iconStep2Inactive.getMinimumHeight());
		iconStep3Inactive = getResources()
				.getDrawable(R.drawable.ic_apply_step3_inactive);
		iconStep3Inactive.setBounds(0, 0,
				iconStep3Inactive.getMinimumWidth(),
				iconStep3Inactive.getMinimumHeight());
		iconStep4Inactive = getResources()
				.getDrawable(R.drawable.ic_apply_step4_inactive);
		iconStep4Inactive.setBounds(0, 0,
				iconStep4Inactive.getMinimumWidth(),
				iconStep4Inactive.getMinimumHeight());
		tvStep1.setCompoundDrawables(null, iconStep1Active, null, null);
		tvStep1.setTextColor(getResources().getColor(R.color.orange));
		tvStep2.setCompoundDrawables(null, iconStep2Inactive, null, null);
		tvStep2.setTextColor(getResources().getColor(R.color.gray));
		tvStep3.setCompoundDrawables(null, iconStep3Inactive, null, null);
		tvStep3.setTextColor(getResources().getColor(R.color.gray));
		tvStep4.setCompoundDrawables(null, iconStep4Inactive, null, null);
		tvStep4.setTextColor(getResources().getColor(R.color.gray));
	}

	/**
	 * 第三步，填写店铺信息
	 */
	private void showShopStep() {
		// All three connecting lines turn orange.
		currentStep = 3;

		//第1步隐藏
		layoutStep1.setVisibility(View.GONE);

		//第2步隐藏
		layoutStep2.setVisibility(View.GONE);
		
		//第3步显示
		layoutStep3.setVisibility(View.VISIBLE);

		//第4步隐藏
		layoutSuccess.setVisibility(View.GONE);
		titleView.setTitle("店铺信息");
		line1.setBackgroundColor(getResources().getColor(R.color.orange));
		line2.setBackgroundColor(getResources().getColor(R.color.orange));
		line3.setBackgroundColor(getResources().getColor(R.color.orange));
		// Reuses the icons loaded in showFirstStep; steps 1 to 3 are marked active, and step 4
		// stays gray.
		tvStep1.setCompoundDrawables(null, iconStep1Active, null, null);
		tvStep1.setTextColor(getResources().getColor(R.color.orange));
		tvStep2.setCompoundDrawables(null, iconStep2Active, null, null);
		tvStep2.setTextColor(getResources().getColor(R.color.orange));
		tvStep3.setCompoundDrawables(null, iconStep3Active, null, null);
		tvStep3.setTextColor(getResources().getColor(R.color.orange));
		tvStep4.setCompoundDrawables(null, iconStep4Inactive, null, null);
		tvStep4.setTextColor(getResources().getColor(R.color.gray));
	}

	/**
	 * 第二步，填写店主信息
	 */
	private void showOwnerInfoStep() {

		// Reached going forward from a code-75 reply without an applyid, and going back from the
		// shop step.
		currentStep = 2;

		//隐藏第1步
		layoutStep1.setVisibility(View.GONE);

		//显示第2步
		layoutStep2.setVisibility(View.VISIBLE);
		
		//隐藏第3步
		layoutStep3.setVisibility(View.GONE);

		//隐藏第4步
		layoutSuccess.setVisibility(View.GONE);
		titleView.setTitle("店主信息");
		line1.setBackgroundColor(getResources().getColor(R.color.orange));
		line2.setBackgroundColor(getResources().getColor(R.color.orange));
		tvStep1.setCompoundDrawables(null, iconStep1Active, null, null);
		tvStep1.setTextColor(getResources().getColor(R.color.orange));
		tvStep2.setCompoundDrawables(null, iconStep2Active, null, null);
		tvStep2.setTextColor(getResources().getColor(R.color.orange));
		tvStep3.setCompoundDrawables(null, iconStep3Inactive, null, null);
		tvStep3.setTextColor(getResources().getColor(R.color.gray));
		tvStep4.setCompoundDrawables(null, iconStep4Inactive, null, null);
		tvStep4.setTextColor(getResources().getColor(R.color.gray));
	}

	/**
	 * 第四步，申请成功
	 */
	private void showSuccessStep() {
		// Reached from a positive applyid in the code-75 reply or from a successful submit (code
		// 77). From here both back and Finish leave the screen.
		currentStep = 4;

		//隐藏第1步
		layoutStep1.setVisibility(View.GONE);

		//隐藏第2步
		layoutStep2.setVisibility(View.GONE);
		
		//隐藏第3步
		layoutStep3.setVisibility(View.GONE);

		//显示第4步
		layoutSuccess.setVisibility(View.VISIBLE);
		titleView.setTitle("提交成功");
		// All four labels turn orange with their active icons.
		tvStep1.setCompoundDrawables(null, iconStep1Active, null, null);
		tvStep1.setTextColor(getResources().getColor(R.color.orange));
		tvStep2.setCompoundDrawables(null, iconStep2Active, null, null);
		tvStep2.setTextColor(getResources().getColor(R.color.orange));
		tvStep3.setCompoundDrawables(null, iconStep3Active, null, null);
		tvStep3.setTextColor(getResources().getColor(R.color.orange));
		tvStep4.setCompoundDrawables(null, iconStep4Active, null, null);
		tvStep4.setTextColor(getResources().getColor(R.color.orange));
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// A fix counts only when it is non-null and its AMap error code is 0; otherwise the
		// manager stays registered and further updates keep arriving.
		if (amapLocation != null
				&& amapLocation.getAMapException().getErrorCode() == 0) {

			if (locationManager != null) {
				locationManager.removeUpdates(this);
				locationManager.destroy();
			}
			// Nulling the field tells onDestroy that the manager has already been released, so
			// removeUpdates and destroy are not called on it again.
			locationManager = null;
			// The coordinates are kept as decimal text through string concatenation, for example
			// 31.23 becomes "31.23". Updates stop above, so this first good fix is the one that
			// gets submitted.
			longitude = amapLocation.getLongitude() + "";
			latitude = amapLocation.getLatitude() + "";
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (countDownTimer != null) {
			// Only the countdown from the latest code-3 reply is held in the field, so that is the
			// one cancelled here.
			countDownTimer.cancel();
		}
		// A locator still waiting for its first fix is released with the screen.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		super.onDestroy();
	}
}
