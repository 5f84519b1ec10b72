/*
 * Edits a product passed as the "productBean" extra: it fills the fields from the product, sends
 * updates, deletion or recommendation changes through HttpHelper, and reacts to the reply code
 * each request was tagged with. Codes 26 (update) and 27 (delete) return RESULT_OK and close the
 * screen, and the update also returns the trimmed name, price and stock. Codes 49 and 50 flip
 * product.isRecommend and the button, and set a preference flag marking the recommended product
 * list as changed. The recommend button's label and color follow product.isRecommend.
 */
package com.mireno.life.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.AppConstants;
import com.mireno.life.R;
import com.mireno.life.bean.ProductBean;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.io.HttpHelper;
import com.mireno.life.parser.UserInfoCallback;
import com.mireno.life.request.ProductRequest;
import com.mireno.life.request.ProductRequestBuilder;
import com.mireno.life.util.ToastUtil;
import com.mireno.life.view.TitleView;

import org.apache.http.HttpEntity;

public class EditProductActivity extends BaseActivity{
	private TitleView titleView;
	private Button deleteButton;
	private ProductBean product;
	
	private ImageView productImage;
	private EditText nameEdit;
	private EditText priceEdit;
	private EditText stockEdit;
	private EditText categoryEdit;
	private String price;
	private String stock;
	private String name;
	
	private Button recommendButton;
	
	private DisplayImageOptions displayOptions=new DisplayImageOptions.Builder().showStubImage(R.drawable.product_default_bg).showImageForEmptyUri(R.drawable.product_default_bg).showImageOnFail(R.drawable.product_default_bg).cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
	
	/**
	 * "1" sets the product as recommended and tags the reply 49, "0" clears it and tags the reply
	 * 50; any other value sends no request.
	 */
	private void updateRecommend(String isRecommend) {
		String editUrl = new ProductRequest().buildUrl(AppConstants.setRecommendUrl);
		HttpEntity postBody = ProductRequest.recommendEntity(product.id,isRecommend);
		if("1".equals(isRecommend)){
			HttpHelper.postEntity(this, editUrl, postBody, new UserInfoCallback(49));
		}else if("0".equals(isRecommend)){
			HttpHelper.postEntity(this, editUrl, postBody, new UserInfoCallback(50));
		}
	}
	
	@Override
	public final void initViews() {
		setContentView(R.layout.edit_product);
	}
	
	@Override
	public final void handleResult(ResponseMessage responseMessage, Object result) {
		if(responseMessage.code==26){
			ToastUtil.show("商品更新成功");
			Intent data=new Intent();
			// These are the values read when the update was sent, so the caller can refresh its
			// row without reloading.
			data.putExtra("price", price);
			data.putExtra("stock", stock);
			data.putExtra("name", name);
			dismissProgress();
			setResult(RESULT_OK, data);
			finishActivity();
		}else if(responseMessage.code==27){
			ToastUtil.show("商品删除成功");
			Intent data=new Intent();
			dismissProgress();
			setResult(RESULT_OK, data);
			finishActivity();
		}else if(responseMessage.code==49){
			product.isRecommend=true;
			recommendButton.setText("取消推荐");
			recommendButton.setBackgroundResource(R.anim.yellow_btn);
			ToastUtil.show("设置推荐成功");
			// The flag is stored in preferences, because this reply neither closes the screen nor
			// sets a result.
			PreferenceHelper.getInstance().putBoolean(AppConstants.refreshRecommendProductListAction,true);
			dismissProgress();
		}else if(responseMessage.code==50){
			product.isRecommend=false;
			recommendButton.setText("设置推荐");
			recommendButton.setBackgroundResource(R.anim.green_btn);
			PreferenceHelper.getInstance().putBoolean(AppConstants.refreshRecommendProductListAction,true);
			ToastUtil.show("取消推荐成功");
			dismissProgress();
		}
	}

	@Override
	public final void initData() {
		// initData writes into the views found in initListeners, so those must already be set when
		// this runs. A missing product closes the screen.
		product=(ProductBean) getIntent().getSerializableExtra("productBean");
		if(product==null){
			finishActivity();
		}else{
			// The URL is the stored image-server prefix followed by imgurl; a missing prefix is an
			// empty string, which leaves imgurl alone.
			ImageLoader.getInstance().displayImage(PreferenceHelper.getInstance().getString(AppConstants.imageServerKey, "")+product.imgurl, productImage, displayOptions);
			nameEdit.setText(product.name);
			stockEdit.setText(product.stock);
			priceEdit.setText(product.price);
			categoryEdit.setText(product.category);
			if(product.isRecommend){
				recommendButton.setText("取消推荐");
				recommendButton.setBackgroundResource(R.anim.yellow_btn);
			}else{
				recommendButton.setText("设置推荐");
				recommendButton.setBackgroundResource(R.anim.green_btn);
			}
		}
	}

	@Override
	public final void initListeners() {
		titleView=(TitleView) findViewById(R.id.titleview);
		titleView.setLeftBtnClick(this);
		titleView.setRightTextClick(this);
		
		productImage=(ImageView) findViewById(R.id.productImage);
		nameEdit=(EditText) findViewById(R.id.nameEdit);
		stockEdit=(EditText) findViewById(R.id.stockEdit);
		categoryEdit=(EditText) findViewById(R.id.categoryEdit);
		deleteButton=(Button) findViewById(R.id.deleteButton);
		priceEdit=(EditText) findViewById(R.id.priceEdit);
		
		
		deleteButton.setOnClickListener(this);
		
		recommendButton=(Button) findViewById(R.id.recommendButton);
		recommendButton.setOnClickListener(this);
	}

	@Override
	public final void onResumed() {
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightText:
			price=priceEdit.getText().toString().trim();
			stock = stockEdit.getText().toString().trim();
			name=nameEdit.getText().toString().trim();
			
			// Fields are checked in the order name, price, stock; only the first empty one is
			// reported, and nothing is sent.
			if(name.length()==0){
				ToastUtil.show("请输入商品名称");
			}else{
				if(price.length()==0){
					ToastUtil.show("请输入商品价格");
				}else{
					if(stock.length()==0){
						ToastUtil.show("请输入商品库存");
					}else{
						showProgress("更新中...");
						// The fourth argument is "" here and "-1" for deletion; categoryEdit's
						// text is not sent.
						HttpHelper.postEntity(this,new ProductRequestBuilder()
					.buildUrl(AppConstants.editShopProductUrl),ProductRequestBuilder.updateProduct(product.id,price,stock,"",name),new UserInfoCallback(26));
					}
				}
			}
			
			break;
		case R.id.leftBtn:
			finishActivity();
			break;
		case R.id.deleteButton:
			showProgress("删除中...");
			// "-1" marks the product as deleted
			HttpHelper.postEntity(EditProductActivity.this,
					new ProductRequestBuilder().buildUrl(AppConstants.editShopProductUrl),
					ProductRequestBuilder.updateProduct(product.id, "","", "-1",""), new UserInfoCallback(27));
			break;
		case R.id.recommendButton:
			// The request asks for the opposite of the current state; product.isRecommend itself
			// changes only when the 49 or 50 reply arrives.
			if(product.isRecommend){
				showLoading();
				updateRecommend("0");
			}else{
				showLoading();
				updateRecommend("1");
			}
			break;
		}
		
	}
}
