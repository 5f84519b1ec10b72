package com.mireno.life.activity;

import android.view.View;

import com.mireno.life.view.EditCompleteListener;

/**
 * Called when tip text is chosen in the editor.
 */
final class ShopHomeTipListener
implements EditCompleteListener {
    final ShopHomeActivity activity;

    ShopHomeTipListener(ShopHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(String text) {
        // The new text is stored only when both the animation and the dialog exist; otherwise
        // the previous receiveCode is submitted.
        if (this.activity.loadingAnimation != null && this.activity.receiveCodeDialog != null) {
            this.activity.receiveCode = text;
            this.activity.loadingIcon.setVisibility(View.VISIBLE);
            this.activity.loadingIcon.clearAnimation();
            this.activity.loadingIcon.startAnimation(this.activity.loadingAnimation);
        }
        ShopHomeActivity.submitReceiveCode(this.activity, this.activity.receiveCode);
    }
}
