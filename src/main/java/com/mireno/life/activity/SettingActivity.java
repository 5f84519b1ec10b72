/*
 * Settings screen for a shop account: it requests the account's setting info, caches the logo,
 * service and contact values in preferences, and shows the masked mobile number, the role and the
 * contact. Clicks open other screens, dial the contact, check for an app update or log out. Every
 * server reply comes back through handleResult and is told apart by code: 25 for setting info, 101
 * for logout and 68 for the update check.
 */
package com.mireno.life.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mireno.app.ActivityStack;
import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.bean.SettingInOfBean;
import com.mireno.life.bean.UpdateBean;
import com.mireno.life.bluetooth.BluetoothSettingActivity;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.SettingInfoParser;
import com.mireno.life.parser.UpdateParser;
import com.mireno.life.parser.UserInfoCallback;
import com.mireno.life.request.LogoutRequest;
import com.mireno.life.request.AccountRequestBody;
import com.mireno.life.request.CashierUrlBuilder;
import com.mireno.life.util.SettingUtil;
import com.mireno.life.view.TitleView;

public class SettingActivity extends BaseActivity {

	private TextView phoneView;
	private TextView mobileView;
	private TextView roleView;
	private TitleView titleView;
	/**
	 * Page opened by the notice entry; initData reads it from preferences, and it is empty when
	 * nothing is stored.
	 */
	private String noticeUrl;

	private TextView bluetoothView;
	private TextView notifyView;

