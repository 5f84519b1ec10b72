/*
 * Hosts a three-tab purchase screen in which a bottom tab bar swaps a home, a category and an
 * order fragment inside one container, and can also restart payment of an existing order. All
 * startup work runs in initListeners. It binds the tab views, registers the WeChat API and reads
 * tabIndex, orderId and continuePay from the launching intent. It then shows the requested tab
 * and, when continuePay is 1, posts a repay request whose parsed payload handleResult turns into a
 * PayReq. Tab fragments are created on first use and afterwards only hidden and shown.
 * onActivityResult reloads one of the order tab's sub-lists for request code 100 with result codes
 * 101, 102 or 103.
 */
package com.mireno.life.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.bean.PurchaseOrderPayBean;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.event.UserProfile;
import com.mireno.life.fragment.OrderTabFragment;
import com.mireno.life.fragment.PurchaseCategoryFragment;
import com.mireno.life.fragment.PurchaseHomeFragment;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.PurchaseOrderRepayParser;
import com.mireno.life.request.OrderRequestBody;

public class PurchaseHomeActivity extends BaseActivity{
	/**
	 * Created and registered with AppConstants.wxAppId in initListeners; handleResult sends the
	 * payment request through it.
	 */
	private IWXAPI wxApi;
	private FragmentManager fragmentManager;
	/**
	 * Each tab fragment stays null until its tab is first shown; showTab uses null to choose
	 * between adding a new fragment and showing the existing one.
	 */
	private PurchaseHomeFragment firstTabFragment;
	private PurchaseCategoryFragment secondTabFragment;
	private OrderTabFragment thirdTabFragment;
	private RelativeLayout firstTabLayout;
	private RelativeLayout secondTabLayout;
	private RelativeLayout thirdTabLayout;
	private ImageView firstTabIcon;
	private ImageView secondTabIcon;
	private ImageView thirdTabIcon;
	private TextView firstTabLabel;
	private TextView secondTabLabel;
	private TextView thirdTabLabel;
	/**
	 * Tab to open first, read from the "tabIndex" extra; a missing extra gives 0, the home tab.
	 */
	private int tabIndex = 0;
	/**
	 * Read from the "orderId" extra and sent as its decimal string in the repay request, e.g. 57
	 * becomes "57".
	 */
	private int orderId = 0;
	/**
	 * Only the value 1 triggers the repay request; any other value, including the default 0, just
	 * shows the tab.
	 */
	private int continuePay = 0;

	@Override
	public void initViews() {
		// Only the layout is set here; initListeners looks its views up from this layout, so it
		// depends on this running first.
		setContentView(R.layout.activity_purchasehome);
	}
	
	@Override
	public void handleResult(ResponseMessage resp, Object obj) {
		// Other response codes are ignored. For code 72 the payload is cast to
		// PurchaseOrderPayBean and copied field by field into a PayReq, with packageValue set to a
		// fixed literal rather than a bean field.
		if(resp.code == 72){
			dismissProgress();
			PurchaseOrderPayBean data = (PurchaseOrderPayBean)obj;
			PayReq req = new PayReq();
			req.appId = data.appid;
			req.partnerId = data.partnerid;
			req.prepayId = data.prepayid;
			req.nonceStr = data.noncestr;
			req.timeStamp = data.timestamp;
			req.packageValue = "Sign=WXPay";
			req.sign = data.sign;
			wxApi.sendReq(req);
		}
	}

	@Override
	public boolean processMessage() {
		return false;
	}

	@Override
	public void handleEvent(Object event) {
		// Any UserProfile event only closes the progress dialog; all other events are ignored.
		if(event instanceof UserProfile){
			dismissProgress();
		}
	}
	
	@Override
	public void initData() {
	}
	
