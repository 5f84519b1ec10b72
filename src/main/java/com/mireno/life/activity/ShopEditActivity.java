/*
 * Lets a user create a shop or edit the stored one, depending on whether the launching intent
 * carries a categoryId. initListeners looks up every view and registers the activity as their
 * click listener, so it must run before initData, which reads those views. initData either keeps
 * the blank create form or fills the form from the ShopDetailsBean in ShopStore and switches to
 * edit mode. onClick opens popups for the list choices and starts child activities for location,
 * hours, service, busy time and image; their results come back through onActivityResult by request
 * code. The two submit paths post to the server, and handleResult, on code 10 or 11, writes a bean
 * into ShopStore before leaving.
 */
package com.mireno.life.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mireno.frame.log.Logger;
import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.AppConstants;
import com.mireno.life.LiftApplication;
import com.mireno.life.R;
import com.mireno.life.adapter.BusinessStateAdapter;
import com.mireno.life.adapter.DistanceAdapter;
import com.mireno.life.adapter.PriceListAdapter;
import com.mireno.life.bean.BusinessStateBean;
import com.mireno.life.bean.ShopDetailsBean;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.AppStorage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.ShopDetailsCallback;
import com.mireno.life.parser.ShopIdParser;
import com.mireno.life.request.ShopRequests;
import com.mireno.life.util.ListDialog;
import com.mireno.life.util.UrlUtils;
import com.mireno.life.util.OnOptionSelectedListener;
import com.mireno.life.util.ShopStore;
import com.mireno.life.util.ToastUtil;
import com.mireno.life.view.TitleView;

import java.io.File;
import java.util.ArrayList;

/**
 * 店铺编辑
 */
public class ShopEditActivity extends BaseActivity {

	private TitleView titleView;
	private ImageView photoView;
	private TextView nameText, mobileText, locationText,
			hoursText, serviceText, busyTimeText,
			busyTimeEndText;
	/**
	 * Path of the cropped shop image, set only by the crop result (request 7); sent with both
	 * create and update requests and saved into the stored bean.
	 */
	private String imageUrl;

	TextView deliveryPriceText;
	TextView shipmentText;
	private Button submitButton;
	private ListView typeList,stateList;
	private ListView priceList;
	private ListView shipmentList;

	/**
	 * place and address come from the location picker (request 100); location holds the picked
	 * coordinates as "longitude,latitude", not the displayed text.
	 */
	private String place;
	private String address;
	private String location;

	TextView stateText;
	/**
	 * Delivery distance choices shared from the application object, shown in the distance popup.
	 */
	public ArrayList<String> typeOptions;
	
	/**
	 * Pixel size from a dimension resource, passed to the crop screen as both width and height, so
	 * crops are square.
	 */
	private int imageSize;

	/**
	 * Two fixed choices built in initData: "1" open and "2" closed.
	 */
	ArrayList<BusinessStateBean> businessStates;
	ArrayList<String> priceOptions;
	ArrayList<String> shipmentOptions;

	private LinearLayout stateLayout;

	private TextView serviceTypeText;
	private TextView bakPhoneText;
	TextView distanceText;

	/**
	 * Sets the final text color and trailing drawable for a state label: "打烊了" gets orange with
	 * the edit arrow, "店铺审核中" gets gray with a drawable from a color resource, and any other label
	 * gets green with the arrow. setBounds is needed because setCompoundDrawables draws nothing
	 * without bounds.
	 */
	final void applyStateStyle(String state) {
		if ("打烊了".equals(state)) {
			stateText.setTextColor(Color.parseColor("#fda70f"));
			Drawable dra = context.getResources().getDrawable(
					R.drawable.edit_arrow);
			dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
			stateText.setCompoundDrawables(null, null, dra, null);
		} else if ("店铺审核中".equals(state)) {
			stateText.setTextColor(Color.parseColor("#b3b3b3"));
			Drawable dra = context.getResources().getDrawable(
					R.color.light_gray);
			dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
			stateText.setCompoundDrawables(null, null, dra, null);
		} else {
			stateText.setTextColor(Color.parseColor("#22ae4f"));
			Drawable dra = context.getResources().getDrawable(
					R.drawable.edit_arrow);
			dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
			stateText.setCompoundDrawables(null, null, dra, null);
		}
	}

