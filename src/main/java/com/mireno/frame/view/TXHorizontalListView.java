/*
 * Adapter data reach the screen through fillChildren, which setAdapter and the data set observer
 * both call to rebuild every child from scratch. onMeasure then sizes the children, and onLayout
 * places them side by side and records the total width in contentWidth. The gesture detector, fed
 * from dispatchTouchEvent, scrolls within that width and maps taps to children. Views are not
 * recycled: getView always gets null as its convertView.
 */
package com.mireno.frame.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out left to right: every item of the adapter is a child, as wide as it measures and
 * as high as the list. Dragging scrolls it sideways; a tap on an item calls the item click
 * listener with that item's position and id.
 */
public class TXHorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	private int contentWidth;
	private final GestureDetector gestureDetector;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillChildren();
		}

		@Override
		public void onInvalidated() {
			fillChildren();
		}
	};

	public TXHorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Reporting the down event as handled makes dispatchTouchEvent return true, so the
				// view keeps receiving the rest of the gesture even when no child consumed it.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Scrolling is clamped to 0 through contentWidth minus the width. For example, 900
				// px of items in a 600 px list allow scrollX from 0 to 300, and content narrower
				// than the list cannot scroll at all.
				int max = Math.max(0, contentWidth - getWidth());
				scrollTo(Math.max(0, Math.min(max, getScrollX() + (int) distanceX)), 0);
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// The tap's x is shifted by the scroll offset into content coordinates, where the
				// children are laid out, before it is matched against each child's left and right
				// edges.
				int x = (int) e.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight()) {
						performItemClick(child, i, adapter.getItemId(i));
						break;
					}
				}
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		fillChildren();
	}

	private void fillChildren() {
		removeAllViewsInLayout();
		for (int i = 0; i < adapter.getCount(); i++) {
			View child = adapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			// With preventRequestLayout set to true, adding the children triggers no layout each;
			// the single requestLayout after the loop covers them all.
			addViewInLayout(child, -1, params, true);
		}
		scrollTo(0, 0);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children get the list's height exactly when that height is exact and unconstrained
		// otherwise, and an unbounded width so each takes its own natural width.
		int childHeightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec),
				MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		contentWidth = x;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean handled = super.dispatchTouchEvent(event);
		return gestureDetector.onTouchEvent(event) || handled;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}
}
