/*
 * Collects a new product's name, price, stock, barcode, category and photo, then uploads them. A
 * photo comes back either as a picked image (request 5) or a camera shot (request 6); both are
 * sent to CropImageActivity as a square of imageSize, and its result (request 7) sets imagePath
 * and the preview. The category comes back through request 100. Submit requires every field except
 * the barcode, then posts the product; a code 29 reply sets a refresh flag, returns RESULT_OK and
 * goes back. A barcode passed in the starting intent fills and locks the barcode field.
 */
package com.mireno.life.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore.MediaColumns;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mireno.frame.log.Logger;
import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.AppStorage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.UserInfoCallback;
import com.mireno.life.request.ProductRequestBuilder;
import com.mireno.life.util.ListDialog;
import com.mireno.life.util.OnOptionSelectedListener;
import com.mireno.life.util.ToastUtil;
import com.mireno.life.view.TitleView;

import java.io.File;

/**
 * 手动录入商品
 *
 */
public class ManualAddProductActivity extends BaseActivity {

	private TitleView titleView;
	private ImageView productImage;
	private EditText nameInput;
	private EditText stockInput;
	private TextView categoryText;
	private Button submitButton;
	private EditText priceInput;
	private EditText barcodeInput;

	private String categoryId;
	private String categoryName;
	/**
	 * Set only by the crop result; submit refuses to post while it is null or empty.
	 */
	private String imagePath;
	
	/** 图片缩放尺寸 */
	private int imageSize;

	/** 扫描条形码 */
	private String qrCode;

	/**
	 * Starts empty; it must hold the photo's file name by the time the request 6 result returns,
	 * because that branch looks for the file under the storage directory with this name.
	 */
	String photoFileName = "";
	public OnOptionSelectedListener imagePickListener = new ImagePickCallback(
			this);

	@Override
	public final void initViews() {
		setContentView(R.layout.activity_manual_add_product);
	}

