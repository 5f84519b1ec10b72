/*
 * Lets a shop owner either register a new shop or edit an existing one on a single form. The mode
 * comes from the launch intent: a categoryId extra means create; otherwise the saved shop is
 * loaded from ShopStore and shown for editing. Fields are filled by sub-screens started for a
 * result (location, hours, busy times, service, image crop) and by reusable list popups (distance,
 * minimum price, delivery fee, business state). Submitting posts parameters built from the
 * displayed text, with unit suffixes stripped, through HttpHelper. handleResult then rebuilds a
 * ShopDetailsBean from the same views, saves it to ShopStore and leaves the screen.
 */
package com.mireno.life.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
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
 * 店铺资料修改界面
 */
public class ShopEditRegisterActivity extends BaseActivity {
	// 预览图的显示需要用到的参数
	private com.nostra13.universalimageloader.core.DisplayImageOptions displayImageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
			.showStubImage(R.drawable.ic_launcher)
			.showImageForEmptyUri(R.drawable.ic_launcher)
			.showImageOnFail(R.drawable.ic_launcher)
			.cacheInMemory()
			.cacheOnDisc()
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	/**
	 * Business state code sent with both the create and the edit request: 0 under review, 1 open,
	 * 2 closed. It starts as 0 and is overwritten from the loaded shop in edit mode.
	 */
	String shopState = "0";
	// 相机拍摄获取的图片的名称
	String cameraFileName = "";
	/**
	 * Place name and street address returned by the location screen under request 100. Both are
	 * sent separately on create and stay null until that screen returns.
	 */
	private String place;
	private String address;
	// 地图经度和维度 逗号分隔“经度,纬度"
	private String location;
	// 选择图片的回调
	public OnOptionSelectedListener imagePicker = new ShopEditRegisterPhotoPicker(this);
	//缩略图大小
	private int imageSize;
	//保存商店缩略图路径
	private String imagePath;
	/**
	 * Set from the launch intent. A non-null categoryId marks create mode for initData and for the
	 * submit button.
	 */
	private String categoryId;
	private String categoryName;

	/**
	 * Bound in initListeners. In edit mode initData retitles it and shows its right-hand button as
	 * the edit submit.
	 */
	private TitleView titleView;
	
	//展示商店缩略图
	private ImageView shopImageView;
	//商店名称edittext
	private EditText nameEdit;
	//联系电话
	private EditText mobileEdit;
	//备用电话
	private EditText bakPhoneText;
	//商店地址
	private TextView addressText;
	//配送范围
	TextView deliveryDistanceText;
	//营业时间
	private TextView shopHoursText;
	//商品服务
	private TextView shopServiceText;
	//繁忙时间
	private LinearLayout busyTimeLayout;
	
	/**
	 * Start and end of the busy period. Only the start is read back when submitting, and the text
	 * 无 there stands for no busy time.
	 */
	private TextView busyTimeText;
	private TextView busyTimeEndText;
	//起送价格
	TextView deliveryPriceText;
	//配送费用
	TextView shipmentText;
	//提交
	private Button submitButton;
	/**
	 * Row showing the business state. It is made visible in edit mode, where the submit button is
	 * hidden.
	 */
	private LinearLayout stateLayout;
	TextView stateText;
	
	//配送范围列表
	public ArrayList<String> deliveryDistanceOptions;
	//配送范围列表弹窗
	PopupWindow distancePopup;
	/**
	 * Bound first from the activity layout, then replaced by the list inside the distance popup
	 * when that popup is first inflated.
	 */
	private ListView distanceListView;
	//营业状态列表
	ArrayList<BusinessStateBean> businessStates;
	//营业状态列表弹窗
	PopupWindow businessStatePopup;
	/**
	 * Created together with its popup on the first click on the state row, and reused afterwards.
	 */
	private ListView businessStateListView;
	//价格
	ArrayList<String> deliveryPriceOptions;
	//配送费用
	ArrayList<String> shipmentOptions;
	//配送费用的选择
	PopupWindow shipmentPopup;
	//配送费用的数据列表
	private ListView shipmentListView;
	//配送价格的选择
	PopupWindow deliveryPricePopup;
	//配送价格的数据列表
	private ListView deliveryPriceListView;

	/**
	 * Shop loaded from ShopStore in edit mode and left null in create mode. The address click uses
	 * this null to allow picking a location only when creating.
	 */
	private ShopDetailsBean shop;
	
