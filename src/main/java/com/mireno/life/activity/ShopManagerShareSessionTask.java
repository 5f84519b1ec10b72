/*
 * Runs the share call on its worker thread and reads wxApi and every shareBean field from the
 * activity when it runs, not at click time; it passes 0 where the timeline task passes 1.
 */
package com.mireno.life.activity;

import com.mireno.life.util.WxShare;

final class ShopManagerShareSessionTask
implements Runnable {
    final ShopManagerShareSessionListener listener;

    ShopManagerShareSessionTask(ShopManagerShareSessionListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        WxShare.shareWebpage(this.listener.activity.wxApi, this.listener.activity.shareBean.link, 0, this.listener.activity.shareBean.imgurl, this.listener.activity.shareBean.title, this.listener.activity.shareBean.desc);
    }
}
