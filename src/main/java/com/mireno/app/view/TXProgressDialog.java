/*
 * Builds the waiting dialog entirely in code, with no layout resource. Callers get it from
 * createDialog and change its text through setProgressMessage, which writes to the TextView the
 * constructor made.
 */
package com.mireno.app.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The framework's waiting dialog: a spinner with a message under it on a dark rounded panel.
 */
public class TXProgressDialog extends Dialog {
	private TextView messageView;

	private TXProgressDialog(Context context) {
		super(context);
		// The title feature has to be requested before setContentView, which is why the
		// constructor calls setContentView last.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		float density = context.getResources().getDisplayMetrics().density;
		// Converts 20 dp to pixels. For example, a density of 2 gives 40 px of padding around the
		// panel and 20 px above the message.
		int padding = (int) (20 * density);
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setGravity(Gravity.CENTER);
		panel.setPadding(padding, padding, padding, padding);
		panel.setBackgroundColor(0xCC000000);
		panel.addView(new ProgressBar(context));
		messageView = new TextView(context);
		messageView.setTextColor(Color.WHITE);
		messageView.setPadding(0, padding / 2, 0, 0);
		panel.addView(messageView);
		setContentView(panel);
	}

	public static TXProgressDialog createDialog(Context context) {
		return new TXProgressDialog(context);
	}

	public void setProgressMessage(String message) {
		messageView.setText(message);
	}
}