	/**
	 * Posts the setting info request; handleResult reads the parsed reply.
	 */
	private void loadSettings() {
		String url = new AccountRequestBody().buildUrl(AppConstants.settingInfoUrl);
		AccountRequestBody.buildNoRequest();
		HttpHelper.postEntity(this, url, null, new SettingInfoParser());
	}

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_setting);
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void handleResult(ResponseMessage responseMessage,
			Object obj) {
		dismissLoading();
		if (responseMessage.code == 25) {
			SettingInOfBean com = (SettingInOfBean) obj;

			// Each field is cached only when present, so a reply that lacks a field keeps the
			// value stored earlier.
			if (null != com.logourl) {
				PreferenceHelper.getInstance().putString(AppConstants.logoUrlKey, com.logourl);
			}

			if (null != com.serviceurl) {
				PreferenceHelper.getInstance().putString(AppConstants.serviceUrlKey, com.serviceurl);
			}

			// An empty contact is neither cached nor shown, so both keep their earlier value.
			if (null != com.contract && com.contract.length() > 0) {
				PreferenceHelper.getInstance().putString(AppConstants.contractKey, com.contract);

			}
			if (null != com.mobile) {
				String mobile = com.mobile;
				// Numbers of seven or more characters keep their first three and last four
				// characters, and each character in between becomes one star: 12345678901 (11
				// characters) becomes 123****8901, and a 7-character number stays unchanged.
				// Shorter numbers are shown as they are.
				if (mobile.length() >= 7) {
					String str = "";
					for (int i = 0; i < mobile.length() - 7; i++) {
						str += "*";
					}
					StringBuffer buffer = new StringBuffer(mobile);
					mobile = buffer.replace(3, buffer.length() - 4, str)
							.toString();
				}
				mobileView.setText(mobile);
			}

			if (null != com.shoprole) {
				roleView.setText(com.shoprole);
			}
			if (null != com.contract && com.contract.length() > 0) {
				phoneView.setText(com.contract);
			}
		} else if (responseMessage.code == 101) {
			dismissLoading();
			// Logout finishes every screen in the activity stack and blanks the stored token, role
			// and shop id before the login screen starts.
			ActivityStack.getInstance().finishAll();
			PreferenceHelper.getInstance().putString(AppConstants.userTokenKey, "");
			PreferenceHelper.getInstance().putString(AppConstants.userRoleKey, "");
			PreferenceHelper.getInstance().putString(AppConstants.shopIdKey, "");
			Intent intent = new Intent();
			intent.setClass(SettingActivity.this, LoginActivity.class);
			startActivity(intent);
		} else if (responseMessage.code == 68) {
			dismissLoading();
			UpdateBean update = (UpdateBean) obj;
			// Nothing is shown when no update is available, or when the update type is neither 0
			// nor 1.
			if (update.update) {
				// Type 0 wires the confirm area to SettingUpdateLinkListener and the second button
				// to SettingDismissListener. setCancelable(false) means Back does not close the
				// dialog.
				if (update.updatetype == 0) {
					final Dialog dialog = new Dialog(SettingActivity.this,
							R.style.dialog);
					dialog.setContentView(R.layout.dialog_default);
					dialog.setCancelable(false);
					Window window = dialog.getWindow();

					((TextView) window.findViewById(R.id.msg_tv))
							.setText(update.desc);
					window.findViewById(R.id.order_confirm_rl)
							.setBackgroundResource(R.drawable.common_dialog_single_btn);

					window.findViewById(R.id.order_confirm_rl)
							.setOnClickListener(new SettingUpdateLinkListener(SettingActivity.this, update, dialog));
					window.findViewById(R.id.dialog_refresh_btn)
							.setOnClickListener(new SettingDismissListener(SettingActivity.this, dialog));
					dialog.show();
				} else if (update.updatetype == 1) {
					final Dialog dialog = new Dialog(SettingActivity.this,
							R.style.dialog);
					dialog.setContentView(R.layout.dialog_default_download);
					dialog.setCancelable(false);
					Window window = dialog.getWindow();

					((TextView) window.findViewById(R.id.msg_tv))
							.setText(update.desc);
					window.findViewById(R.id.order_confirm_rl)
							.setBackgroundResource(R.drawable.common_dialog_single_btn);

					window.findViewById(R.id.order_confirm_rl)
							.setOnClickListener(new SettingUpdateDownloadListener(SettingActivity.this, update, dialog));
					dialog.show();
				}
			}
		}
	}
	@Override
	public final void onResumed() {
	}
	@Override
	public final void initData() {
		loadSettings();
		
		// get contract
		SettingInOfBean com = null;
		SettingUtil.load();
		// Shows the contact cached on an earlier visit before the new reply arrives, and nothing
		// when none is stored. phoneView is assigned in initListeners, which must have run first.
		if (PreferenceHelper.getInstance().getString(AppConstants.contractKey, "").length() > 0) {
			com = new SettingInOfBean();
			com.contract = PreferenceHelper.getInstance()
					.getString(AppConstants.contractKey, "");
		}
		if (com != null) {
			phoneView.setText(com.contract);
		}
		noticeUrl = PreferenceHelper.getInstance()
				.getString(AppConstants.businessUrlKey, "");
	}

	@Override
	public final void initListeners() {
		titleView = (TitleView) findViewById(R.id.title_view);
		titleView.setLeftBtnClick(this);
		findViewById(R.id.setting_pass_modify_container).setOnClickListener(this);
		findViewById(R.id.setting_app_update_container).setOnClickListener(this);
		findViewById(R.id.setting_feedback_container).setOnClickListener(this);
		mobileView = (TextView) findViewById(R.id.setting_info_mb_tv);
		roleView = (TextView) findViewById(R.id.setting_info_role_tv);
		phoneView = (TextView) findViewById(R.id.setting_info_msg_tv);
		phoneView.setOnClickListener(this);
		findViewById(R.id.setting_version_tv).setOnClickListener(this);
		findViewById(R.id.setting_logout_tv).setOnClickListener(this);

		bluetoothView = (TextView) findViewById(R.id.setting_bluetooth_container);
		bluetoothView.setOnClickListener(this);
		notifyView = (TextView) findViewById(R.id.setting_notify_container);
		notifyView.setOnClickListener(this);
		
		loadSettings();
	}

	@Override
	public final boolean processMessage() {
		return false;
	}

	@Override
		public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// One intent serves every branch; the back, update and logout branches do not use it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.common_back_iv:
			goBack();
			break;
		case R.id.setting_pass_modify_container:
			intent.setClass(this, UpdatePwdActivity.class);
			startActivity(intent);
			break;

		case R.id.setting_feedback_container:
			intent.setClass(this, FeedBackActivity.class);
			startActivity(intent);
			break;

		case R.id.setting_app_update_container:
			showProgress("检测中...");
			String app_updateUrl = new CashierUrlBuilder()
					.buildUrl(AppConstants.appUpdateUrl);
			CashierUrlBuilder.buildEntity();
			// handleResult reads the reply, and its code 68 branch treats it as an UpdateBean.
			HttpHelper
					.postEntity(SettingActivity.this, app_updateUrl,
							null,
							new UpdateParser());
			break;
		case R.id.setting_logout_tv:
			showLoading();
			String shop_logoutUrl = new LogoutRequest().buildUrl(AppConstants.logoutUrl);
			LogoutRequest.buildEntity();
			// The callback is built with 101, the code whose branch in handleResult clears the
			// session and opens login.
			HttpHelper
					.postEntity(SettingActivity.this, shop_logoutUrl,
							null, new UserInfoCallback(101));

			break;
		case R.id.setting_info_msg_tv:
			intent.setAction(Intent.ACTION_DIAL);
			// Dials the cached contact, or the service hotline constant when no contact key is
			// stored.
			intent.setData(Uri.parse("tel:"
					+ PreferenceHelper.getInstance().getString(
							AppConstants.contractKey, AppConstants.serviceHotline)));
			startActivity(intent);
			break;
		case R.id.setting_version_tv:
			intent.setClass(this, AboutUsActivity.class);
			startActivity(intent);
			break;
		case R.id.setting_bluetooth_container:
			intent.setClass(this, BluetoothSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.setting_notify_container:
			intent.setClass(this, WebViewActivity.class);
			// Passes noticeUrl, which is empty when no business URL was stored.
			intent.putExtra(WebViewActivity.EXTRA_URL, noticeUrl);
			intent.putExtra(WebViewActivity.EXTRA_TITLE, "商家须知");
			startActivity(intent);
			break;
		}
	}
}
