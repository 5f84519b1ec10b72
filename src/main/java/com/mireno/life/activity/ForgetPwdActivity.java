/*
 * Resets a forgotten password in two steps. Tapping the send-code button checks that the phone
 * entry is 11 characters, swaps the button for a countdown and posts an SMS code request. Tapping
 * submit checks the phone, the code and a 6-character password, shows a progress dialog and posts
 * the reset request. The reply comes back through handleResult, which closes the dialog and
 * returns to the previous screen on code 12. The countdown is kept in a field so that onDestroy
 * can cancel it.
 */
package com.mireno.life.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mireno.life.AppConstants;
import com.mireno.life.LiftApplication;
import com.mireno.life.R;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.BaseResultCallback;
import com.mireno.life.parser.UserTokenCallback;
import com.mireno.life.request.AccountRequest;
import com.mireno.life.util.ToastUtil;
import com.mireno.life.view.TitleView;

/**
 * 忘记密码
 *
 */
public class ForgetPwdActivity extends BaseActivity {
	
	private TitleView titleView;
	
	private TextView phoneText;
	private EditText phoneInput;
	private EditText codeInput;
	TextView sendCodeButton;
	TextView countdownText;
	
	private EditText newPasswordInput;
	
	private Button submitButton;
	
	/**
	 * Holds the countdown started by the latest send-code tap; each tap replaces it, and onDestroy
	 * cancels only the one held here.
	 */
	private ForgetPwdCountdown resendCountdownThread;
	
	/** 初始化布局 */
	@Override
	public final void initViews() {
		setContentView(R.layout.activity_forgetpwd);
	}

	@Override
	public final void initData() {
	}
	
	@Override
	public final void initListeners() {
		titleView = (TitleView) findViewById(R.id.title_view);
		
		phoneText = (TextView) findViewById(R.id.forgetpwd_phone_text);
		phoneText.setOnClickListener(this);
		
		phoneInput = (EditText) findViewById(R.id.login_phone_input);
		codeInput = (EditText) findViewById(R.id.forgetpwd_code_input);
		
		sendCodeButton = (Button) findViewById(R.id.forgetpwd_send_code_button);
		countdownText = (TextView) findViewById(R.id.countdown_text);
		
		newPasswordInput = (EditText) findViewById(R.id.forgetpwd_password_input);
		
		submitButton = (Button) findViewById(R.id.forgetpwd_login_button);
		
		sendCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		titleView.setLeftBtnClick(this);

		LiftApplication application = (LiftApplication) getApplication();
		// Shows the service phone number from the application object; the dial case reads the same
		// field again.
		phoneText.setText(application.customerTel);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgetpwd_send_code_button:
			String mobile = phoneInput.getText().toString().trim();
			// Only the trimmed length is checked: 11 characters pass, while 10 or 12 show the
			// format toast.
			if (mobile.length() == 0) {
				ToastUtil.show("手机号码不能为空");
			} else if (mobile.length() != 11) { // 11 位
				ToastUtil.show("请输入正确得手机号码");
			} else {
				// Hides the send button so it can't be tapped again while the countdown is
				// showing.
				sendCodeButton.setVisibility(View.GONE);
				countdownText.setVisibility(View.VISIBLE);
				
				// 倒计时
				resendCountdownThread = new ForgetPwdCountdown(this);
				resendCountdownThread.start();
				
				// 发送验证码
				String getSmsUrl = new AccountRequest().buildUrl(AppConstants.getSmsCodeUrl);
				// The "2" is passed into the SMS parameters as is; handleResult acts only on code
				// 12, so no step on this screen waits for this reply.
				HttpHelper.postEntity(this, getSmsUrl, AccountRequest.buildSmsParams(mobile, "2"),
						new BaseResultCallback());
			}
			break;
		case R.id.forgetpwd_login_button:
			String phone = phoneInput.getText().toString().trim();
			String authCode = codeInput.getText().toString().trim();
			String newPassword = newPasswordInput.getText().toString().trim();
			
			if (phone.length() == 0) {
				ToastUtil.show("手机号码不能为空");
			} else if (phone.length() != 11) { // 11 位
				ToastUtil.show("请输入正确得手机号码");
			} else if (authCode.length() == 0) {
				ToastUtil.show("验证码不能为空");
			} else if (newPassword.length() == 0) {
				ToastUtil.show("新密码不能为空");
			} else if (newPassword.length() != 6) { // 6 位 英文或数字
				ToastUtil.show("请输入6位英文或数字密码");
			} else {
				// This dialog is dismissed only on the code 12 path in handleResult.
				showProgress("正在加载...");
				String url = new AccountRequest().buildUrl(AppConstants.forgetPasswordUrl);
				HttpHelper.postEntity(this, url, AccountRequest.buildResetParams(phone, authCode, newPassword),
						new UserTokenCallback());
			}
			break;
		case R.id.title_left_btn:
			handleBackPressed();
			break;
		case R.id.forgetpwd_phone_text:
			LiftApplication application = (LiftApplication) getApplication();
			String number = "tel:"+ application.customerTel;
			// ACTION_DIAL opens the dialer with the "tel:" number filled in but does not place the
			// call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(number));
			startActivity(intent);
			break;
		}
	}
	@Override
	public final void handleResult(ResponseMessage msg, Object data) {
		// 重置密码
		if (msg.code == 12) {
			dismissProgress();
			ToastUtil.show("重置密码成功，请重新登录");
			handleBackPressed();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public final void onResumed() {
	}

	@Override
	public final boolean processMessage() {
		return false;
	}

	@Override
	public void onDestroy() {
		// Null when no code was ever sent from this screen.
		if (resendCountdownThread != null) {
			resendCountdownThread.cancel();
		}
		super.onDestroy();
	}
}
