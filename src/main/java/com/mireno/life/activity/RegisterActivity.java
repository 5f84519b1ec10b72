/*
 * Signs a user up with phone number, SMS code, password and an optional invite code, then opens
 * RegisterOkActivity. The send-code key starts RegisterCountDownTimer and requests a code. The
 * register key checks the agreement box and the fields and posts them, and on code 3 handleResult
 * stores the returned token, role and shop id in preferences. onCheckedChanged keeps agreed in
 * step with the box, and onDestroy cancels the countdown.
 */
package com.mireno.life.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.AppConstants;
import com.mireno.life.LiftApplication;
import com.mireno.life.R;
import com.mireno.life.bean.UserBean;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.BaseResultCallback;
import com.mireno.life.parser.UserInfoParser;
import com.mireno.life.request.ApiRequest3;
import com.mireno.life.util.ToastUtil;
import com.mireno.life.view.TitleView;

public class RegisterActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	private TitleView titleView;

	private EditText phoneEdit;
	private EditText codeEdit;
	private EditText passwordEdit;
	private EditText inviteEdit;
	private Button registerButton;	 

	private CheckBox agreeCheckBox;
	/**
	 * Starts true to match initData ticking the box; onCheckedChanged keeps it in step afterwards.
	 */
	private boolean agreed = true;
	private TextView agreementText;

	/**
	 * Null until a code is first requested; each request creates a new timer.
	 */
	private RegisterCountDownTimer countdownTimer;
	TextView sendCodeButton;
	TextView countdownText;


	@Override
	public final void initViews() {
		setContentView(R.layout.activity_register);
	}

	@Override
	public final void initData() {
		// Relies on agreeCheckBox from initListeners, so it runs after it; the listener registered
		// there sees this change.
		agreeCheckBox.setChecked(true);
	}

	@Override
	public final void initListeners() {
		titleView = (TitleView)findViewById(R.id.dailog_head_layout);
		phoneEdit = (EditText)findViewById(R.id.edit_phone);
		codeEdit = (EditText)findViewById(R.id.edit_code);
		sendCodeButton = (Button)findViewById(R.id.btn_send_code);
		countdownText = (TextView)findViewById(R.id.txt_count_down);
		passwordEdit = (EditText)findViewById(R.id.edit_password);
		registerButton = (Button)findViewById(R.id.btn_register);
		agreeCheckBox = (CheckBox)findViewById(R.id.check_is_agreement);
		inviteEdit = (EditText)findViewById(R.id.edit_invite);
		sendCodeButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		titleView.setLeftBtnClick(this);
		agreementText = (TextView)findViewById(R.id.txt_agreement);
		agreementText.setOnClickListener(this);
		agreeCheckBox.setOnCheckedChangeListener(this);
		agreementText.setText(((LiftApplication)getApplication()).agreementName);
	}

	@Override
	public final void onResumed() {

	}

	@Override
	public final void handleResult(ResponseMessage result, Object data) {
		// Code 3 carries a UserBean whose token, role and shop id are saved before switching to
		// RegisterOkActivity; finish removes this screen, so back does not return here. Other
		// codes are ignored.
		if(result.code == 3) {
			hideLoading();
			UserBean user = (UserBean)data;
			PreferenceHelper.getInstance().putString(AppConstants.userTokenKey, user.usertoken);
			PreferenceHelper.getInstance().putString(AppConstants.userRoleKey, user.userrole);
			PreferenceHelper.getInstance().putString(AppConstants.shopIdKey, user.shopid);
			Intent intent = new Intent();
			intent.setClass(RegisterActivity.this, RegisterOkActivity.class);
			startActivity(intent);
			finish();
		}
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			handleBackPressed();
			break;
		case R.id.btn_send_code:
			String phone = phoneEdit.getText().toString().trim();
			// A phone number must be exactly 11 characters; only its length is checked.
			if(phone.length() == 0) {
				ToastUtil.show("手机号码不能为空");
			}else if(phone.length() != 11) {
				ToastUtil.show("请输入正确得手机号码");
			}else {
				// The send key is hidden and the countdown text shown as soon as the number
				// passes, before the request is posted.
				sendCodeButton.setVisibility(View.GONE);
				countdownText.setVisibility(View.VISIBLE);
		    	countdownTimer = new RegisterCountDownTimer(RegisterActivity.this);
				countdownTimer.start();
				HttpHelper.postEntity(this, new ApiRequest3().buildUrl(AppConstants.getSmsCodeUrl),
						ApiRequest3.buildSmsCodeRequest(phone, "1"), new BaseResultCallback());
			}
			break;
		case R.id.btn_register:
			String phoneStr = phoneEdit.getText().toString().trim();
			String codeStr = codeEdit.getText().toString().trim();
			String passwordStr = passwordEdit.getText().toString().trim();
			String inviteStr = inviteEdit.getText().toString().trim();
			// Checks run in order, and only the first failure is toasted: agreement, phone, code,
			// then a password of exactly 6 characters, checked by length only; the invite code may
			// be empty.
			if(!agreed) {
				ToastUtil.show("请阅读"+((LiftApplication)getApplication()).agreementName);
			}else if(phoneStr.length() == 0) {
				ToastUtil.show("手机号码不能为空");
			}else if(phoneStr.length() != 11) {
				ToastUtil.show("请输入正确得手机号码");
			}else if(codeStr.length() == 0) {
				ToastUtil.show("验证码不能为空");
			}else if(passwordStr.length() == 0) {
				ToastUtil.show("密码不能为空");
			}else if(passwordStr.length() != 6) {
				ToastUtil.show("请输入6位英文或数字密码");
			}else {
				showLoading();
				HttpHelper.postEntity(this, new ApiRequest3().buildUrl(AppConstants.registerUrl),
	        			ApiRequest3.buildRegisterRequest(phoneStr, codeStr, passwordStr, inviteStr),
	        			new UserInfoParser());
			}
			break;
		case R.id.txt_agreement:
			// Opens the agreement in WebViewActivity with the URL and name kept on the
			// application.
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra(WebViewActivity.EXTRA_URL, ((LiftApplication)getApplication()).agreementUrl);
			intent.putExtra(WebViewActivity.EXTRA_TITLE, ((LiftApplication)getApplication()).agreementName);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		agreed = isChecked;
	}

	@Override
	public void onDestroy() {
		// countdownTimer is null if no code was ever requested; otherwise the running countdown is
		// cancelled before the activity goes.
		if(countdownTimer != null) {
			countdownTimer.cancel();
		}
		super.onDestroy();
	}

}