	// maps the shown service description to the code sent to the server
	private static String serviceTypeToCode(String name) {
		// Any text other than the three labels, such as the "无" placeholder, maps to an empty
		// code.
		String srcServiceTye = "";
		if ("送货及自提".equals(name)) {
			srcServiceTye = "0";
		} else if ("只送货".equals(name)) {
			srcServiceTye = "1";
		} else if ("只自提".equals(name)) {
			srcServiceTye = "2";
		}
		return srcServiceTye;
	}

	/**
	 * Non-null only in edit mode; the location click checks this to allow location picking only
	 * while creating.
	 */
	private ShopDetailsBean shopDetails;
	/**
	 * Starts as "0" and is replaced by the stored shop's state in edit mode; sent with both
	 * requests and stored after an edit.
	 */
	String shopState = "0";

	@Override
	public final void initViews() {
		// initListeners later looks up its views in this layout, so it must be set first.
		setContentView(R.layout.shop_edit_layout);
	}

	/**
	 * Code 10 follows a create and code 11 follows an edit. Both build the saved bean from the
	 * views as they read now, not from the request that was sent.
	 */
	@Override
	public final void handleResult(ResponseMessage response, Object result) {
		// 10: shop created, 11: shop edited
		if (response.code == 10) {
			ShopDetailsBean shopDetail = (ShopDetailsBean) result;
			String shopName = nameText.getText().toString().trim();
			String mobile = mobileText.getText().toString().trim();
			// Unit suffixes are stripped for storage, e.g. "3000米" becomes "3000" and "15元"
			// becomes "15".
			String distance = distanceText.getText().toString().trim()
					.replace("米", "");
			String shopHours = hoursText.getText().toString().trim();
			String deliveryPrice = deliveryPriceText.getText().toString()
					.trim().replace("元", "");
			String shipment = shipmentText.getText().toString().trim()
					.replace("元", "");
			String bakPhone = bakPhoneText.getText().toString().trim();
			ShopDetailsBean bean = new ShopDetailsBean();
			// Only the shop id comes from the server result; every other field comes from the form
			// and from fields set by earlier picker results.
			bean.shopid = shopDetail.shopid;
			bean.categoryId = categoryId;
			bean.category = categoryName;
			bean.mobile = mobile;
			bean.place = place;
			bean.address = address;
			bean.location = location;
			bean.name = shopName;
			bean.deliveryDistance = distance;
			bean.shopHours = shopHours;
			bean.deliveryPrice = deliveryPrice;
			bean.shipment = shipment;
			bean.imgurl = imageUrl;
			bean.bakPhone = bakPhone;
			String busyTime = busyTimeText.getText().toString().trim();
			// "无" is only a display placeholder for no busy time, so it is stored as an empty
			// string; initData does the reverse.
			if ("无".equals(busyTime)) {
				busyTime = "";
			}
			bean.busytime = busyTime;
			String shopService = serviceText.getText().toString().trim();
			String srcServiceTye = serviceTypeToCode(shopService);
			bean.shopservice = srcServiceTye;
			// The bean is saved before the success screen opens; finish removes the form so Back
			// does not return to it.
			ShopStore.getInstance().save(bean);
			dismissProgress();
			Intent intent = new Intent();
			intent.setClass(this, CreateShopSucessActivity.class);
			startActivity(intent);
			finish();
		} else if (response.code == 11) {
			String distance = distanceText.getText().toString().trim()
					.replace("米", "");
			String shopHours = hoursText.getText().toString().trim();
			String deliveryPrice = deliveryPriceText.getText().toString()
					.trim().replace("元", "");
			String shipment = shipmentText.getText().toString().trim()
					.replace("元", "");
			// After an edit, only the editable fields, image and state are set; name, phone,
			// location and the other fields stay unset in this bean.
			ShopDetailsBean bean = new ShopDetailsBean();
			bean.deliveryDistance = distance;
			bean.shopHours = shopHours;
			bean.deliveryPrice = deliveryPrice;
			bean.shipment = shipment;
			bean.imgurl = imageUrl;
			bean.state = shopState;
			String busyTime = busyTimeText.getText().toString().trim();
			if ("无".equals(busyTime)) {
				busyTime = "";
			}
			bean.busytime = busyTime;
			String shopService = serviceText.getText().toString().trim();
			String srcServiceTye = serviceTypeToCode(shopService);
			bean.shopservice = srcServiceTye;
			ShopStore.getInstance().save(bean);
			// RESULT_OK lets the screen that started this edit know that the update succeeded.
			setResult(RESULT_OK);
			dismissProgress();
			handleBackPressed();
		}
	}

