/*
 * Click handler for the update dialog that opens the update's url through a VIEW intent and then
 * dismisses the dialog.
 */
package com.mireno.life.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mireno.life.bean.UpdateBean;

final class ShopHomeUpdateDialogListener
implements View.OnClickListener {
    final ShopHomeActivity activity;
    final Dialog dialog;
    final UpdateBean update;

    ShopHomeUpdateDialogListener(ShopHomeActivity activity, UpdateBean update, Dialog dialog) {
        this.activity = activity;
        this.update = update;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The url is parsed at click time from the UpdateBean given at construction.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(this.update.url));
        this.activity.startActivity(intent);
        this.dialog.dismiss();
    }
}