	/**
	 * Only sets the layout. The views are looked up in initListeners, so that must run after this
	 * and before initData, which writes to them.
	 */
	@Override
	public final void initViews() {
		setContentView(R.layout.shop_edit_register_layout);
	}

	/**
	 * Receives the parsed result of a submit: code 10 follows a create and code 11 follows an
	 * edit, and any other code is ignored here. Both branches read the saved values back from the
	 * views rather than from the request, so the stored bean reflects what the views show when the
	 * reply arrives.
	 */
	@Override
	public final void handleResult(final ResponseMessage rm, final Object result) {
		if (rm.code == 10) {
			// 创建店铺成功
			ShopDetailsBean shopDetailsBean = (ShopDetailsBean) result;
			//获取商铺参数，准备保存
			String name = nameEdit.getText().toString().trim();
			String mobile = mobileEdit.getText().toString().trim();
			// Strips the unit suffixes the pickers add, e.g. 500米 becomes 500 and 5元 becomes 5,
			// matching what was sent in the request.
			String deliveryDistance = deliveryDistanceText.getText().toString().trim().replace("米", "");
			String shopHours = shopHoursText.getText().toString().trim();
			String deliveryPrice = deliveryPriceText.getText().toString().trim().replace("元", "");
			String shipment = shipmentText.getText().toString().trim().replace("元", "");
			String bakPhone =bakPhoneText.getText().toString().trim();
			//保存
			ShopDetailsBean sb = new ShopDetailsBean();
			// Only the shop id comes from the server reply; every other value is taken from this
			// screen's fields and views.
			sb.shopid = shopDetailsBean.shopid;
			sb.categoryId = categoryId;
			sb.category = categoryName;
			sb.mobile = mobile;
			sb.place = place;
			sb.address = address;
			sb.location = location;
			sb.name = name;
			sb.deliveryDistance = deliveryDistance;
			sb.shopHours = shopHours;
			sb.deliveryPrice = deliveryPrice;
			sb.shipment = shipment;
			// The cropped local file path, or null if no image was picked on this screen.
			sb.imgurl = imagePath;
			sb.bakPhone = bakPhone;
			
			String busyTime = busyTimeText.getText().toString().trim();
			// The busy-time view shows 无 when none is set. It is stored as an empty string, which
			// initData maps back to 无.
			if("无".equals(busyTime)){
				busyTime="";
			}
			sb.busytime = busyTime;
			String shopService = shopServiceText.getText().toString().trim();
			sb.shopservice = ShopEditRegisterActivity.shopServiceToCode(shopService);
			
			// Saved before moving on. This activity then finishes, so the back key does not return
			// to the form.
			ShopStore.getInstance().save(sb);
			
			dismissProgress();
			Intent intent = new Intent();
			intent.setClass(this, CreateShopSucessActivity.class);
			this.startActivity(intent);
			this.finish();
		}else if (rm.code == 11) {
			// 编辑店铺成功
			String deliveryDistance = deliveryDistanceText.getText().toString().trim().replace("米", "");
			String shopHours = shopHoursText.getText().toString().trim();
			String deliveryPrice = deliveryPriceText.getText().toString().trim().replace("元", "");
			String shipment = shipmentText.getText().toString().trim().replace("元", "");
			//保存
			ShopDetailsBean sb = new ShopDetailsBean();
			// The edit reply's result is not read. This bean carries only the fields the edit form
			// can change plus the current state, leaving name, phone, address and category unset.
			sb.deliveryDistance = deliveryDistance;
			sb.shopHours = shopHours;
			sb.deliveryPrice = deliveryPrice;
			sb.shipment = shipment;
			sb.imgurl = imagePath;
			sb.state = shopState;
			
			String busyTime = busyTimeText.getText().toString().trim();
			if("无".equals(busyTime)){
				busyTime="";
			}
			sb.busytime = busyTime;
			
			String shopService = shopServiceText.getText().toString().trim();
			sb.shopservice = ShopEditRegisterActivity.shopServiceToCode(shopService);
			
			ShopStore.getInstance().save(sb);
			
			// RESULT_OK tells the launching screen that the shop changed before this screen goes
			// back.
			setResult(Activity.RESULT_OK);
			dismissProgress();
			handleBackPressed();
		}
	}

