/*
 * When code entry completes, calls queryOrderByCode with the activity's orderNumber. If both
 * loadingAnimation and receiveCodeDialog exist, it first stores the entered text there and starts
 * the loading animation.
 */
package com.mireno.life.activity;

import android.view.View;

import com.mireno.life.view.EditCompleteListener;

final class ShopOrderTipListener
implements EditCompleteListener {
    final ShopOrderActivity activity;

    ShopOrderTipListener(ShopOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(String text) {
        if (this.activity.loadingAnimation != null && this.activity.receiveCodeDialog != null) {
            this.activity.orderNumber = text;
            this.activity.loadingIcon.setVisibility(View.VISIBLE);
            // clearAnimation before startAnimation restarts the animation from its beginning if
            // one is already running.
            this.activity.loadingIcon.clearAnimation();
            this.activity.loadingIcon.startAnimation(this.activity.loadingAnimation);
        }
        ShopOrderActivity.queryOrderByCode(this.activity, this.activity.orderNumber);
    }
}
