/*
 * Lets the user pick the small or large ticket style. Each pick highlights its button, swaps the
 * preview image, writes "0" or "1" to the ticket style preference at once and keeps the style's
 * label. Leaving by the title back button or the back key returns that label under "style" with
 * result code 2. initData calls the pick methods, which use views assigned in initListeners, so
 * initListeners must run first.
 */
package com.mireno.life.bluetooth;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.activity.BaseActivity;
import com.mireno.life.event.ResponseMessage;
import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.view.TitleView;

public class PrintPreviewActivity extends BaseActivity {
	private PreferenceHelper preferences; 
	/**
	 * Starts as the large label, matching large being the default pick.
	 */
	private String selectedStyle = "大字样式";
	private TitleView titleView;
	private TextView largeStyleText;
	private TextView smallStyleText;
	private ImageView previewImage ;
	@Override
	public final void initViews() {
		setContentView(R.layout.printer_preview_activity);
	}

	@Override
	public final void handleResult(final ResponseMessage response, final Object obj) {
	}
	@Override
	public final void initData() {
		preferences = PreferenceHelper.getInstance();
		// The "-1" default is never empty, so an unset style passes the check below, and any value
		// but "0" selects large. For example, an unset key gives "-1", so selectLargeStyle runs
		// and stores "1".
		String ticketed = preferences.getString(AppConstants.ticketStyleKey, "-1");
		// 默认大字样式
		if (!"".equals(ticketed)) {
			if ("0".equals(ticketed)) {
				selectSmallStyle();
			} else {
				selectLargeStyle();
			}
		}
	}
	@Override
	public final void initListeners() {
		titleView = (TitleView) findViewById(R.id.titleview);
		titleView.setLeftBtnClick(this);
		titleView.setRightBtnClick(this);
		largeStyleText = (TextView) findViewById(R.id.large_style_text);
		smallStyleText = (TextView) findViewById(R.id.small_style_text);
		largeStyleText.setOnClickListener(this);
		smallStyleText.setOnClickListener(this);
		previewImage = (ImageView) findViewById(R.id.preview_image);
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
			// Result code 2 with the label; BluetoothSettingActivity matches on the request code
			// only.
			Intent data = new Intent();
			data.putExtra("style", selectedStyle);  
			setResult(2, data); 
		    finish();
			break;
		case R.id.large_style_text:
			selectLargeStyle();
			break;
		case R.id.small_style_text:
			selectSmallStyle();
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Gives the same result as the title back button, so both exits report the current style.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent data = new Intent();
			data.putExtra("style", selectedStyle);  
			setResult(2, data); 
		    finish();
			return true;
		}
		// Only the back key is consumed here.
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Applies the small style: the highlight colors flip, the preference becomes "0" and the
	 * preview image changes; selectLargeStyle mirrors this with "1".
	 */
	private void selectSmallStyle(){
		largeStyleText.setBackgroundColor(Color.WHITE);
		largeStyleText.setTextColor(getResources().getColor(R.color.dazhi_product_price_color));
		smallStyleText.setBackgroundColor(getResources().getColor(R.color.dazhi_top_color));
		smallStyleText.setTextColor(Color.WHITE);
		preferences.putString(AppConstants.ticketStyleKey, "0");
		selectedStyle = "小字样式";
		previewImage.setImageResource(R.drawable.printer_preview_small_style);
	}
	private void selectLargeStyle(){
		largeStyleText.setBackgroundColor(getResources().getColor(R.color.dazhi_top_color));
		largeStyleText.setTextColor(Color.WHITE);
		smallStyleText.setBackgroundColor(Color.WHITE);
		smallStyleText.setTextColor(getResources().getColor(R.color.dazhi_product_price_color));
		preferences.putString(AppConstants.ticketStyleKey, "1");
		selectedStyle = "大字样式";
		previewImage.setImageResource(R.drawable.printer_preview_large_style);
	}
}
