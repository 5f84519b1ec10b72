/*
 * Shows the marketing menu. On start it requests the promotion page URL and keeps it when the code
 * 47 reply arrives. The promotion button opens that URL in WebViewActivity, and the other two
 * buttons open the product-recommend and purchase screens.
 */
package com.mireno.life.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.RecommendUrlParser;
import com.mireno.life.request.ProductRequest;
import com.mireno.life.view.TitleView;

/**
 * 商家推广
 *
 */
public class MarketingActivity extends BaseActivity {
	
	private Button promotionButton;
	private Button recommendButton;
	private Button purchaseButton;
	private TitleView titleView;
	
	/**
	 * Null until the code 47 reply arrives; a promotion tap before then sends null as the URL
	 * extra.
	 */
	private String promotionUrl;
	
	@Override
	public final void initViews() {
		setContentView(R.layout.activity_marketing);
	}

	@Override
	public final void initData() {
		// The loading indicator stays up until the URL reply is handled.
		showLoading();
		// 请求 加载推广页面url
		String url = new ProductRequest().buildUrl(AppConstants.shopRecommendUrl);
		ProductRequest.prepare();
		// Posts with no parameter entity; the reply is parsed by RecommendUrlParser and delivered
		// to handleResult.
		HttpHelper.postEntity(this, url, null, new RecommendUrlParser());
	}
	
	@Override
	public final void initListeners() {
		promotionButton = (Button) findViewById(R.id.marketing_business_promotion_btn);
		recommendButton = (Button) findViewById(R.id.marketing_product_recommend_btn);
		purchaseButton = (Button) findViewById(R.id.marketing_purchase_request_btn);
		titleView = (TitleView) findViewById(R.id.title_view);
		promotionButton.setOnClickListener(this);
		recommendButton.setOnClickListener(this);
		purchaseButton.setOnClickListener(this);
		titleView.setLeftBtnClick(this);
	}

	@Override
	public final void handleResult(ResponseMessage msg, Object data) {
		// 推广页面 url
		if (msg.code == 47) {
			// The parser's result is used directly as the page URL.
			promotionUrl = (String) data;
			dismissProgress();
		}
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
		case R.id.title_left_btn:
			handleBackPressed();
			break;
		case R.id.marketing_business_promotion_btn:
			Intent i = new Intent(this, WebViewActivity.class);
			i.putExtra(WebViewActivity.EXTRA_URL, promotionUrl);
			i.putExtra(WebViewActivity.EXTRA_TITLE, "商家互推");
			startActivity(i);
			break;
		case R.id.marketing_product_recommend_btn:
			startActivity(new Intent(this, ProductRecommendActivity.class));
			break;
		case R.id.marketing_purchase_request_btn:
			startActivity(new Intent(this, PurchaseHomeActivity.class));
			break;
		}
	}
}
