/*
 * End screen after a shop is created, offering two ways on: adding products or going to the shop
 * home page. Each of those buttons starts its screen and finishes this one, so going back from
 * there does not return here. The title's left button only goes back.
 */
package com.mireno.life.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.mireno.life.R;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.view.TitleView;

/**
 *创建店铺结束页面
 */
public class CreateShopSucessActivity extends BaseActivity {
	private TitleView titleView;
	private Button goProductButton;// 去添加商品
	private Button goHomeButton;// 去逛逛

	@Override
	public final void initContentView() {

		setContentView(R.layout.activity_create_shop_sucess);
	}

	@Override
	public final void initView() {
		// 查找View
		titleView = (TitleView) findViewById(R.id.titleview);
		// 事件监听
		titleView.setLeftBtnClick(this);
		goProductButton = (Button) findViewById(R.id.go_product);
		goHomeButton = (Button) findViewById(R.id.go_home);
		goProductButton.setOnClickListener(this);
		goHomeButton.setOnClickListener(this);
	}

	@Override
	public final void updateView() {
	}

	@Override
	public final void initData() {
	}

	@Override
	public final void handleResult(ResponseMessage message, Object object) {
	}

	@Override
	public final boolean isFullScreen() {
		return false;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			goBack();
			break;
		case R.id.go_product:
			// 去添加商品
			Intent intent = new Intent();
			// ProductManageActivity gets "from" set to "first"; the home route passes no extras.
			intent.putExtra("from", "first");
			intent.setClass(this, ProductManageActivity.class);

			startActivity(intent);
			// Finishing here removes this screen from the back stack once the product screen is
			// open.
			this.finish();
			break;		
		case R.id.go_home:
			// 去逛逛
			Intent intentt = new Intent();
			intentt.setClass(this, ShopHomeActivity.class);//跳到首页
			startActivity(intentt);
			this.finish();
			break;
		default:
			break;
		}

	}

}
