/*
 * Click handler that opens the update's url with a VIEW intent; unlike
 * ShopHomeUpdateDialogListener, it closes no dialog, so the view it sits in stays on screen.
 */
package com.mireno.life.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mireno.life.bean.UpdateBean;

final class ShopHomeUpdateOpenListener
implements View.OnClickListener {
    final ShopHomeActivity activity;
    final UpdateBean update;

    ShopHomeUpdateOpenListener(ShopHomeActivity activity, UpdateBean update) {
        this.activity = activity;
        this.update = update;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(this.update.url));
        this.activity.startActivity(intent);
    }
}