	@Override
	public final void initData() {
		// Option lists are taken from the application object, and adapters are built on them as
		// they are.
		priceOptions = ((LiftApplication) getApplication()).deliveryPrices;
		shipmentOptions = ((LiftApplication) getApplication()).shipments;
		imageSize = (int) getResources().getDimension(
				R.dimen.image_size);
		typeOptions = ((LiftApplication) getApplication()).deliveryDistances;
		// A null categoryId means edit mode for the rest of the activity.
		categoryId = getIntent().getStringExtra("categoryId");
		categoryName = getIntent().getStringExtra("categoryName");

		businessStates = new ArrayList<BusinessStateBean>();
		BusinessStateBean bean1 = new BusinessStateBean();
		bean1.stateId = "1";
		bean1.stateDesc = "营业中";
		businessStates.add(bean1);
		BusinessStateBean bean2 = new BusinessStateBean();
		bean2.stateId = "2";
		bean2.stateDesc = "打烊了";
		businessStates.add(bean2);

		// without a category the activity edits the stored shop
		if (categoryId == null) {
			shopDetails = ShopStore.getInstance().load();
			// Edit mode with no stored shop cannot show anything, so a toast appears and the
			// screen closes.
			if (shopDetails == null) {
				ToastUtil.show("缺少参数");
				handleBackPressed();
			} else {

				bakPhoneText.setEnabled(false);
				// An empty backup phone is shown as "无"; the field is read-only in edit mode.
				if (shopDetails.bakPhone.length() == 0) {
					bakPhoneText.setText("无");
				} else {
					bakPhoneText.setText(shopDetails.bakPhone);
				}

				// In edit mode the submit button is hidden and the state selector is shown;
				// submitting goes through the title's "完成" button (rightTextBtn) instead.
				submitButton.setVisibility(View.GONE);
				stateLayout.setVisibility(View.VISIBLE);
				nameText.setText(shopDetails.name);
				nameText.setEnabled(false);
				mobileText.setText(shopDetails.mobile);
				mobileText.setEnabled(false);
				locationText.setText(shopDetails.place + shopDetails.address);

				String shopService = "";
				String shopServiceCode = shopDetails.shopservice;
				// Reverses serviceTypeToCode; an unknown code shows "无", which serviceTypeToCode
				// maps back to "" on submit.
				if ("0".equals(shopServiceCode)) {
					shopService = "送货及自提";
				} else if ("1".equals(shopServiceCode)) {
					shopService = "只送货";
				} else if ("2".equals(shopServiceCode)) {
					shopService = "只自提";
				} else {
					shopService = "无";
				}

				serviceTypeText.setText(shopService);

				// Units are added for display here and stripped again by the submit and result
				// code.
				distanceText.setText(shopDetails.deliveryDistance + "米");
				hoursText.setText(shopDetails.shopHours);
				serviceText.setText(shopService);
				String busyTime = shopDetails.busytime;
				if ("".equals(shopDetails.busytime)) {
					busyTime = "无";
				}
				busyTimeText.setText(busyTime);
				deliveryPriceText.setText(shopDetails.deliveryPrice + "元");
				shipmentText.setText(shopDetails.shipment + "元");
				String shopImg = PreferenceHelper.getPreference().getString(
						AppConstants.shopImageKey, "");
				if (UrlUtils.isWebUrl(shopImg)) {
					imageLoader.displayImage(shopImg, photoView, imageOptions);
				} else {
					imageLoader.displayImage("file://" + shopImg, photoView, imageOptions);
				}

				// "0" is under review, "1" open, "2" closed; any other value leaves stateText as
				// it is. For "1" and "2" the color set just before is replaced by the one
				// applyStateStyle sets.
				shopState = shopDetails.state;
				if ("0".equals(shopState)) {
					stateText.setText("店铺审核中");
					applyStateStyle(stateText.getText().toString());
				} else if ("1".equals(shopState)) {
					stateText.setTextColor(getResources().getColor(
							R.color.green_text));
					stateText.setText("营业中");
					applyStateStyle(stateText.getText().toString());
				} else if ("2".equals(shopState)) {
					stateText.setTextColor(getResources().getColor(
							R.color.coral));
					stateText.setText("打烊了");
					applyStateStyle(stateText.getText().toString());
				}

				TextView titleText = (TextView) titleView
						.findViewById(R.id.titleText);
				titleText.setText("店铺编辑");

				// The right title button becomes the edit-mode submit and is handled under
				// rightTextBtn in onClick.
				TextView submitText = (TextView) titleView
						.findViewById(R.id.rightTextBtn);
				submitText.setText("完成");
				submitText.setVisibility(View.VISIBLE);
				submitText.setOnClickListener(this);
			}
		}
	}

