package com.bratetra.dazhi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mireno.life.AppConstants;
import com.mireno.life.event.DeviceInfo;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * WeChat hands the result of a PayReq sent by the purchase screens to this activity of the app's
 * package. A successful payment posts DeviceInfo: the purchase order list reloads and the purchase
 * order detail closes with result 102. The activity shows nothing and closes at once.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, AppConstants.wxAppId);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX
				&& resp.errCode == BaseResp.ErrCode.ERR_OK) {
			EventBus.getDefault().post(new DeviceInfo());
		}
		finish();
	}
}
