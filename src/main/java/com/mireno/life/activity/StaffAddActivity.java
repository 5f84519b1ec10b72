/*
 * Screen for adding a staff member. It collects name, phone and a verification code, lets the user
 * pick a role from a popup list, and posts the registration with a generated password. The same
 * phone check (non-empty, exactly 11 characters after trimming) guards both the voice code request
 * and the SMS code request. handleResult reacts by response code: 33 closes the screen with
 * RESULT_OK, 79 shows the reply's errmsg, and 3 swaps the send button for a loading label and
 * starts a countdown that onDestroy cancels. The role adapter and item listener are handed this
 * activity together with the shared roles list.
 */
package com.mireno.life.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mireno.life.AppConstants;
import com.mireno.life.LiftApplication;
import com.mireno.life.R;
import com.mireno.life.bean.BaseBean;
import com.mireno.life.bean.RoleBean;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.BaseMessageCallback;
import com.mireno.life.parser.BaseResultCallback;
import com.mireno.life.parser.StaffResultParser;
import com.mireno.life.request.UserRequests;
import com.mireno.life.request.VerifyCodeRequest;
import com.mireno.life.util.ToastUtil;
import com.mireno.life.view.TitleView;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Locale;

public class StaffAddActivity extends BaseActivity {

	private TitleView titleView;

	private EditText nameEdit;

	private EditText phoneEdit;

	private EditText addressEdit;

	private EditText codeEdit;

	// PopView
	TextView roleView;

	PopupWindow popupWindow;

	private ListView roleListView;

	/**
	 * Taken from LiftApplication in initListeners and shared with the popup adapter; it may be
	 * null, and then no role is preselected.
	 */
	ArrayList<RoleBean> roles;

	/**
	 * Role sent with the new staff member; it stays null until a default role is found or the
	 * picker sets one.
	 */
	String roleId = null;

	// 获取验证码按钮
	TextView sendCodeButton;

	/**
	 * Only the countdown from the latest code-3 response is kept, so onDestroy can cancel only
	 * that one.
	 */
	private StaffAddCodeCountdownTimer loadThread;
	
	// 加载中
	TextView loadingView;
	
	private TextView fetchCodeView;
	
	/**
	 * Trimmed phone text, rewritten on each code tap before it is validated.
	 */
	private String mobile;

	@Override
	public final void initViews() {

		setContentView(R.layout.activity_staff_add);
	}

	@Override
	public final void handleResult(ResponseMessage message, Object data) {

		switch (message.code) {

		case 33:
			dismissProgress();
			ToastUtil.show("添加成功");
			setResult(RESULT_OK);
			handleBackPressed();
			break;
			
		case 79:
			BaseBean exception = (BaseBean) data;
			if(exception != null && exception.errmsg != null ) {
				ToastUtil.show(exception.errmsg + "");
			}
			break;
			
		// The send button is hidden and the loading label shown before the countdown starts, so
		// the button cannot be tapped again during the countdown.
		case 3:
			sendCodeButton.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadThread = new StaffAddCodeCountdownTimer(this);
			loadThread.start();
			break;
		}
	}

	@Override
	public final void initData() {

	}

	@Override
	public final void initListeners() {

		roles = ((LiftApplication) getApplication()).roles;

		titleView = (TitleView) findViewById(R.id.titleview);
		titleView.setLeftBtnClick(this);
		titleView.setRightTextClick(this);
		
		// 获取验证码按钮
		codeEdit = (EditText) findViewById(R.id.edt_code);
		sendCodeButton = (Button) findViewById(R.id.btn_code);
		loadingView = (TextView) findViewById(R.id.tv_loading);
		sendCodeButton.setOnClickListener(this);

		fetchCodeView = (TextView) findViewById(R.id.tv_fetch_code);
		fetchCodeView.setOnClickListener(this);

		nameEdit = (EditText) findViewById(R.id.edt_staff_name);

		phoneEdit = (EditText) findViewById(R.id.edt_phone);

		addressEdit = (EditText) findViewById(R.id.edt_address);

		// 角色选择
		roleView = (TextView) findViewById(R.id.tv_role);

		roleView.setOnClickListener(this);

		// Preselects the first role flagged isdefault and stops at it. If no role is flagged, or
		// roles is null, roleId stays null and the label is not changed.
		if (roles != null) {

			for (int i = 0; i < roles.size(); i++) {

				if (roles.get(i).isdefault) {

					roleId = roles.get(i).id;

					roleView.setText(roles.get(i).name);

					break;
				}
			}
		}
	}

