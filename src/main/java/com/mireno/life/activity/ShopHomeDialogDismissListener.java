/*
 * Click handler that dismisses the dialog it was built with; the stored activity is never read on
 * click.
 */
package com.mireno.life.activity;

import android.app.Dialog;
import android.view.View;

final class ShopHomeDialogDismissListener
implements View.OnClickListener {
    final ShopHomeActivity activity;
    final Dialog dialog;

    ShopHomeDialogDismissListener(ShopHomeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
