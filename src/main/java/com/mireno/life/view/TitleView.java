package com.mireno.life.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar of a screen. Its children come from the screen's layout, each with the id its screen
 * switches on in onClick; the bar finds them by their role, given as android:tag: "left" (back
 * button), "title" (title text), "right_text" and "right_button". A bar may lack any of them;
 * setting a listener or title on a missing one does nothing.
 */
public class TitleView extends RelativeLayout {

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLeftBtnClick(OnClickListener listener) {
		setClick("left", listener);
	}

	public void setRightTextClick(OnClickListener listener) {
		setClick("right_text", listener);
	}

	public void setRightBtnClick(OnClickListener listener) {
		setClick("right_button", listener);
	}

	public void setTitle(String title) {
		TextView titleText = (TextView) findViewWithTag("title");
		if (titleText != null) {
			titleText.setText(title);
		}
	}

	public void setTitleBackground(int color) {
		setBackgroundColor(color);
	}

	private void setClick(String role, OnClickListener listener) {
		View child = findViewWithTag(role);
		if (child != null) {
			child.setOnClickListener(listener);
		}
	}
}