	/**
	 * Maps the service label shown in the view to its code: 送货及自提 to 0, 只送货 to 1, 只自提 to 2. Any
	 * other text, including the 无 shown for an unknown stored code, gives an empty string.
	 * initData performs the reverse mapping.
	 */
	private static String shopServiceToCode(String shopService) {
		if ("送货及自提".equals(shopService)) {
			return "0";
		} else if ("只送货".equals(shopService)) {
			return "1";
		} else if ("只自提".equals(shopService)) {
			return "2";
		}
		return "";
		
	}
	
	/**
	 * Loads the shared option lists from the application object, the category extras and the two
	 * selectable business states. In edit mode it then fills every view from the saved shop,
	 * writing to views bound in initListeners.
	 */
	@Override
	public final void initData() {
		businessStates = new ArrayList<BusinessStateBean>();
		deliveryPriceOptions = ((LiftApplication)getApplication()).deliveryPrices;
		shipmentOptions = ((LiftApplication)getApplication()).shipments;
		// Side length in pixels for the square crop; the dimension is truncated to an int.
		imageSize=(int) getResources().getDimension(R.dimen.image_size);
		deliveryDistanceOptions = ((LiftApplication)getApplication()).deliveryDistances;
		categoryId = getIntent().getStringExtra("categoryId");
		categoryName = getIntent().getStringExtra("categoryName");
		
		// Only open (1) and closed (2) are offered in the state picker, so the review state 0 can
		// be shown but not chosen.
		BusinessStateBean openState = new BusinessStateBean();
		openState.stateId = "1";
		openState.stateDesc = "营业中";
		businessStates.add(openState);
		
		BusinessStateBean closedState = new BusinessStateBean();
		closedState.stateId = "2";
		closedState.stateDesc = "打烊了";
		businessStates.add(closedState);
		
		if (categoryId != null) {
			// 进入店铺创建页面
			
		} else {
			// 进入店铺编辑页面
			//读取保存的商铺
			shop = ShopStore.load();
			// Without a saved shop there is nothing to edit, so the screen shows a toast and goes
			// back.
			if (shop == null) {
				ToastUtil.show("缺少参数");
				handleBackPressed();
			}else{
				
				// An empty backup phone is shown as 无.
				if(shop.bakPhone.length()==0){
					bakPhoneText.setText("无");
				}else{
					bakPhoneText.setText(shop.bakPhone);
				}
				
				// Edit mode hides the create submit button, and the title bar's right button takes
				// over submitting.
				submitButton.setVisibility(View.GONE);
				stateLayout.setVisibility(View.VISIBLE);
				
				nameEdit.setText(shop.name);
				mobileEdit.setText(shop.mobile);
				// 地址
				String addr = shop.place + shop.address;
				// Place and address are joined here with no separator, while the location result
				// joins them with a space.
				addressText.setText(addr);
				
				// Stored values carry no units, so the suffixes are added back for display, e.g.
				// 500 becomes 500米 and 5 becomes 5元.
				deliveryDistanceText.setText(shop.deliveryDistance + "米");
				shopHoursText.setText(shop.shopHours);
				
				String deliverService = shop.shopservice;
				String displayShopService = "送货及自提";
				// Reverse of shopServiceToCode. The initial 送货及自提 is always overwritten, and any
				// code other than 0, 1 or 2 shows 无.
				if("0".equals(deliverService)){
					displayShopService = "送货及自提";
				}else if("1".equals(deliverService)){
					displayShopService = "只送货";
				}else if("2".equals(deliverService)){
					displayShopService = "只自提";
				}else{
					displayShopService = "无";
				}
				shopServiceText.setText(displayShopService);
				
				String deliverBusyTime = shop.busytime;
				// An empty stored busy time is displayed as 无, matching the check made on submit.
				if("".equals(shop.busytime)){
					deliverBusyTime = "无";
				}
				
				busyTimeText.setText(deliverBusyTime);
				
				deliveryPriceText.setText(shop.deliveryPrice + "元");
				shipmentText.setText(shop.shipment + "元");
				
				//读取缓存的店铺图片地址
				String strImgUrl = PreferenceHelper.getInstance().getString(
						AppConstants.shopImageKey, "");
				
				if (UrlUtils.isWebUrl(strImgUrl)) {
					imageLoader.displayImage(strImgUrl, shopImageView,displayImageOptions);
				}else{
					imageLoader.displayImage("file://" + strImgUrl, shopImageView,displayImageOptions);
				}
				
				
				//营业状态0审核中，1营业中，2暂停营业
				shopState = shop.state;
				// Colours mark open and closed. The review state keeps the default colour, and any
				// other value leaves the state text as laid out.
				if("0".equals(shopState)){
					//审核中
					stateText.setText("店铺审核中");
				}else if("1".equals(shopState)){
					stateText.setTextColor(getResources().getColor(R.color.orange));
					stateText.setText("营业中");
				}else if("2".equals(shopState)){
					stateText.setTextColor(getResources().getColor(R.color.red));
					stateText.setText("打烊了");
				}
				
				TextView tmpTitle = (TextView)titleView.findViewById(R.id.items_title);
				tmpTitle.setText("店铺编辑");
				
				// The right-hand title button is shown and wired only here, so its case in onClick
				// is reached only in edit mode.
				TextView finishBtn = (TextView)titleView.findViewById(R.id.right_tv);
				finishBtn.setText("完成");
				finishBtn.setVisibility(View.VISIBLE);
				finishBtn.setOnClickListener(this);
			}
		}
	}

