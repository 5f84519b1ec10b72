/*
 * Click handler for one share button: if shareBean is present, it starts the share on a new thread
 * and closes the share dialog without waiting; if not, it only shows a toast.
 */
package com.mireno.life.activity;

import android.view.View;

import com.mireno.life.util.ToastUtil;

final class ShopManagerShareSessionListener
implements View.OnClickListener {
    final ShopManagerActivity activity;

    ShopManagerShareSessionListener(ShopManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.shareBean != null) {
            new Thread(new ShopManagerShareSessionTask(this)).start();
            this.activity.shareDialog.dismiss();
        } else {
            ToastUtil.show("\u5206\u4eab\u4fe1\u606f\u4e0d\u5b58\u5728!");
        }
    }
}
