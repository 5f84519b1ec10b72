/*
 * Each click reads the activity's receiveCodeDialog field at that moment and dismisses it, so
 * whichever dialog the field then holds is the one closed.
 */
package com.mireno.life.activity;

import android.view.View;

/**
 * Closes the receive-code dialog; receiveCodeDialog must be non-null.
 */
final class ShopHomeDismissListener
implements View.OnClickListener {
    final ShopHomeActivity activity;

    ShopHomeDismissListener(ShopHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.receiveCodeDialog.dismiss();
    }
}
