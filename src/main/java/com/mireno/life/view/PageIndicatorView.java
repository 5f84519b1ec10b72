/*
 * Draws a centred row of circles, one per page, with the current page's circle white and the rest
 * grey. setPropertise changes the count, and so the width, so it re-measures as well as
 * repainting; setCurrentPosition only repaints.
 */
package com.mireno.life.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots under a banner pager, one per page, the dot of the current page filled.
 */
public class PageIndicatorView extends View {

	private int count;
	private int current;
	private final float radius;
	private final float spacing;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Radius and gap are in dp, converted once here: at density 2 a dot has a 6 px radius and
		// the gap is 16 px.
		float density = context.getResources().getDisplayMetrics().density;
		radius = 3 * density;
		spacing = 8 * density;
	}

	/**
	 * Sets the number of pages and the page shown first.
	 */
	public void setPropertise(int count, int current) {
		this.count = count;
		this.current = current;
		requestLayout();
		invalidate();
	}

	public void setCurrentPosition(int position) {
		current = position;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Three dots at density 2 need 3*12 + 2*16 = 68 px plus padding; with no pages, Math.max
		// keeps the gap term at zero instead of subtracting a gap.
		int width = (int) (count * 2 * radius + Math.max(count - 1, 0) * spacing) + getPaddingLeft() + getPaddingRight();
		int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float rowWidth = count * 2 * radius + Math.max(count - 1, 0) * spacing;
		float x = (getWidth() - rowWidth) / 2 + radius;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			// A current outside 0..count-1 leaves every dot grey.
			paint.setColor(i == current ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(x, y, radius, paint);
			x += 2 * radius + spacing;
		}
	}
}
