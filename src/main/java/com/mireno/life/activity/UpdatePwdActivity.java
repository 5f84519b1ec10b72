/*
 * Password change screen. It checks the old and new passwords locally, posts both, and on reply
 * code 18 stores the returned token, role and shop id in preferences before leaving. The reply is
 * parsed by LoginParser into a UserBean, and the loading indicator shown before posting is
 * dismissed when that reply is handled.
 */
package com.mireno.life.activity;

import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.bean.UserBean;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.LoginParser;
import com.mireno.life.request.AccountRequestBody;
import com.mireno.life.util.ToastUtil;
import com.mireno.life.view.TitleView;

public class UpdatePwdActivity extends BaseActivity {

	private TitleView titleView;

	private EditText oldPasswordEdit;

	private EditText newPasswordEdit;

	@Override
	public final void initViews() {

		setContentView(R.layout.activity_update_password);
	}

	@Override
	public final void handleResult(ResponseMessage message, Object data) {

		switch (message.code) {

		case 18:
			dismissProgress();
			UserBean update = (UserBean) data;
			// The stored token, role and shop id are replaced with the values from this reply.
			PreferenceHelper.getInstance().put(AppConstants.KEY_USER_TOKEN, update.usertoken);
			PreferenceHelper.getInstance().put(AppConstants.KEY_USER_ROLE, update.userrole);
			PreferenceHelper.getInstance().put(AppConstants.KEY_SHOP_ID, update.shopid);
			ToastUtil.show("修改密码成功");
			handleBackPressed();
			break;
		}
	}

	@Override
	public final void initData() {

	}

	@Override
	public final void initListeners() {

		titleView = (TitleView) findViewById(R.id.titleview);

		titleView.setLeftBtnClick(this);
		
		titleView.setRightTextClick(this);

		oldPasswordEdit = (EditText) findViewById(R.id.edt_old_password);

		newPasswordEdit = (EditText) findViewById(R.id.edt_new_password);

		findViewById(R.id.btn_save).setOnClickListener(this);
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
	public void onClick(View v) {

		String oldPassword;

		String newPassword;

		switch (v.getId()) {

		case R.id.btn_back:
			handleBackPressed();
			break;

		case R.id.btn_save:

			oldPassword = oldPasswordEdit.getText().toString().trim();

			newPassword = newPasswordEdit.getText().toString().trim();

			// Both fields are trimmed and must be exactly six characters. For example, "12345"
			// fails the length check. The old password is checked first, so its toast is the one
			// shown when both are wrong.
			if (oldPassword.length() == 0) {
				ToastUtil.show("请输入旧密码");
				return;
			}

			if (oldPassword.length() != 6) {
				ToastUtil.show(" 请输入正确的旧密码");
				return;
			}

			if (newPassword.length() == 0) {
				ToastUtil.show("请输入新密码");
				return;
			}

			if (newPassword.length() != 6) {
				ToastUtil.show("请输入正确的新密码(6位)");
				return;
			}
			
			// The loading indicator appears only after every check has passed; code 18 dismisses
			// it.
			showLoading();
			
			HttpHelper.postEntity(this, new AccountRequestBody().buildUrl(AppConstants.API_UPDATE_PASSWORD), AccountRequestBody.buildPasswordRequest(oldPassword, newPassword),
					new LoginParser());
			break;
		}
	}
}
