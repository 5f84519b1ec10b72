package com.mireno.life.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Image view of the crop screen: shows the bitmap fitted into the view and the crop rectangle
 * (a HighlightView) over it, which the user moves by its inside and resizes by its edges.
 */
public class CropImageView extends ImageView {

	// Hit results of HighlightView.getHitMode: outside the rectangle, and inside away from edges
	private static final int HIT_NONE = 1;
	private static final int HIT_CENTER = 32;

	HighlightView highlightView;
	private Bitmap bitmap;
	private int motionEdge = HIT_NONE;
	private float lastX;
	private float lastY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * Removes the crop rectangle.
	 */
	public void clear() {
		highlightView = null;
		invalidate();
	}

	/**
	 * Shows the bitmap scaled to fit the view and centred; with reset the previous scaling is
	 * dropped. The fit is computed again once the view has been laid out.
	 */
	public void setImageBitmapResetBase(Bitmap bitmap, boolean reset) {
		this.bitmap = bitmap;
		setImageBitmap(bitmap);
		if (reset) {
			setImageMatrix(new Matrix());
		}
		fitImage();
	}

	void setHighlightView(HighlightView highlightView) {
		this.highlightView = highlightView;
		invalidate();
	}

	private void fitImage() {
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		if (bitmap == null || viewWidth <= 0 || viewHeight <= 0) {
			return;
		}
		float scale = Math.min((float) viewWidth / bitmap.getWidth(), (float) viewHeight / bitmap.getHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate((viewWidth - bitmap.getWidth() * scale) / 2F, (viewHeight - bitmap.getHeight() * scale) / 2F);
		setImageMatrix(matrix);
		if (highlightView != null) {
			highlightView.matrix.set(matrix);
			highlightView.updateDisplayRect();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		fitImage();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (highlightView != null) {
			highlightView.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (highlightView == null) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			motionEdge = highlightView.getHitMode(event.getX(), event.getY());
			if (motionEdge != HIT_NONE) {
				highlightView.setModifyMode(motionEdge == HIT_CENTER ? HighlightView.ModifyMode.Move
						: HighlightView.ModifyMode.Grow);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			highlightView.resizeByEdge(motionEdge, event.getX() - lastX, event.getY() - lastY);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			highlightView.setModifyMode(HighlightView.ModifyMode.None);
			motionEdge = HIT_NONE;
			break;
		default:
			break;
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}
}
