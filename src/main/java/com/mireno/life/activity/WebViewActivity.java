/*
 * Generic web page screen driven by intent extras: a title, an optional right-side label, the page
 * url and a target url. Setup enables JavaScript and wide-viewport layout, and picks the cache
 * mode from connectivity at that moment. Downloads are handed to whatever app handles ACTION_VIEW.
 * Back presses move through the page history before the screen closes. The right label opens
 * another instance of this screen on the target url with the title "数据回顾", the reload label
 * reloads the original url, and handler message 0 shows a network error toast and clears the
 * loading indicator.
 */
package com.mireno.life.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.mireno.life.R;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.view.TitleView;

/**
 * 通用WEBVIEW类
 * 
 */
public class WebViewActivity extends BaseActivity implements DownloadListener {

	public static String EXTRA_TITLE = "webview_title";

	public static String EXTRA_SUBTITLE;

	public static String EXTRA_URL = "web_url";

	/**
	 * Url opened by the right-side button; the page opened below loads it as its url.
	 */
	public static String EXTRA_TARGET_URL = "web_target_url";

	private String title;

	private String subtitle;

	private String url;

	private String targetUrl;

	private WebView webView;

	private TitleView titleView;

	private TextView titleText;

	private TextView rightText;

	View reloadView;

	@Override
	public final void initViews() {

		setContentView(R.layout.activity_webview);
	}

	@Override
	public final void handleResult(ResponseMessage message, Object data) {

	}

	@Override
	public final void initData() {

		title = getIntent().getStringExtra(EXTRA_TITLE);

		subtitle = getIntent().getStringExtra(EXTRA_SUBTITLE);

		url = getIntent().getStringExtra(EXTRA_URL);

		targetUrl = getIntent().getStringExtra(EXTRA_TARGET_URL);

		titleText.setText(title);

		// Only a null title hides the title bar; an empty title keeps it visible but blank.
		if (title == null) {
			titleView.setVisibility(View.GONE);
		}

		// The right label is shown and made clickable only for a non-empty subtitle; otherwise
		// tapping it does nothing.
		if (!TextUtils.isEmpty(subtitle)) {

			rightText.setText(subtitle);

			rightText.setVisibility(View.VISIBLE);

			rightText.setOnClickListener(this);
		}

		// Loading starts here, so the views found in initListeners must already exist.
		showLoading();

		webView.loadUrl(url);
	}

	@Override
	public final void initListeners() {

		titleView = (TitleView) findViewById(R.id.titleview);

		titleText = (TextView) titleView.findViewById(R.id.tv_title);

		titleView.setLeftBtnClick(this);

		rightText = (TextView) titleView.findViewById(R.id.btn_right_text);

		// Tapping it reloads the original url and hides the label again.
		reloadView = (TextView) findViewById(R.id.tv_reload);

		reloadView.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.webview);

		// 支持javascript
		webView.getSettings().setJavaScriptEnabled(true);

		// 设置webview推荐使用的窗口
		webView.getSettings().setLoadWithOverviewMode(true);

		// 设置webview加载的页面的模式
		webView.getSettings().setUseWideViewPort(true);

		// 支持缩放
		webView.getSettings().setSupportZoom(true);

		// 设置下载监听器
		webView.setDownloadListener(this);

		// 当网络可用时，使用默认缓存模式

		boolean visible = false;

		if (this != null) {

			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo info = cm.getActiveNetworkInfo();

			// With no active network, visible stays false and the cache-first mode is chosen.
			if (info != null) {

				visible = info.isAvailable();
			}
		}

		// The mode is chosen once at setup; a later change in connectivity does not switch it.
		if (visible) {

			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		}

		// 否则使用缓存
		else {

			// 从缓存中获取，无论是否过期
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

		// CacheWebViewClient is given this activity.
		webView.setWebViewClient(new CacheWebViewClient(this));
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

		switch (msg.what) {

		// Message 0 shows the network error and dismisses the progress started in initData;
		// returning false leaves the message unconsumed.
		case 0:
			Toast.makeText(WebViewActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
			dismissProgress();
			break;
		}

		return false;
	}

	@Override
	public void onBackPressed() {

		// Each back press steps back one page in history, and only an empty history closes the
		// screen.
		if (webView.canGoBack()) {
			webView.goBack();
		}
		else {
			handleBackPressed();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_back:
			handleBackPressed();
			break;

		case R.id.tv_reload:
			webView.loadUrl(url);
			reloadView.setVisibility(View.GONE);
			break;

		case R.id.btn_right_text:

			Intent intent = new Intent(this, WebViewActivity.class);
			
			// The new screen receives targetUrl as its page url and no subtitle, so it shows no
			// right label and has no target url of its own.
			intent.putExtra(WebViewActivity.EXTRA_URL, targetUrl);
			
			intent.putExtra(WebViewActivity.EXTRA_TITLE, "数据回顾");
			
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// The download url is opened by an external app through ACTION_VIEW.
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key while there is page history, so the later
		// back-pressed handling does not run. Otherwise the key goes to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
