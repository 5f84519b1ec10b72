/*
 * Worker-thread body that shares the activity's current shareBean link, image, title and
 * description through WxShare with 1 as the third argument, the only argument that differs from
 * the session task.
 */
package com.mireno.life.activity;

import com.mireno.life.util.WxShare;

final class ShopManagerShareTimelineTask
implements Runnable {
    final ShopManagerShareTimelineListener listener;

    ShopManagerShareTimelineTask(ShopManagerShareTimelineListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        WxShare.shareWebpage(this.listener.activity.wxApi, this.listener.activity.shareBean.link, 1, this.listener.activity.shareBean.imgurl, this.listener.activity.shareBean.title, this.listener.activity.shareBean.desc);
    }
}
