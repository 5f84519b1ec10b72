package com.mireno.life.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside the web screen, ends its loading progress when a page is done, and on a
 * load error sends message 0 (network error toast) and shows the reload prompt.
 */
final class CacheWebViewClient extends WebViewClient {

	private final WebViewActivity activity;

	CacheWebViewClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.dismissProgress();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		activity.handler.sendEmptyMessage(0);
		activity.reloadView.setVisibility(View.VISIBLE);
	}
}