	/**
	 * Binds the form views and routes clicks on the rows, the image, the submit button and the
	 * title's left button to onClick. The list views inside the popups are bound when those popups
	 * are first inflated.
	 */
	@Override
	public final void initListeners() {
		
		shopImageView = (ImageView) findViewById(R.id.big_image);
		nameEdit = (EditText) this.findViewById(R.id.shop_name);
		mobileEdit = (EditText) findViewById(R.id.mobile);
		addressText = (TextView) findViewById(R.id.shop_address_text);
		deliveryDistanceText = (TextView) findViewById(R.id.shop_deliver_text);
		shopHoursText = (TextView) findViewById(R.id.shop_hours_text);
		shopServiceText = (TextView) findViewById(R.id.shop_service_text);
		
		busyTimeLayout = (LinearLayout) findViewById(R.id.busy_time_layout);
		busyTimeText = (TextView) findViewById(R.id.busy_time_text_1);
		busyTimeEndText = (TextView) findViewById(R.id.busy_time_text_2);
		
		deliveryPriceText = (TextView) findViewById(R.id.leave_price_text);
		deliveryPriceText.setOnClickListener(this);
		shipmentText = (TextView) findViewById(R.id.deliver_fee_text);
		shipmentText.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.btn_submit);
		distanceListView = (ListView) findViewById(R.id.lv_shop_distance_data_list);
		stateLayout = (LinearLayout) findViewById(R.id.state_layout);
		stateText = (TextView) findViewById(R.id.state_text);
		bakPhoneText = (EditText)findViewById(R.id.shop_bak_phone);
		
		stateLayout.setOnClickListener(this);
		shopImageView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		addressText.setOnClickListener(this);
		shopHoursText.setOnClickListener(this);
		shopServiceText.setOnClickListener(this);
		busyTimeLayout.setOnClickListener(this);
		
		titleView = (TitleView) findViewById(R.id.combo_title);
		titleView.setLeftBtnClick(this);
		
