/*
 * Signs a user in with a phone number and an SMS code, and attaches a location fix to the request.
 * initData starts AMap network location; the first successful fix stores the coordinates in fields
 * and in the application, then releases the locator, and login is refused until that fix has
 * arrived. The SMS and voice code requests share the 11-character phone check. Replies arrive in
 * handleResult: code 3 starts the resend countdown, code 2 saves the user data and opens the next
 * screen, and code 79 shows the server's error text. onPause releases the locator, and onResumed
 * requests location again while no fix has arrived.
 */
package com.mireno.life.activity;

import com.amap.api.location.LocationProviderProxy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.AppConstants;
import com.mireno.life.LiftApplication;
import com.mireno.life.R;
import com.mireno.life.bean.BaseBean;
import com.mireno.life.bean.LocationMessageBean;
import com.mireno.life.bean.UserBean;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.BaseMessageCallback;
import com.mireno.life.parser.BaseResultCallback;
import com.mireno.life.parser.UserParser;
import com.mireno.life.request.AccountRequest;
import com.mireno.life.util.AppUtils;
import com.mireno.life.util.ToastUtil;
import com.mireno.life.view.CodeCountdown;
import com.mireno.life.view.NetworkTipDialog;
import com.mireno.life.view.TitleView;

/**
 * 登录
 *
 */
public class LoginActivity extends BaseActivity implements AMapLocationListener {
	
	private TitleView titleView;
	
	private EditText phoneInput;
	private EditText codeInput;
	
	private TextView sendCodeText;
	
	// 语音验证码
	private TextView voiceCodeText;
	
	private Button loginButton;
	
	private TextView termsText;
	
	/** 网络是否可用 */
	private boolean hasNetwork = false;
	
	/** 定位管理者 */
	private LocationManagerProxy locationManager;
	
	/** 定位成功 */
	private boolean locationReady = false;
	private String longitude;
	private String latitude;
	
	private TextView countdownText;
	
	private CodeCountdown codeCountdown;
	
	/**
	 * Shared by the voice, SMS and login taps; each tap overwrites it with the current trimmed
	 * input.
	 */
	private String phoneNumber;

	/** 初始化布局 */
	@Override
	public final void initViews() {
		setContentView(R.layout.activity_login);
	}

	@Override
	public final void initData() {
		locationManager = LocationManagerProxy.getInstance(this);
		// Asks for network-based fixes at least 2000 ms and 15 m apart, with this activity as the
		// listener.
		locationManager.requestLocationData(LocationProviderProxy.AMapNetwork,
				2000L, 15.0F, this);
	}
	
