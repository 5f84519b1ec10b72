package com.mireno.life.activity;

import android.view.WindowManager;

import android.view.View;

/**
 * Adjusts the tip dialog's keyboard behaviour on focus.
 */
final class ShopHomeFocusListener
implements View.OnFocusChangeListener {
    final ShopHomeActivity activity;

    ShopHomeFocusListener(ShopHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Losing focus leaves the soft input mode unchanged. receiveCodeDialog must be non-null here.
        if (hasFocus) {
            this.activity.receiveCodeDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