		deliveryDistanceText.setOnClickListener(this);
	}

	/**
	 * Nothing is refreshed on resume; the form keeps whatever its views hold.
	 */
	@Override
	public final void onResumed() {

	}

	/**
	 * Both message hooks report that no message was consumed.
	 */
	@Override
	public final boolean processMessage() {
		return false;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	/**
	 * Dispatches sub-screen results by request code: 100 location, 101 hours, 102 busy times, 103
	 * service, 5 gallery pick, 6 camera capture and 7 crop. Results other than RESULT_OK are
	 * ignored, so cancelling a sub-screen leaves the form unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100
				&& resultCode == Activity.RESULT_OK) {
			// 获取经纬度
			place = data.getStringExtra("place");
			address = data.getStringExtra("address");
			double latitude = data
					.getDoubleExtra("latitude", 0.0);
			double longitude = data
					.getDoubleExtra("longitude", 0.0);
			// Stored as longitude then latitude, e.g. longitude 116.4 and latitude 39.9 give
			// 116.4,39.9. Missing extras default to 0.0, giving 0.0,0.0.
			location = longitude + "," + latitude;

			addressText.setText(place + " " + address);
		}else if (requestCode == 101
				&& resultCode == Activity.RESULT_OK) {
			// 获取营业时间
			String shopHours = data.getStringExtra("shopHours");
			shopHoursText.setText(shopHours);
		}else if (requestCode == 103
				&& resultCode == Activity.RESULT_OK) {
			// 获取商品服务
			String shopService = data.getStringExtra("shopService");
			shopServiceText.setText(shopService);
		}else if (requestCode == 102
				&& resultCode == Activity.RESULT_OK) {
			// 获取繁忙时间段
			String busyTime1 = data.getStringExtra("busyTime1");
			String busyTime2 = data.getStringExtra("busyTime2");
			busyTimeText.setText(busyTime1);
			busyTimeEndText.setText(busyTime2);
		} else if (requestCode == 5
				&& resultCode == Activity.RESULT_OK) {
			// 从相册获取图片信息
			if (data != null) {
				Uri u = data.getData();
				String authority = u.getAuthority();
				// A non-empty authority means a content URI, so the file path is looked up in the
				// media store's DATA column. Otherwise the URI's own path is used directly.
				if (!TextUtils.isEmpty(authority)) {
					Cursor cursor = getContentResolver().query(u,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					if (null == cursor) {
						Toast.makeText(this, "图片没找到",
								Toast.LENGTH_SHORT).show();
						return;
					}
					int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					// An empty cursor or a missing DATA column is treated like a missing image,
					// and the cursor is closed before returning.
					if (!cursor.moveToFirst() || dataColumn < 0) {
						cursor.close();
						Toast.makeText(this, "图片没找到",
								Toast.LENGTH_SHORT).show();
						return;
					}
					String imgNo = cursor.getString(dataColumn);
					cursor.close();

					// 到剪裁页面去；
					Intent intent = new Intent(this, CropImageActivity.class);
					// Crops to a square of imageSize; the cropped file comes back under request 7.
					intent.putExtra("width", imageSize);
					intent.putExtra("height", imageSize);
					intent.putExtra("path", imgNo);
					startActivityForResult(intent, 7);
				}else{
					String imgPath = u.getPath();
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("width", imageSize);
					intent.putExtra("height", imageSize);
					intent.putExtra("path", imgPath);
					startActivityForResult(intent, 7);
				}
			}
		} else if (requestCode == 7
				&& resultCode == Activity.RESULT_OK) {
			// 获取剪裁结果，是否显示图片
			if (data != null) {
				// Keeps the cropped file path for the create and edit requests and for the bean
				// saved in handleResult.
				imagePath = data.getStringExtra("path");
				Logger.debug(TAG, "productImg:" + imagePath);

				// Decoding the file previews the crop; a null bitmap shows a toast instead.
				Bitmap btp = BitmapFactory.decodeFile(imagePath);
				if (null != btp) {
					shopImageView.setImageBitmap(btp);
				} else {
					Toast.makeText(this, "截图失败",
							Toast.LENGTH_LONG).show();
				}

			}
		} else if (requestCode == 6
				&& resultCode == Activity.RESULT_OK) {
			// 相机回调后，剪裁图片
			File picture = new File(
					AppStorage.getStorageDir(),
					cameraFileName);
			// The photo is read from cameraFileName inside the app storage directory, so that name
			// must be set before the capture starts. It then goes through the same crop step as a
			// gallery pick.
			Intent intent = new Intent(this, CropImageActivity.class);
			intent.putExtra("width", imageSize);
			intent.putExtra("height", imageSize);
			intent.putExtra("path", picture.getAbsolutePath());
			startActivityForResult(intent, 7);
		}
	}

	/**
	 * Single click handler for the whole form. Sub-screens are started with the current text so
	 * they can show it, and their replies return through onActivityResult. List choices are
	 * handled by the listener objects attached to each popup's list.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			this.handleBackPressed();
			break;
		case R.id.right_tv:
		{
			//保存商店数据到服务器
			String deliveryDistance = deliveryDistanceText.getText().toString().trim().replace("米", "");
			String shopHours = shopHoursText.getText().toString().trim();
			String deliveryPrice = deliveryPriceText.getText().toString().trim().replace("元", "");
			String shipment = shipmentText.getText().toString().trim().replace("元", "");
			
			showProgress("正在提交...");
			
			String busyTime = busyTimeText.getText().toString().trim();
			if("无".equals(busyTime)){
				busyTime="";
			}
			String shopService = shopServiceText.getText().toString().trim();
			String shopService2Code = ShopEditRegisterActivity.shopServiceToCode(shopService);
			
			ShopRequests shopRequests = new ShopRequests();
			HttpHelper.postParams(
					shopRequests.buildUrl(AppConstants.editShopUrl),
					shopRequests.shopUpdateParams(imagePath, shopHours, deliveryDistance, deliveryPrice,
							shipment,shopState,busyTime,shopService2Code),
					new ShopIdParser());
		}
			break;
		// The chosen photo source is handled by imagePicker.
		case R.id.big_image:
			//修改预览图片
			ListDialog.showList(this, "", getResources().getStringArray(R.array.photo_strs),imagePicker);
			break;
		case R.id.btn_submit:
			//保存商店到服务器
			if(categoryId!=null){
				// Create submit, which acts only in create mode. Fields are checked in order and
				// the first empty one shows its toast; no request is sent until all of them are
				// filled.
				String name = nameEdit.getText().toString().trim();
				String mobile = mobileEdit.getText().toString().trim();
				// Read only to check that a location was picked. The request sends the separate
				// place and this.address fields, which this local variable would otherwise hide.
				String address = addressText.getText().toString().trim();
				String deliveryDistance = deliveryDistanceText.getText().toString().trim().replace("米", "");
				String shopHours = shopHoursText.getText().toString().trim();
				String deliveryPrice = deliveryPriceText.getText().toString().trim().replace("元", "");
				String shipment = shipmentText.getText().toString().trim().replace("元", "");
				String bakPhone = bakPhoneText.getText().toString().trim();
				
				if (name.length() == 0) {
					ToastUtil.show("请输入您的店铺名称");
				} else if (mobile.length() == 0) {
					ToastUtil.show("请输入您的联系电话");
				} else if (address.length() == 0) {
					ToastUtil.show("请选择您的店铺位置");
				} else if (deliveryDistance.length() == 0) {
					ToastUtil.show("请输入您的配送范围");
				} else if (shopHours.length() == 0) {
					ToastUtil.show("请选择您的营业时间");
				} else if (deliveryPrice.length() == 0) {
					ToastUtil.show("请输入您的起送价格");
				} else if (shipment.length() == 0) {
					ToastUtil.show("请输入您的配送费用");
				} else {
					showProgress("正在提交...");
					String busyTime = busyTimeText.getText().toString().trim();
					if("无".equals(busyTime)){
						busyTime="";
					}
					String shopService = shopServiceText.getText().toString().trim();
					String shopService2Code = ShopEditRegisterActivity.shopServiceToCode(shopService);
					// shopState is still its initial "0" on the create path unless the state
					// picker has changed it.
					// 提交店铺参数
					ShopRequests shopRequests = new ShopRequests();
					HttpHelper.postParams(shopRequests.buildUrl(AppConstants.submitShopUrl),
							shopRequests.shopCreateParams(imagePath,categoryId, name, mobile,
									place, this.address, location,
									deliveryDistance, shopHours, deliveryPrice,
									shipment,shopState,bakPhone,busyTime,shopService2Code),
					new ShopDetailsCallback());
				}
		}
			break;
		case R.id.shop_hours_text:
			{
				Intent intent = new Intent();
				// Passes the current hours so the hours screen can start from them; the reply
				// arrives under 101.
				intent.putExtra("shopHours",shopHoursText.getText().toString());
				intent.setClass(this, ShopHoursActivity.class);
				this.startActivityForResult(intent, 101);
			}break;
		case R.id.busy_time_layout:
			{
				Intent intent = new Intent();
				String busyTime1 = busyTimeText.getText().toString();
				if("无".equals(busyTime1)){
					busyTime1="无";
				}
				intent.putExtra("busyTime1",busyTime1);
				intent.putExtra("busyTime2",busyTimeEndText.getText().toString());
				intent.setClass(this, BusyTimesActivity.class);
				this.startActivityForResult(intent, 102);
			}break;
		case R.id.shop_service_text:
			{
				// Passes the shown label, not the code, and the service screen returns a label
				// under 103 that shopServiceToCode converts on submit.
				String shopServiceValue = shopServiceText.getText().toString();
				Intent intent = new Intent();
				intent.putExtra("shopService",shopServiceValue);
				intent.setClass(this, ShopServiceActivity.class);
				this.startActivityForResult(intent, 103);
			}break;
		case R.id.leave_price_text:
			//选择起送价格
			// Each popup is inflated once and then reused. Its adapter and item listener are
			// attached again every time it is shown.
			if (deliveryPricePopup == null) {
				LayoutInflater inflater = getLayoutInflater();
				View lv = inflater.inflate(R.layout.ic_price_select_picker,null);
				deliveryPriceListView = (ListView) lv.findViewById(R.id.lv_price_data_list);
				deliveryPricePopup = new PopupWindow(lv,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			}
			// The background drawable lets a touch outside or the back key dismiss the full-screen
			// popup, and focusable lets its list take input.
			deliveryPricePopup.setFocusable(true);
			deliveryPricePopup.setOutsideTouchable(true);
			deliveryPricePopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			deliveryPricePopup.showAtLocation(deliveryPriceText, Gravity.BOTTOM, 0, 0);
					
			// Options come from the list held by the application object, shared with any other
			// screen that reads it.
			PriceListAdapter priceAdapter = new PriceListAdapter(this, deliveryPriceOptions);
			deliveryPriceListView.setAdapter(priceAdapter);
			deliveryPriceListView.setOnItemClickListener(new ShopEditRegisterPricePickListener(this));
			break;
		case R.id.deliver_fee_text:
			//选择配送费用
			if (shipmentPopup == null) {
				LayoutInflater inflater = getLayoutInflater();
				View slv = inflater.inflate(R.layout.ic_deliver_fee_select_picker,null);
				shipmentListView = (ListView) slv.findViewById(R.id.lv_deposit_list);
				shipmentPopup = new PopupWindow(slv,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			}
			shipmentPopup.setFocusable(true);
			shipmentPopup.setOutsideTouchable(true);
			shipmentPopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			shipmentPopup.showAtLocation(shipmentText, Gravity.BOTTOM, 0, 0);
					
			PriceListAdapter shipmentAdapter = new PriceListAdapter(this, shipmentOptions);
			shipmentListView.setAdapter(shipmentAdapter);
			shipmentListView.setOnItemClickListener(new ShopEditRegisterDepositPickListener(this));
			break;
		case R.id.shop_address_text:
			// A location can only be picked when creating; in edit mode shop is non-null and the
			// click does nothing.
			if(shop==null){
				Intent intent = new Intent();
				intent.setClass(this, ShopLationActivity.class);
				this.startActivityForResult(intent, 100);
			}break;
		case R.id.shop_deliver_text:
			//选择配送范围
			if (distancePopup == null) {
				LayoutInflater inflater = getLayoutInflater();
				View slv = inflater.inflate(R.layout.ic_shop_distance_picker,null);
				distanceListView = (ListView) slv.findViewById(R.id.lv_shop_distance_data_list);
				distancePopup = new PopupWindow(slv,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			}
			distancePopup.setFocusable(true);
			distancePopup.setOutsideTouchable(true);
			distancePopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			// Unlike the other pickers, the distance popup is anchored to the clicked view and
			// centred rather than placed at the bottom.
			distancePopup.showAtLocation(v, Gravity.CENTER, 0, 0);
					
			DistanceAdapter shipmentDistanceAdapter = new DistanceAdapter(this, deliveryDistanceOptions);
			distanceListView.setAdapter(shipmentDistanceAdapter);
			distanceListView.setOnItemClickListener(new ShopEditRegisterLengthPickListener(this));
			break;
		case R.id.state_layout:
			//营业状态
			if (businessStatePopup == null) {
				LayoutInflater inflater = getLayoutInflater();
				View slv = inflater.inflate(R.layout.ic_bussiness_state_picker,null);
				businessStateListView = (ListView) slv.findViewById(R.id.lv_state_list);
				businessStatePopup = new PopupWindow(slv,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			}
			businessStatePopup.setFocusable(true);
			businessStatePopup.setOutsideTouchable(true);
			businessStatePopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			businessStatePopup.showAtLocation(stateLayout, Gravity.BOTTOM, 0, 0);
					
			// Offers the two states built in initData.
			BusinessStateAdapter businessStateAdapter = new BusinessStateAdapter(this, businessStates);
			businessStateListView.setAdapter(businessStateAdapter);
			businessStateListView.setOnItemClickListener(new ShopEditRegisterStatePickListener(this));
			break;
		default:
			break;
		}
	}

}
