/*
 * Shows a help page in a WebView, loading the URL stored under the print URL preference key.
 * initData uses helpWebView, which is only assigned in initListeners, so that call must come
 * first. The title back button is the only click handled.
 */
package com.mireno.life.bluetooth;

import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.activity.BaseActivity;
import com.mireno.life.event.ResponseMessage;
import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.view.TitleView;

public class PrinterHelpActivity extends BaseActivity {

	private WebView helpWebView;
	private TitleView titleView;
	@Override
	public final void initViews() {
		setContentView(R.layout.printer_help_activity);
	}

	@Override
	public final void handleResult(final ResponseMessage response, final Object obj) {
	}

	@Override
	public final void initData() {
		// An unset key yields an empty URL; loadUrl only starts loading, so dismissProgress runs
		// before the page has finished.
		String printUrl = PreferenceHelper.getInstance().getString(AppConstants.printUrlKey, "");
		showLoading();
		helpWebView.loadUrl(printUrl);
		dismissProgress();
	}

	@Override
	public final void initListeners() {
		titleView = (TitleView) findViewById(R.id.titleview);
		titleView.setLeftBtnClick(this);
		titleView.setRightTextClick(this);
		// 网页
		helpWebView = (WebView) findViewById(R.id.help_webview);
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
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.titleview_back_button:
			handleBackPressed();
			break;
		default:
			break;
		}

	}

}
