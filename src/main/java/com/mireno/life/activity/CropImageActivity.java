/*
 * Loads an image file named by the "path" extra into a CropImageView, scaled against the screen
 * size, and hands it to an ImageCropper that works with the requested output width and height.
 * Pressing the confirm button crops the image, saves the result through the cropper and returns
 * the saved file's path under the "path" extra with RESULT_OK. If the image fails to load, the
 * cropper stays null and the button does nothing.
 */
package com.mireno.life.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.mireno.frame.log.Logger;
import com.mireno.life.R;
import com.mireno.life.view.CropImageView;
import com.mireno.life.view.ImageCropper;

public class CropImageActivity extends Activity implements View.OnClickListener {
	private CropImageView cropImageView;
	private Button confirmButton;
	private ImageCropper cropper;
	private Bitmap bitmap;
	ProgressBar progressBar;
	private String imagePath = "CropImageActivity";
	private String tag = "";
	public int screenWidth = 0;
	public int screenHeight = 0;

	private int imgWidth = 300;
	private int imgHeight = 300;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_cropimage);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		imagePath = getIntent().getStringExtra("path");
		// The intent values replace the 300 defaults; a missing extra gives 0.
		imgWidth = getIntent().getIntExtra("width", 0);
		imgHeight = getIntent().getIntExtra("height", 0);

		Logger.debug(tag, "得到的图片的路径= " + imagePath);
		Logger.debug(tag, "得到的图片的尺寸imgWidth: " + imgWidth + "  imgHeigt:" + imgHeight);

		cropImageView = (CropImageView) findViewById(R.id.crop_imageview);
		confirmButton = (Button) findViewById(R.id.confirm_button);
		confirmButton.setOnClickListener(this);

		try {
			// decodeFile returns null for a file it cannot decode, which takes the toast branch
			// and keeps the screen open; only an exception finishes the activity.
			bitmap = loadScaledBitmap(imagePath, screenWidth, screenHeight);
			if (null == bitmap) {
				Toast.makeText(this, "没有找到图片", Toast.LENGTH_SHORT).show();
			} else {
				Bitmap bitmap = this.bitmap;
				cropImageView.clear();
				cropImageView.setImageBitmap(bitmap);
				cropImageView.setImageBitmapResetBase(bitmap, true);
				// handler is set by a field initializer, so it already exists when the cropper
				// receives it here.
				cropper = new ImageCropper(this, cropImageView, imgWidth, imgHeight, handler);
				cropper.setBitmap(bitmap);
				cropImageView.invalidate();
			}
		} catch (Exception e) {
			Toast.makeText(this, "没有找到图片", Toast.LENGTH_SHORT).show();
			finish();
		}
		// The progress bar is layered over the layout, centered, and starts hidden.
		progressBar = new ProgressBar(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		addContentView(progressBar, params);
		progressBar.setVisibility(View.INVISIBLE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_button:
			// 点击完成把图片保存到本地
			if (null == cropper) {
				break;
			}
			String newimagePath = cropper.saveBitmap(cropper.crop());
			Logger.debug(tag, "截取后图片的路径??= " + newimagePath);
			Intent data = new Intent();
			data.putExtra("path", newimagePath);
			setResult(RESULT_OK, data);
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Decodes in two passes: the first reads only the image's bounds, and the second decodes
	 * pixels with an inSampleSize derived from them. If the image is smaller than the target in
	 * both dimensions, inSampleSize stays 0 and the decode uses 1, which is full size. Otherwise
	 * the cross-multiplication compares aspect ratios and divides along the relatively taller or
	 * wider side. For example, a 4000x3000 image on a 1080x1920 screen gives 4000*1920 >=
	 * 3000*1080, so the quotient is 3000/1920 = 1 and the decode uses 2. Any exception yields
	 * null.
	 */
	private static Bitmap loadScaledBitmap(String filename, int width, int height) {
		Bitmap bitmap = null;
		try {

			int inSampleSize = 0;
			BitmapFactory.Options options = new BitmapFactory.Options();
			// only read the image's size first
			options.inJustDecodeBounds = true;
			bitmap = BitmapFactory.decodeFile(filename, options);
			int bitmapHeight = options.outHeight;
			int bitmapWidth = options.outWidth;
			if (bitmapWidth < width && bitmapHeight < height) {
				width = bitmapWidth;
				height = bitmapHeight;
			} else {
				if (bitmapWidth * height >= bitmapHeight * width) {
					inSampleSize = bitmapHeight / height;
					width = height * width / height;
				} else if (bitmapWidth * height < bitmapHeight * width) {
					inSampleSize = bitmapWidth / width;
					height = width * height / width;
				}
			}

			BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
			// The +1 keeps the sample size at least 1, because the quotient above can be 0.
			decodeOptions.inSampleSize = inSampleSize + 1;
			decodeOptions.inJustDecodeBounds = false;
			decodeOptions.outHeight = height;
			decodeOptions.outWidth = width;
			bitmap = BitmapFactory.decodeFile(filename, decodeOptions);
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Only the field reference is dropped; nothing is recycled here.
		if (null != bitmap) {
			bitmap=null;
		}
	}

	
	Handler handler = new CropImageHandler(this);

}
