/*
 * Sends free-text feedback: the submit button posts the trimmed text through HttpHelper, and a
 * reply with code 28 dismisses the progress, shows a confirmation and closes the screen.
 */
package com.mireno.life.activity;

import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.UserDataCallback;
import com.mireno.life.request.AccountRequestBody;
import com.mireno.life.util.ToastUtil;
import com.mireno.life.view.TitleView;

public class FeedBackActivity extends BaseActivity {

	private TitleView titleView;
	private EditText feedbackEdit;


	@Override
	public final void initViews() {
		setContentView(R.layout.feedback);
	}
	
	@Override
	public final void handleResult(ResponseMessage responseMessage,
			Object result) {
		// Any other reply code is ignored here.
		if (responseMessage.code == 28) {
			dismissProgress();
			ToastUtil.show("意见已发送，稍后会为您处理！");
			finishActivity();
		}
	}

	@Override
	public final void initData() {
	}

	@Override
	public final void initListeners() {
		titleView = (TitleView) findViewById(R.id.titleview);
		titleView.setLeftBtnClick(this);
		feedbackEdit = (EditText) findViewById(R.id.feedbackEdit);
		findViewById(R.id.submitBtn).setOnClickListener(this);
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
		switch (v.getId()) {
		case R.id.leftBtn:
			finishActivity();
			break;
		case R.id.submitBtn:
			String content = feedbackEdit.getText().toString().trim();
			// Whitespace-only input is empty after trim, so nothing is sent.
			if (content.length() == 0) {
				ToastUtil.show("请输入您的宝贵意见");
			} else {
				showLoading();
				HttpHelper.postEntity(FeedBackActivity.this,
						new AccountRequestBody().buildUrl(AppConstants.feedbackUrl),
						AccountRequestBody.feedbackEntity(content),
						new UserDataCallback());
			}
			break;
		}
	}
}