	@Override
	public final void handleResult(ResponseMessage msg, Object data) {
		// 添加商品
		if (msg.code == 29) {
			// 添加新商品成功，需要刷新商品列表
			PreferenceHelper.getInstance().put(AppConstants.refreshProductListAction,
					"refresh");
			dismissProgress();
			// 添加成功
			setResult(RESULT_OK);
			handleBackPressed();
			ToastUtil.show("添加商品成功");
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
	public final void initData() {
		// getDimension returns pixels as a float, and the cast truncates, e.g. 200.7 becomes 200.
		imageSize = (int) getResources().getDimension(R.dimen.upload_product_image_size);
		qrCode = getIntent().getStringExtra("qrCode");
		// barcodeInput must already be bound by initListeners when this runs; a scanned code is
		// shown and made read-only.
		if (null != qrCode) {
			barcodeInput.setText(qrCode);
			barcodeInput.setEnabled(false);
		}
	}

	@Override
	public final void initListeners() {
		titleView = (TitleView) findViewById(R.id.title_view);
		titleView.setLeftBtnClick(this);
		titleView.setRightTextClick(this);
		productImage = (ImageView) findViewById(R.id.manual_product_image);
		nameInput = (EditText) findViewById(R.id.manual_name_input);
		stockInput = (EditText) findViewById(R.id.manual_stock_input);
		categoryText = (TextView) findViewById(R.id.manual_category_text);
		submitButton = (Button) findViewById(R.id.manual_submit_btn);
		priceInput = (EditText) findViewById(R.id.manual_price_input);
		barcodeInput = (EditText) findViewById(R.id.manual_barcode_input);

		submitButton.setOnClickListener(this);
		productImage.setOnClickListener(this);
		categoryText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			handleBackPressed();
			break;
		case R.id.manual_submit_btn:// 提交
			String productName = nameInput.getText().toString().trim();
			String price = priceInput.getText().toString().trim();
			String stock = stockInput.getText().toString().trim();
			String barcode = barcodeInput.getText().toString().trim();
			
			if (productName.length() == 0) {
				ToastUtil.show("请输入商品名称");
			} else if (price.length() == 0) {
				ToastUtil.show("请输入商品价格");
			} else if (stock.length() == 0) {
				ToastUtil.show("请输入商品库存");
			} else if (categoryId == null || categoryId.length() == 0) {
				ToastUtil.show("请选择商品分类");
			} else if (imagePath == null || imagePath.length() == 0) {
				ToastUtil.show("请选择商品照片");
			} else {
				showProgress("添加中...");
				ProductRequestBuilder builder = new ProductRequestBuilder();
				String url = builder.buildUrl(AppConstants.addShopProductUrl);
				// The 29 given to the callback matches the code that handleResult waits for.
				HttpHelper.postParams(url,
						builder.createProductUploadParams(productName, price, categoryId, stock, barcode, imagePath),
						new UserInfoCallback(29));
			}
			break;
		case R.id.manual_category_text:// 选择分类
			Intent category = new Intent();
			category.setClass(ManualAddProductActivity.this,
					ShopProductCategoryActivity.class);
			category.putExtra("from", "manualAdd");
			// Request code 100 routes the picker's reply to the category branch of
			// onActivityResult.
			startActivityForResult(category, 100);
			break;
		case R.id.manual_product_image:// 选择图片
			ListDialog.showList(this, "",
					getResources()
							.getStringArray(R.array.select_image_dialog_items),
					imagePickListener);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 5
				&& resultCode == RESULT_OK) {// 图片
			if (data != null) {
				Uri selectedImageUri = data.getData();
				// A URI with an authority is resolved to a file path through the DATA column;
				// without one, its own path is used directly.
				if (!TextUtils.isEmpty(selectedImageUri.getAuthority())) {
					Cursor cursor = getContentResolver().query(
							selectedImageUri,
							new String[] { MediaColumns.DATA }, null, null,
							null);
					if (null == cursor) {
						Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					// An empty cursor is closed before returning so it is not leaked.
					if (!cursor.moveToFirst()) {
						cursor.close();
						Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					String pictureFilePath = cursor.getString(cursor
							.getColumnIndex(MediaColumns.DATA));
					cursor.close();

					Intent cropImageActivity = new Intent(
							ManualAddProductActivity.this,
							CropImageActivity.class);
					cropImageActivity.putExtra("path", pictureFilePath);
					// 缩放图片
					cropImageActivity.putExtra("width", imageSize);
					cropImageActivity.putExtra("height", imageSize);
					// Every path sends the image to the crop screen with request 7, so imagePath
					// is only ever set from a cropped file.
					startActivityForResult(cropImageActivity,
							7);
				} else { // 无 authority 时直接使用路径
					Intent intent = new Intent(this, CropImageActivity.class);
					// 缩放图片
					intent.putExtra("width", imageSize);
					intent.putExtra("height", imageSize);
					intent.putExtra("path", selectedImageUri.getPath());
					startActivityForResult(intent,
							7);
				}
			}
		} else if (requestCode == 7
				&& resultCode == RESULT_OK) {// 裁剪之后的
			if (data != null) {
				imagePath = data.getStringExtra("path");

				Logger.debug(TAG, "productImg:" + imagePath);
				// Decoding also checks that the cropped file is readable; a null bitmap shows the
				// failure toast.
				Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
				if (bitmap != null) {
					productImage.setImageBitmap(bitmap);
				} else {
					Toast.makeText(this, "截图失败", Toast.LENGTH_LONG).show();
				}
			}
		} else if (requestCode == 6
				&& resultCode == RESULT_OK) {// 拍照之后
			// The camera photo is expected at the storage directory plus photoFileName.
			File photoFile = new File(AppStorage.getStorageDir(),
					photoFileName);
			Intent cropImageActivity = new Intent(
					ManualAddProductActivity.this, CropImageActivity.class);
			// 缩放图片
			cropImageActivity.putExtra("width", imageSize);
			cropImageActivity.putExtra("height", imageSize);
			cropImageActivity.putExtra("path", photoFile.getAbsolutePath());
			startActivityForResult(cropImageActivity,
					7);
		} else if (requestCode == 100 && resultCode == RESULT_OK) {// 选择商品分类
			// The picker returns both the id used in the upload and the name shown on screen.
			categoryId = data.getStringExtra("categoryId");
			categoryName = data.getStringExtra("categoryName");
			categoryText.setText(categoryName);
		}
	}
}
