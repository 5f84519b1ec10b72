package com.mireno.life.activity;

import android.view.View;
import android.view.WindowManager;

final class OrderDetailFocusListener implements View.OnFocusChangeListener {

	private final OrderDetailActivity activity;
	
	OrderDetailFocusListener(OrderDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFocusChange(View view, boolean focus) {
		// On gaining focus, the code dialog's window forces the soft keyboard visible, and the
		// spinner and the entry are cleared so a new code starts clean; losing focus changes nothing.
		if (focus) {
			activity.receiveDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			activity.loadingImage.setVisibility(View.INVISIBLE);
			activity.receiveCodeInput.clearInput();
		}
	}
}
