/*
 * Entry screen with two buttons. Login opens LoginActivity with a fade animation, and apply opens
 * ApplyPartInActivity. This screen is not finished, so back from either target returns here. It
 * handles no responses or messages.
 */
package com.mireno.life.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.mireno.life.R;
import com.mireno.life.event.ResponseMessage;

public class StartActivity extends BaseActivity {

	private Button applyButton;

	private Button loginButton;
	
	private Intent intent;

	@Override
	public final void initViews() {

		setContentView(R.layout.activity_start);
	}

	@Override
	public final void handleResult(ResponseMessage message, Object data) {

	}

	@Override
	public final void initData() {

	}

	@Override
	public final void initListeners() {

		loginButton = (Button) findViewById(R.id.btn_login);
		
		applyButton = (Button) findViewById(R.id.btn_apply);

		loginButton.setOnClickListener(this);
		
		applyButton.setOnClickListener(this);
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

		case R.id.btn_login:
			
			
			// A new Intent is created on each tap and stored in the shared field, overwriting the
			// previous one.
			intent = new Intent();
			
			intent.setClass(this, LoginActivity.class);
			
			startActivity(intent);
			
			// Uses R.anim.fade for the incoming screen; 0 means this screen gets no exit
			// animation.
			overridePendingTransition(R.anim.fade, 0);
			
			break;

			// 申请入驻
		case R.id.btn_apply:
			
			intent = new Intent();
			
			intent.setClass(this, ApplyPartInActivity.class);
			
			startActivity(intent);
			
			break;
		}
	}

	@Override
	public void onPause() {

		super.onPause();
	}
}
