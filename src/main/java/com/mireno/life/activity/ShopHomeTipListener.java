package com.mireno.life.activity;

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
    public final void onTipTextChosen(String text) {
        // The new text is stored only when both the animation and the dialog exist; otherwise
        // showTip shows the previous tipText.
        if (this.activity.tipInAnimation != null && this.activity.tipDialog != null) {
            this.activity.tipText = text;
            this.activity.tipView.setVisibility(0);
            this.activity.tipView.clearAnimation();
            this.activity.tipView.startAnimation(this.activity.tipInAnimation);
        }
        this.activity.showTip(this.activity.tipText);
    }
}