	@SuppressLint("CutPasteId")
	@Override
	public final void initListeners() {
		titleView = (TitleView) findViewById(R.id.title_view);
		phoneInput = (EditText) findViewById(R.id.login_phone_input);
		codeInput = (EditText) findViewById(R.id.login_code_input);
		sendCodeText = (TextView) findViewById(R.id.login_send_code_text);
		loginButton = (Button) findViewById(R.id.login_login_button);
		countdownText = (TextView) findViewById(R.id.countdown_text);
		termsText = (TextView) findViewById(R.id.login_service_terms_text);
		
		voiceCodeText = (TextView) findViewById(R.id.login_voice_code_textview);
		loginButton.setOnClickListener(this);
		sendCodeText.setOnClickListener(this);
		titleView.setLeftBtnClick(this);
		termsText.setOnClickListener(this);
		voiceCodeText.setOnClickListener(this);
		findViewById(R.id.login_register_text).setOnClickListener(this);
		findViewById(R.id.login_forget_pwd_text).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_voice_code_textview:
			// 发送语音验证码
			phoneNumber = phoneInput.getText().toString().trim();
			if (phoneNumber.length() != 11) {
				ToastUtil.show("请输入正确的手机号码");
			} else {
				// Uses the same parameters as the SMS request (phone and 6); only the URL and the
				// callback differ.
				HttpHelper.postEntity(this, new AccountRequest().buildUrl(AppConstants.getVoiceCodeUrl),
						AccountRequest.buildCodeParams(phoneNumber, 6), new BaseMessageCallback());
			}
			break;
		case R.id.login_service_terms_text:
			// Falls back to an empty string when no agreement URL has been stored.
			String termsUrl = PreferenceHelper.getInstance().get(AppConstants.agreementUrlKey, "");
			
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra(WebViewActivity.EXTRA_URL, termsUrl);
			intent.putExtra(WebViewActivity.EXTRA_TITLE, "服务条款");
			startActivity(intent);
			break;
		case R.id.login_send_code_text:
			// 获取验证码
			phoneNumber = phoneInput.getText().toString().trim();
			if (phoneNumber.length() != 11) {
				ToastUtil.show("请输入正确的手机号码");
			} else {
				// handleResult dismisses this dialog first for every reply code.
				showProgressCancelable("正在获取验证码，请稍后...");
				HttpHelper.postEntity(this, new AccountRequest().buildUrl(AppConstants.getSmsCodeUrl),
						AccountRequest.buildCodeParams(phoneNumber, 6), new BaseResultCallback());
			}
			break;
		case R.id.login_login_button:
			// The network check runs before the field checks, so with no network the dialog
			// appears even if the inputs are empty.
			hasNetwork = AppUtils.isNetworkAvailable(this);
			if (!hasNetwork) {
				NetworkTipDialog.show(this);
				return;
			} else {
				phoneNumber = phoneInput.getText().toString().trim();
				String verifyCode = codeInput.getText().toString().trim();
				
				if (phoneNumber.length() != 11) {
					ToastUtil.show("请输入正确的手机号码");
				} else if (verifyCode.length() == 0) {
					ToastUtil.show("请输入验证码");
				} else if (!locationReady) { // 定位失败
					ToastUtil.show("定位失败，不能登录");
				} else {
					showProgressCancelable("正在登录，请稍后...");
					// 用短信验证码登录
					HttpHelper.postEntity(this, new AccountRequest().buildUrl(AppConstants.loginBySmsUrl),
							AccountRequest.buildLoginParams(phoneNumber, verifyCode, longitude, latitude),
							new UserParser());
				}
			}
			break;
		case R.id.login_register_text:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.login_forget_pwd_text:
			startActivity(new Intent(this, ForgetPwdActivity.class));
			break;
		case R.id.title_left_btn:
			handleBackPressed();
			break;
		}
	}
	
	@Override
	public final void handleResult(ResponseMessage msg, Object data) {
		// Each reply first closes whichever progress dialog the code request or login opened.
		dismissProgress();
		if (msg.code == 79) {
			BaseBean result = (BaseBean) data;
			// The message is shown only when both the result and its errmsg are non-null.
			if (null != result && null != result.errmsg) {
				ToastUtil.show("" + result.errmsg);
			}
		} else if (msg.code == 3) {// 发送验证码
			sendCodeText.setVisibility(View.GONE);
			countdownText.setVisibility(View.VISIBLE);
			ToastUtil.show("验证码已发送");
			// A new countdown is made for each code 3 reply; the field keeps the latest one so
			// onDestroy can cancel it.
			codeCountdown = new CodeCountdown(countdownText, sendCodeText);
			codeCountdown.start();
		} else if (msg.code == 2) {// 登录
			
			dismissProgress();
			
			UserBean userBean = (UserBean) data;
			PreferenceHelper.getInstance().put(AppConstants.userTokenKey, userBean.usertoken);
			PreferenceHelper.getInstance().put(AppConstants.userRoleKey, userBean.userrole);
			PreferenceHelper.getInstance().put(AppConstants.shopIdKey, userBean.shopid);
			Intent intent = new Intent();
			// For example, shopid "1024" opens ShopHomeActivity, while null, "" or "0" opens
			// ShopCategaryActivity.
			if (userBean.shopid != null && userBean.shopid.length() > 0 && !"0".equals(userBean.shopid)){
				intent.setClass(this, ShopHomeActivity.class);
			} else {
				intent.setClass(this, ShopCategaryActivity.class);
			}
			startActivity(intent);
			// Finishing removes the login screen, so Back from the next screen does not return
			// here.
			finish();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public final void onResumed() {
		// Requests again only when there is no fix yet and no live locator, e.g. after onPause
		// released it; a locator still running from initData is not registered twice.
		if (!locationReady && locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
			locationManager.requestLocationData(LocationProviderProxy.AMapNetwork,
					2000L, 15.0F, this);
		}
	}
	
	@Override
	public final boolean processMessage() {
		return false;
	}

	/** 定位更新回调 */
	@Override
	public void onLocationChanged(Location location) {
	}

	/** 定位更新回调 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// An error code of 0 means success; any other code is ignored and updates keep running
		// until a later fix succeeds.
		if (amapLocation != null
				&& amapLocation.getAMapException().getErrorCode() == 0) {
			// 定位成功回调信息
			if (locationManager != null) {
				locationManager.removeUpdates(this);
				locationManager.destroy();
			}
			// A null locator together with locationReady set to true keeps onResumed from
			// requesting location again.
			locationManager = null;

			// 定位状态
			locationReady = true;
			
			// 经度
			longitude = amapLocation.getLongitude() + "";
			// 纬度
			latitude = amapLocation.getLatitude() + "";

			LiftApplication application = LiftApplication.getInstance();
			LocationMessageBean bean = new LocationMessageBean();
			bean.lat = latitude;
			bean.lng = longitude;
			// Stores the coordinates as strings in the application-wide location bean, where other
			// screens can read them.
			application.location = bean;
		}
	}


	@Override
	public void onPause() {
		super.onPause();
		// Unregisters this listener and releases the locator when the screen pauses. onResumed
		// requests location again while no fix has arrived.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
			locationManager = null;
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extra) {
	}

	@Override
	public void onDestroy() {
		if (codeCountdown != null) {
			// Null unless a code 3 reply has started a countdown.
			codeCountdown.cancel();
		}
		super.onDestroy();
	}
}