	/**
	 * Resets every tab icon and label to its normal look and hides every existing fragment, then
	 * highlights the chosen tab, all in one transaction. Example: the first showTab(1) creates a
	 * PurchaseCategoryFragment and adds it to R.id.fragment_content; later calls only show it. An
	 * index outside 0 to 2 leaves all tabs normal and all fragments hidden.
	 */
	private void showTab(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		firstTabIcon.setImageResource(R.drawable.first_tab_home_normal);
		firstTabLabel.setTextColor(getResources().getColor(R.color.group_normal_tab_text));
		secondTabIcon.setImageResource(R.drawable.second_tab_category_normal);
		secondTabLabel.setTextColor(getResources().getColor(R.color.group_normal_tab_text));
		thirdTabIcon.setImageResource(R.drawable.third_tab_profile_normal);
		thirdTabLabel.setTextColor(getResources().getColor(R.color.group_normal_tab_text));
		
        // Hiding every existing fragment first keeps a single fragment visible in the shared
        // container.
        if(firstTabFragment != null){
        	transaction.hide(firstTabFragment);
        }
        if(secondTabFragment != null){
        	transaction.hide(secondTabFragment);
        }
        if(thirdTabFragment != null){
        	transaction.hide(thirdTabFragment);
        }
        
        switch(index){
        case 0:
        	firstTabIcon.setImageResource(R.drawable.first_tab_home_press);
        	firstTabLabel.setTextColor(getResources().getColor(R.color.group_press_tab_text));
        	if(firstTabFragment == null){
        		firstTabFragment = new PurchaseHomeFragment();
        		transaction.add(R.id.fragment_content, firstTabFragment);
        	}else{
        		transaction.show(firstTabFragment);
        	}
    		break;
        case 1:
        	secondTabIcon.setImageResource(R.drawable.second_tab_category_press);
        	secondTabLabel.setTextColor(getResources().getColor(R.color.group_press_tab_text));
        	if(secondTabFragment == null){
        		secondTabFragment = new PurchaseCategoryFragment();
        		transaction.add(R.id.fragment_content, secondTabFragment);
        	}else{
        		transaction.show(secondTabFragment);
        	}
    		break;
        case 2:
        	thirdTabIcon.setImageResource(R.drawable.third_tab_profile_press);
        	thirdTabLabel.setTextColor(getResources().getColor(R.color.group_press_tab_text));
        	if(thirdTabFragment == null){
        		thirdTabFragment = new OrderTabFragment();
        		transaction.add(R.id.fragment_content, thirdTabFragment);
        	}else{
        		transaction.show(thirdTabFragment);
        	}
    		break;
        }
        // The hides together with the add or show take effect only on commit.
        transaction.commit();
	}

	@Override
	public void initListeners() {
		// fragmentManager and the tab views must be assigned here before showTab(tabIndex) runs,
		// because showTab uses them.
		fragmentManager = getSupportFragmentManager();
		firstTabIcon = (ImageView) findViewById(R.id.first_tab_icon);
		secondTabIcon = (ImageView) findViewById(R.id.second_tab_icon);
		thirdTabIcon = (ImageView) findViewById(R.id.third_tab_icon);
		firstTabLabel = (TextView) findViewById(R.id.first_tab_label);
		secondTabLabel = (TextView) findViewById(R.id.second_tab_label);
		thirdTabLabel = (TextView) findViewById(R.id.third_tab_label);
		firstTabLayout = (RelativeLayout) findViewById(R.id.first_tab_layout);
		secondTabLayout = (RelativeLayout) findViewById(R.id.second_tab_layout);
		thirdTabLayout = (RelativeLayout) findViewById(R.id.third_tab_layout);
		firstTabLayout.setOnClickListener(this);
        secondTabLayout.setOnClickListener(this);
        thirdTabLayout.setOnClickListener(this);
        
        wxApi = WXAPIFactory.createWXAPI(this, AppConstants.wxAppId, true);
        wxApi.registerApp(AppConstants.wxAppId);
        
        tabIndex = getIntent().getIntExtra("tabIndex", 0);
        orderId = getIntent().getIntExtra("orderId", 0);
        continuePay = getIntent().getIntExtra("continuePay", 0);
        showTab(tabIndex);
        // Resume payment of an existing order
        if(continuePay == 1){
        	// handleResult dismisses this loading indicator in its code-72 branch.
        	showLoading();
			HttpHelper.postEntity(this, new OrderRequestBody().buildUrl(AppConstants.supplyProOrderPayUrl),
					OrderRequestBody.buildOrderTokenRequest(orderId + ""), new PurchaseOrderRepayParser());
        }
	}
	
	@Override
	public void onResumed() {
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
	
	@Override
	public void onClick(View v) {
		// The three tab layouts map to indices 0, 1 and 2; any other view id is ignored.
		switch(v.getId()){
		case R.id.first_tab_layout:
			showTab(0);
			break;
		case R.id.second_tab_layout:
			showTab(1);
			break;
		case R.id.third_tab_layout:
			showTab(2);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// With request code 100, results 101 and 102 reload the order tab's first sub-list and
		// result 103 reloads its second. Each reload calls resetPaging and showLoading before
		// requestData.
		if(requestCode == 100){
			if(resultCode == 101 || resultCode == 102){
				thirdTabFragment.fragments.get(0).resetPaging();
				showLoading();
				thirdTabFragment.fragments.get(0).requestData();
			}
			if(resultCode == 103){
				thirdTabFragment.fragments.get(1).resetPaging();
				showLoading();
				thirdTabFragment.fragments.get(1).requestData();
			}
		}
	}
}