	/**
	 * Given to ListDialog when the shop photo is tapped; it handles the chosen image source.
	 */
	public OnOptionSelectedListener pickListener = new ShopEditPhotoSourceListener(
			this);

	@Override
	public final void initListeners() {
		photoView = (ImageView) findViewById(R.id.titleImg);
		nameText = (TextView) findViewById(R.id.nameText);
		mobileText = (TextView) findViewById(R.id.mobileText);
		locationText = (TextView) findViewById(R.id.locationText);
		distanceText = (TextView) findViewById(R.id.distanceText);
		hoursText = (TextView) findViewById(R.id.hoursText);
		serviceText = (TextView) findViewById(R.id.serviceText);
		busyTimeLayout = (LinearLayout) findViewById(R.id.business_time_layout);
		busyTimeText = (TextView) findViewById(R.id.busyTimeText);
		busyTimeEndText = (TextView) findViewById(R.id.busyTimeEndText);

		deliveryPriceText = (TextView) findViewById(R.id.priceText);
		deliveryPriceText.setOnClickListener(this);
		shipmentText = (TextView) findViewById(R.id.shipmentText);
		shipmentText.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.submitBtn);
		// This list from the main layout is replaced by the popup's list the first time the
		// distance popup opens.
		typeList = (ListView) findViewById(R.id.typeList);

		stateLayout = (LinearLayout) findViewById(R.id.state_selector_layout);
		stateText = (TextView) findViewById(R.id.state_hint);

		bakPhoneText = (TextView) findViewById(R.id.bakPhoneText);
		serviceTypeText = (TextView) findViewById(R.id.serviceTypeText);

		// All these views send clicks to onClick, which dispatches on view id.
		stateLayout.setOnClickListener(this);
		photoView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		locationText.setOnClickListener(this);
		hoursText.setOnClickListener(this);
		serviceText.setOnClickListener(this);
		busyTimeLayout.setOnClickListener(this);