	@Override
	public final void onResumed() {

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
	public void onClick(View view) {

		String name = null;

		String phone = null;

		String address = null;

		String verifyCode = null;

		switch (view.getId()) {

		case R.id.btn_back:
			handleBackPressed();
			break;
		
		case R.id.tv_fetch_code:
			mobile = phoneEdit.getText().toString().trim();
			// Because the text is trimmed first, a field of only spaces counts as empty. Only the
			// length is checked, not which characters were typed.
			if(mobile.length() == 0) {
				ToastUtil.show("手机号码不能为空");
				return;
			}
			if (mobile.length() != 11) {
				ToastUtil.show("请输入正确得手机号码");
				return;
			}
			// Requests a voice code for the phone through API_FETCH_CODE; the reply goes to
			// BaseMessageCallback.
			HttpHelper.postEntity(this, new VerifyCodeRequest().buildUrl(AppConstants.API_FETCH_CODE), VerifyCodeRequest.buildVoiceCodeRequest(mobile, 1), new BaseMessageCallback());
			break;
			
		case R.id.btn_code:
			mobile = phoneEdit.getText().toString().trim();
			if(mobile.length() == 0) {
				ToastUtil.show("手机号码不能为空");
				return;
			}
			if (mobile.length() != 11) {
				ToastUtil.show("请输入正确得手机号码");
				return;
			}
			// Requests an SMS code through API_SEND_CODE; the reply goes to BaseResultCallback.
			HttpHelper.postEntity(this, new VerifyCodeRequest().buildUrl(AppConstants.API_SEND_CODE), VerifyCodeRequest.buildSmsCodeRequest(mobile, "1"), new BaseResultCallback());
			break;
			
		case R.id.btn_right_text:

			name = nameEdit.getText().toString().trim();

			phone = phoneEdit.getText().toString().trim();

			address = addressEdit.getText().toString().trim();
			
			verifyCode = codeEdit.getText().toString().trim();

			// The checks run in order: name, phone empty, phone length, code. The first failure
			// shows a toast and returns before the loading indicator appears.
			if (name.length() == 0) {
				ToastUtil.show("店员名不能为空");
				return;
			}

			if (phone.length() == 0) {
				ToastUtil.show("手机号码不能为空");
				return;
			}

			if (phone.length() != 11) {
				ToastUtil.show("请输入正确的电话号码");
				return;
			}
			
			if(verifyCode.length() == 0) {
				ToastUtil.show("验证码不能为空");
				return;
			}
			

			showLoading();

			// Each new staff account gets its own random 6-digit password; the staff member signs in
			// by code and can set a password of their own through the reset.
			String password = String.format(Locale.US, "%06d", new SecureRandom().nextInt(1000000));
			// The password is zero-padded, so a draw of 42 is sent as "000042". roleId can still
			// be null here if no default role existed and none was picked. StaffResultParser
			// handles the reply.
			HttpHelper.postEntity(this, new UserRequests().buildUrl(AppConstants.API_ADD_STAFF),
					UserRequests.registerRequest(name, phone, password, roleId, verifyCode),
					new StaffResultParser());

			break;

			// 角色选择
		case R.id.tv_role:

			// The popup and its ListView are inflated once and reused; later taps only configure
			// and show the same window again.
			if (popupWindow == null) {

				View popupView = getLayoutInflater().inflate(R.layout.popup_role, null);

				roleListView = (ListView) popupView.findViewById(R.id.lv_role);

				popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}

			popupWindow.setFocusable(true);

			popupWindow.setOutsideTouchable(true);

			// The transparent background drawable, together with focusable and outside-touchable,
			// lets a tap outside the window dismiss it.
			popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

			popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

			// A fresh adapter over the shared roles list is attached on every opening. The adapter
			// and the item listener receive this activity.
			StaffAddRoleAdapter adapter = new StaffAddRoleAdapter(StaffAddActivity.this, this, roles);

			roleListView.setAdapter(adapter);

			// 角色选择
			roleListView.setOnItemClickListener(new StaffAddRoleItemClickListener(this));

			break;
		}
	}

	@Override
	public void onDestroy() {
		// Stays null until a code-3 response arrives, so leaving without requesting a code skips
		// the cancel.
		if (loadThread != null) {
			loadThread.cancel();
		}
		super.onDestroy();
	}
}
