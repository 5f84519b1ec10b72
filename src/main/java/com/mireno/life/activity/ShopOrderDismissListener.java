/*
 * Each click dismisses the receiveCodeDialog that the order activity holds at that moment.
 */
package com.mireno.life.activity;

import android.view.View;

final class ShopOrderDismissListener
implements View.OnClickListener {
    final ShopOrderActivity activity;

    ShopOrderDismissListener(ShopOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.receiveCodeDialog.dismiss();
    }
}
