package com.mireno.life.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Puts the crop rectangle on the bitmap shown by a CropImageView, cuts the chosen part out of the
 * bitmap and stores it as a JPEG file. The rectangle keeps the aspect of width x height, and the
 * cut is scaled to that size when both are given (above 0).
 */
public final class ImageCropper {

	// Messages to the activity's handler: show and hide its progress bar
	private static final int MSG_SHOW_PROGRESS = 2000;
	private static final int MSG_HIDE_PROGRESS = 2001;

	private final Activity activity;
	private final CropImageView cropImageView;
	private final int width;
	private final int height;
	private final Handler handler;
	private Bitmap bitmap;
	private HighlightView highlightView;

	public ImageCropper(Activity activity, CropImageView cropImageView, int width, int height, Handler handler) {
		this.activity = activity;
		this.cropImageView = cropImageView;
		this.width = width;
		this.height = height;
		this.handler = handler;
	}

	/**
	 * Places a crop rectangle of four fifths of the bitmap's shorter side, centred.
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		int imageWidth = bitmap.getWidth();
		int imageHeight = bitmap.getHeight();
		int cropWidth = Math.min(imageWidth, imageHeight) * 4 / 5;
		int cropHeight = cropWidth;
		if (width > 0 && height > 0) {
			if (width > height) {
				cropHeight = cropWidth * height / width;
			} else {
				cropWidth = cropHeight * width / height;
			}
		}
		float left = (imageWidth - cropWidth) / 2F;
		float top = (imageHeight - cropHeight) / 2F;
		highlightView = new HighlightView(cropImageView);
		highlightView.setup(cropImageView.getImageMatrix(), new Rect(0, 0, imageWidth, imageHeight),
				new RectF(left, top, left + cropWidth, top + cropHeight));
		highlightView.showOverlay = true;
		cropImageView.setHighlightView(highlightView);
	}

	/**
	 * The part of the bitmap inside the crop rectangle, scaled to width x height when both are
	 * given.
	 */
	public Bitmap crop() {
		RectF r = highlightView.cropRect;
		int left = Math.max(0, Math.round(r.left));
		int top = Math.max(0, Math.round(r.top));
		int right = Math.min(bitmap.getWidth(), Math.round(r.right));
		int bottom = Math.min(bitmap.getHeight(), Math.round(r.bottom));
		Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
		if (width > 0 && height > 0) {
			cropped = Bitmap.createScaledBitmap(cropped, width, height, true);
		}
		return cropped;
	}

	/**
	 * Writes the bitmap as a JPEG file into the app's cache directory and returns its path, or
	 * null when it could not be written.
	 */
	public String saveBitmap(Bitmap cropped) {
		handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
		File file = new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
		String path = null;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			path = file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
		return path;
	}
}
