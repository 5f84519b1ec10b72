/*
 * When the watched view gains focus, sets the receive-code dialog's window to keep the soft
 * keyboard visible; losing focus changes nothing.
 */
package com.mireno.life.activity;

import android.view.WindowManager;

import android.view.View;

final class ShopOrderFocusListener
implements View.OnFocusChangeListener {
    final ShopOrderActivity activity;

    ShopOrderFocusListener(ShopOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.activity.receiveCodeDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