		titleView = (TitleView) findViewById(R.id.layoutTitle);
		titleView.setLeftBtnClick(this);
		
		
		distanceText.setOnClickListener(this);
		
	}

	@Override
	public final void onResumed() {
	}

	@Override
	public void onClick(View v) {
		// Each branch matches one view id; clicks from any other id do nothing.
		if (v.getId() == R.id.leftImgBtn) {
			handleBackPressed();
		} else if (v.getId() == R.id.titleImg) {
			// Shows the image source options from an array resource; the choice goes to
			// pickListener.
			ListDialog.showList(this, "", getResources().getStringArray(
					R.array.schedule_icon_options), pickListener);
		} else if (v.getId() == R.id.locationText) {
			// Location can be picked only while creating a shop; the result arrives as request
			// 100.
			if (shopDetails == null) {
				Intent intent = new Intent();
				intent.setClass(this, ShopLationActivity.class);
				startActivityForResult(intent, 100);
			}
		}
		else if (v.getId() == R.id.distanceText) {
			// Each popup is inflated once and reused, but a new adapter and item listener are
			// attached on every open.
			if (typePopup == null) {
				View popupView = getLayoutInflater().inflate(R.layout.all_popup_layout, null);
				typeList = (ListView) popupView.findViewById(R.id.typeList);
				typePopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
			typePopup.setFocusable(true);
			typePopup.setOutsideTouchable(true);
			typePopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			typePopup.showAtLocation(distanceText, Gravity.CENTER, 0, 0);

			DistanceAdapter adapter = new DistanceAdapter(this, typeOptions);
			typeList.setAdapter(adapter);
			typeList.setOnItemClickListener(new ShopEditLengthPickListener(this));
		}
		else if (v.getId() == R.id.state_selector_layout) {
			// The state cannot be changed while the label reads "店铺审核中".
			if (!"店铺审核中".equals(stateText.getText().toString())) {
				if (statePopup == null) {
					View popupView = getLayoutInflater().inflate(R.layout.state_popup_layout, null);
					stateList = (ListView) popupView.findViewById(R.id.popup_list_view);
					statePopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				}
				statePopup.setFocusable(true);
				statePopup.setOutsideTouchable(true);
				statePopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				statePopup.showAtLocation(stateLayout, Gravity.BOTTOM, 0, 0);

				BusinessStateAdapter adapter = new BusinessStateAdapter(this,
						businessStates);
				stateList.setAdapter(adapter);
				stateList.setOnItemClickListener(new ShopEditStatePickListener(this));
			}

		} else if (v.getId() == R.id.submitBtn) {
			// Submitting a new shop needs a category, so in edit mode this does nothing.
			if (categoryId == null) {
				return;
			}

			String shopName = nameText.getText().toString().trim();
			String mobile = mobileText.getText().toString().trim();
			String location = locationText.getText().toString().trim();
			String distance = distanceText.getText().toString().trim()
					.replace("米", "");
			String shopHours = hoursText.getText().toString().trim();
			String deliveryPrice = deliveryPriceText.getText().toString()
					.trim().replace("元", "");
			String shipment = shipmentText.getText().toString().trim()
					.replace("元", "");
			String bakPhone = bakPhoneText.getText().toString().trim();

			// Fields are checked in form order, and only the first empty one shows a toast;
			// nothing is posted. A distance of just "米" counts as empty once the unit is stripped.
			if (shopName.length() == 0) {
				ToastUtil.show("请输入您的店铺名称");
			} else if (mobile.length() == 0) {
				ToastUtil.show("请输入您的联系电话");
			} else if (location.length() == 0) {
				ToastUtil.show("请选择您的店铺位置");
			} else if (distance.length() == 0) {
				ToastUtil.show("请输入您的配送范围");
			} else if (shopHours.length() == 0) {
				ToastUtil.show("请选择您的营业时间");
			} else if (deliveryPrice.length() == 0) {
				ToastUtil.show("请输入您的起送价格");
			} else if (shipment.length() == 0) {
				ToastUtil.show("请输入您的配送费用");
			} else {
				// The progress dialog stays up until handleResult dismisses it for code 10.
				showProgress("正在提交...");
				String busyTime = busyTimeText.getText().toString().trim();
				if ("无".equals(busyTime)) {
					busyTime = "";
				}
				String shopService = serviceText.getText().toString().trim();
				String srcServiceTye = serviceTypeToCode(shopService);

				ShopRequests request = new ShopRequests();
				// this.location is the coordinate string from the picker, not the local location
				// text checked above.
				HttpHelper.postParams(request.buildUrl(AppConstants.submitShopUrl),
						request.shopCreateParams(imageUrl, categoryId, shopName, mobile,
								place, address, this.location, distance, shopHours,
								deliveryPrice, shipment, shopState, bakPhone, busyTime,
								srcServiceTye),
						new ShopDetailsCallback());
			}
		} else if (v.getId() == R.id.shipmentText) {
			if (this.shipmentPopup == null) {
				View popupView = getLayoutInflater().inflate(R.layout.shipment_popup_layout, null);
				shipmentList = (ListView) popupView.findViewById(R.id.shipment_list_view);
				shipmentPopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
			shipmentPopup.setFocusable(true);
			shipmentPopup.setOutsideTouchable(true);
			shipmentPopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			shipmentPopup.showAtLocation(shipmentText, Gravity.BOTTOM, 0, 0);

			PriceListAdapter adapter = new PriceListAdapter(this,
					shipmentOptions);
			shipmentList.setAdapter(adapter);
			shipmentList.setOnItemClickListener(new ShopEditDepositPickListener(this));
		} else if (v.getId() == R.id.priceText) {
			
			// The price popup reuses PriceListAdapter with the start-price options instead of
			// shipment options.
			if (this.pricePopup == null) {
				View popupView = getLayoutInflater().inflate(R.layout.all_popup_two_layout, null);
				priceList = (ListView) popupView.findViewById(R.id.popup_two_list_view);
				pricePopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
			pricePopup.setFocusable(true);
			pricePopup.setOutsideTouchable(true);
			pricePopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			pricePopup.showAtLocation(deliveryPriceText, Gravity.BOTTOM, 0, 0);

			PriceListAdapter adapter = new PriceListAdapter(this, priceOptions);
			priceList.setAdapter(adapter);
			priceList.setOnItemClickListener(new ShopEditPricePickListener(this));
		} else if (v.getId() == R.id.hoursText) {
			// The current text is passed so the hours screen can start from it; the result arrives
			// as request 101.
			Intent intent = new Intent();
			intent.putExtra("shopHours", hoursText.getText().toString());
			intent.setClass(this, ShopHoursActivity.class);
			startActivityForResult(intent, 101);
		} else if (v.getId() == R.id.serviceText) {
			String shopService = serviceText.getText().toString();
			Intent intent = new Intent();
			intent.putExtra("shopService", shopService);
			intent.setClass(this, ShopServiceActivity.class);
			// The service result arrives as request 103 and is written back into serviceText.
			startActivityForResult(intent, 103);

		} else if (v.getId() == R.id.rightTextBtn) {
			// Edit-mode submit: nothing is validated, and only the editable fields, image, state,
			// busy time and service code are sent.
			String distance = distanceText.getText().toString().trim()
					.replace("米", "");
			String shopHours = hoursText.getText().toString().trim();
			String deliveryPrice = deliveryPriceText.getText().toString()
					.trim().replace("元", "");
			String shipment = shipmentText.getText().toString().trim()
					.replace("元", "");

			showProgress("正在提交...");

			String busyTime = busyTimeText.getText().toString().trim();
			if ("无".equals(busyTime)) {
				busyTime = "";
			}
			String shopService = serviceText.getText().toString().trim();
			String srcServiceTye = serviceTypeToCode(shopService);

			ShopRequests request = new ShopRequests();
			HttpHelper.postParams(request.buildUrl(AppConstants.editShopUrl),
					request.shopUpdateParams(imageUrl, shopHours, distance,
							deliveryPrice, shipment, shopState, busyTime, srcServiceTye),
					new ShopIdParser());
		} else if (v.getId() == R.id.business_time_layout) {

			// The current busy start and end texts are passed in; the new values arrive as request
			// 102.
			Intent intent = new Intent();
			String busyTime1 = busyTimeText.getText().toString();
			if ("无".equals(busyTime1)) {
				busyTime1 = "无";
			}

			intent.putExtra("busyTime1", busyTime1);
			intent.putExtra("busyTime2", busyTimeEndText.getText().toString());
			intent.setClass(this, BusyTimesActivity.class);
			startActivityForResult(intent, 102);
		}
	}

	@Override
	public final boolean processMessage() {
		// This screen handles no messages here.
		return false;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	/**
	 * Created lazily the first time each popup opens in onClick; null until then.
	 */
	PopupWindow typePopup;
	PopupWindow statePopup;
	PopupWindow pricePopup;
	PopupWindow shipmentPopup;
	private LinearLayout busyTimeLayout;
	/**
	 * From the launching intent; null means edit mode.
	 */
	private String categoryId;
	private String categoryName;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Coordinates default to 0 if absent and are joined as longitude then latitude, e.g.
		// latitude 31.2 and longitude 121.5 give "121.5,31.2".
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			place = data.getStringExtra("place");
			address = data.getStringExtra("address");
			double latitude = data.getDoubleExtra("latitude", 0);
			double longitude = data.getDoubleExtra("longitude", 0);
			location = longitude + "," + latitude;
			locationText.setText(place + " " + address);
		} else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
			String shopHours = data.getStringExtra("shopHours");
			hoursText.setText(shopHours);
		} else if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
			String shopService = data.getStringExtra("shopService");
			serviceText.setText(shopService);
		} else if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
			String busyTime = data.getStringExtra("busyTime1");
			String busyTime2 = data.getStringExtra("busyTime2");

			busyTimeText.setText(busyTime);
			busyTimeEndText.setText(busyTime2);
		}

		else if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
			// picked from the gallery: resolve the file path, then crop
			if (data != null) {
				Uri originalUri = data.getData();
				String originalPath = "";
				// A URI with an authority is looked up through the content resolver for its DATA
				// column; otherwise its path is used directly.
				if (!TextUtils.isEmpty(originalUri.getAuthority())) {
					Cursor cursor = getContentResolver().query(originalUri,
							new String[] { MediaStore.Images.Media.DATA }, null,
							null, null);
					// A null or empty cursor means the image file cannot be found, so a toast
					// appears and no crop starts.
					if (cursor == null) {
						Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					if (!cursor.moveToFirst()) {
						cursor.close();
						Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					originalPath = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();
				} else {
					originalPath = originalUri.getPath();
				}
				// The crop screen gets the square size and the source path, and its result arrives
				// as request 7.
				Intent intent = new Intent(this, CropImageActivity.class);
				intent.putExtra("width", imageSize);
				intent.putExtra("height", imageSize);
				intent.putExtra("path", originalPath);
				startActivityForResult(intent, 7);
			}
		} else if (requestCode == 7 && resultCode == RESULT_OK) {
			if (data != null) {
				// imageUrl is kept even if decoding fails; the bitmap only serves as a preview.
				imageUrl = data.getStringExtra("path");
				Logger.d(TAG, "productImg:" + imageUrl);
				Bitmap bitmap = BitmapFactory.decodeFile(imageUrl);
				if (bitmap != null) {
					photoView.setImageBitmap(bitmap);
				} else {
					Toast.makeText(this, "截图失败", Toast.LENGTH_LONG).show();
				}
			}
		} else if (requestCode == 6 && resultCode == RESULT_OK) {
			// Request 6 crops the file named photoFileName in the app storage directory, using the
			// same size and request 7 as a gallery pick.
			File path = new File(AppStorage.getStorageDir(), photoFileName);
			Intent intent = new Intent(this, CropImageActivity.class);
			intent.putExtra("width", imageSize);
			intent.putExtra("height", imageSize);
			intent.putExtra("path", path.getAbsolutePath());
			startActivityForResult(intent, 7);
		}
	}

	/**
	 * A placeholder shows while loading, for an empty URI and on failure. Images are cached in
	 * memory and on disk and decoded as RGB_565 at two bytes per pixel.
	 */
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_image_idlen)
			.showImageForEmptyUri(R.drawable.default_image_idlen)
			.showImageOnFail(R.drawable.default_image_idlen).cacheInMemory().cacheOnDisc()
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * File name used to locate the image for request 6; empty unless set elsewhere.
	 */
	String photoFileName = "";

}
