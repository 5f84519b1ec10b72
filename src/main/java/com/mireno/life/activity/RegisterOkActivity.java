/*
 * Confirmation screen shown after registration: the next button opens the shop category screen,
 * and the title's left button goes back.
 */
package com.mireno.life.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.mireno.life.R;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.view.TitleView;

public class RegisterOkActivity extends BaseActivity {

	private TitleView titleView;
	private Button nextButton;

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_register_ok);
	}

	@Override
	public final void handleResult(ResponseMessage responseMessage,
			Object obj) {
		
	}

	@Override
	public final void initData() {
	}

	@Override
	public final void initListeners() {
		titleView = (TitleView) findViewById(R.id.register_ok_title_view);
		nextButton = (Button) findViewById(R.id.register_ok_btn);
		// The title's left button and the next button both report to this activity's onClick,
		// which tells them apart by view id.
		nextButton.setOnClickListener(this);
		titleView.setLeftBtnClick(this);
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
		case R.id.common_back_iv:
			goBack();
			break;
		case R.id.register_ok_btn:
			Intent intent = new Intent();
			intent.setClass(RegisterOkActivity.this, ShopCategaryActivity.class);
			startActivity(intent);
			// Finishing right after starting the category screen takes this screen off the back
			// stack, so Back from the category screen does not return here.
			finish();
			break;
		default:
			break;
		}
	}
}
