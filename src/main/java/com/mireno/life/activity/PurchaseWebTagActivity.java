/*
 * Shows an activity's detail page in a WebView. initData posts a request for the integer "sid"
 * extra, which is -1 when absent. A code-62 response supplies a title and content: content
 * starting with "http" is loaded as an address, and anything else is rendered as HTML text. Any
 * exception while handling the response closes the activity.
 */
package com.mireno.life.activity;

import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.bean.WebViewBean;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.WebViewParser;
import com.mireno.life.request.ProductRequestBuilder;
import com.mireno.life.view.TitleView;

public class PurchaseWebTagActivity extends BaseActivity {

	private TitleView titleView;
	private WebView webView;
	private int productId = -1;

	@Override
	public final void initViews() {
		setContentView(R.layout.purchase_web_tag_activity);
	}

	@Override
	public final void handleResult(ResponseMessage message, Object data) {
		if (message.code == 62) {
			try{
				WebViewBean bean = (WebViewBean) data;
				titleView.setTitle(bean.name);
				// Encodes the content to GBK and decodes it back, so characters GBK cannot
				// represent come out replaced.
				String result = new String(bean.content.getBytes("gbk"),"gbk");
				dismissLoading();
				if (result.startsWith("http") || result.startsWith("https")){
					webView.loadUrl(result);
				}else{
					// The base URL is null, and the text is declared as GB2312-encoded HTML.
					webView.loadDataWithBaseURL(null, result, "text/html", "GB2312", null);
				}
			} catch (Exception ex) {
				// A bad cast or encoding failure finishes the activity instead of leaving an empty
				// page.
				ex.printStackTrace();
				finish();
			}
		}
	}

	@Override
	public final void initData() {
		titleView = (TitleView) findViewById(R.id.title_bar);
		titleView.setLeftBtnClick(this);
		if (getIntent() != null) {
			// A missing extra leaves -1, which is still sent in the request.
			productId = getIntent().getIntExtra("sid", -1);
		}

		HttpHelper.postEntity(this, new ProductRequestBuilder().buildUrl(AppConstants.supplyProViewBannerUrl),
				ProductRequestBuilder.getActivityDetail(String.valueOf(productId)), new WebViewParser());
		showLoading();
	}

	@Override
	public final void initListeners() {
		webView = (WebView) findViewById(R.id.webivew);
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
		case R.id.title_left_btn:
			goBack();
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
}
