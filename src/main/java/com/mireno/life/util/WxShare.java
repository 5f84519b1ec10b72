/*
 * Shares a web page link through the WeChat open SDK. It builds a webpage message with title and
 * summary, downloads the thumbnail from its URL on the calling thread, scales it to 150 by 150 and
 * sends the request through the given IWXAPI. If any step of the thumbnail fetch throws, a failure
 * toast is posted to the main thread and nothing is sent.
 */
package com.mireno.life.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.mireno.frame.util.BitmapUtil;

import java.io.InputStream;
import java.net.URL;

public abstract class WxShare
{
    public static void shareWebpage(IWXAPI api, String url, int scene, String thumbUrl, String title, String summary)
    {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = summary;
        try
        {
            InputStream inputStream = (new URL(thumbUrl)).openStream();
            Bitmap thumb;
            try
            {
                thumb = BitmapFactory.decodeStream(inputStream);
            }
            finally
            {
                inputStream.close();
            }
            // decodeStream returns null when the data is not an image, and createScaledBitmap then
            // throws, which leads to the failure path below.
            Bitmap scaledThumb = Bitmap.createScaledBitmap(thumb, 150, 150, true);
            thumb.recycle();
            msg.thumbData = BitmapUtil.toByteArray(scaledThumb);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            // called on a share thread: the toast is shown on the main thread
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
                public void run()
                {
                    ToastUtil.show("分享失败！");
                }
            });
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Appending the current time in milliseconds gives requests sent in different milliseconds
        // different transaction tags.
        req.transaction = (new StringBuilder("webpage")).append(System.currentTimeMillis()).toString();
        req.message = msg;
        // scene 0 is a chat, any other value shares to the timeline
        if(scene == 0)
            req.scene = SendMessageToWX.Req.WXSceneSession;
        else
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }
}
