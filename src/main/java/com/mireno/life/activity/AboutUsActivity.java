/*
 * Shows the app version and a company logo, and loads settings from the server to refresh cached
 * links. initData first displays any logo URL cached in preferences, then posts to the settings
 * URL without a body. On code 25, handleResult caches the logo, service and contract values and
 * redisplays the logo. Tapping the terms text opens WebViewActivity with whatever service URL is
 * cached. initData uses logoView, which initListeners assigns, so the views must be bound before
 * data loads.
 */
package com.mireno.life.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.bean.SettingInOfBean;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.SettingInfoParser;
import com.mireno.life.request.AccountRequestBody;
import com.mireno.life.util.AppUtils;
import com.mireno.life.view.TitleView;

public class AboutUsActivity extends BaseActivity {

    private TitleView titleView;
    private TextView versionText, termsText;
    private ImageView logoView;
    /**
     * The gray placeholder is used while loading, for an empty URI and on failure. Images are
     * cached in memory and on disc, and RGB_565 takes two bytes per pixel instead of four.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.icon_default_gray)
            .showImageForEmptyUri(R.drawable.icon_default_gray)
            .showImageOnFail(R.drawable.icon_default_gray).cacheInMemory()
            .cacheOnDisc()
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    @Override
    public final void initViews() {
        setContentView(R.layout.activity_about);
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
    public final void initListeners() {

        titleView = (TitleView) findViewById(R.id.about_titleView);
        titleView.setLeftBtnClick(this);
        titleView.setRightTextClick(this);

        versionText = (TextView) findViewById(R.id.about_tv_pkg_version);
        versionText.setText(AppUtils.getVersionName(this));

        termsText = (TextView) findViewById(R.id.about_service);
        termsText.setOnClickListener(this);

        logoView = (ImageView) findViewById(R.id.about_comp_img);
    }

    @SuppressWarnings("unchecked")
	@Override
    public final void handleResult(ResponseMessage response, Object data) {
        // Only code 25 is handled here; for any other code this method leaves the progress
        // indicator showing and changes nothing.
        if (response.code == 25) {
            this.dismissProgress();
            SettingInOfBean settingInOfBean = (SettingInOfBean) data;

            // Caching these lets the next visit show the logo before the request returns, and lets
            // onClick open the terms page straight from preferences.
            PreferenceHelper.getInstance().putString(AppConstants.logoUrlKey, settingInOfBean.logourl);
            PreferenceHelper.getInstance().putString(AppConstants.serviceUrlKey, settingInOfBean.serviceurl);
            PreferenceHelper.getInstance().putString(AppConstants.contractKey, settingInOfBean.contract);
            imageLoader.displayImage(settingInOfBean.logourl, logoView, options);
        }

    }

    @Override
    public final void onResumed() {

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.titlebar_leftbtn:
                handleBackPressed();
                break;
            case R.id.about_service:
                intent = new Intent(this, WebViewActivity.class);
                // If settings were never fetched, the default empty string is passed as the URL.
                intent.putExtra(WebViewActivity.EXTRA_URL, PreferenceHelper.getInstance().getString(AppConstants.serviceUrlKey, ""));
                intent.putExtra(WebViewActivity.EXTRA_TITLE, "服务条款");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public final void initData() {
        // Before the first successful fetch this is empty, so the loader shows the empty-URI
        // placeholder from options.
        String logoURL = PreferenceHelper.getInstance().getString(AppConstants.logoUrlKey, "");
        imageLoader.displayImage(logoURL, logoView, options);

        String url = new AccountRequestBody().buildUrl(AppConstants.settingInfoUrl);
        AccountRequestBody.buildNoRequest();
        // 该接口不带请求参数
        HttpHelper.postEntity(this, url, null, new SettingInfoParser());
    }

}
