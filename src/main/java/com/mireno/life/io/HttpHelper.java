/*
 * Posts requests through the shared HttpUtil instance. Each helper first calls prepare, then hands
 * on the URL, payload and response handler, so results arrive through the handler rather than as a
 * return value.
 */
package com.mireno.life.io;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.mireno.frame.http.ResponseHandler;
import com.mireno.frame.util.HttpUtil;

import org.apache.http.HttpEntity;

public final class HttpHelper
{
    public static void postParams(String url, RequestParams params, ResponseHandler requestHandler)
    {
        HttpUtil.getInstance().prepare();
        HttpUtil.getInstance().postParams(url, params, requestHandler);
    }

    public static void postEntity(Context context, String url, HttpEntity entity, ResponseHandler requestHandler)
    {
        HttpUtil.getInstance().prepare();
        HttpUtil.getInstance().postEntity(context, url, entity, "Content-Type", requestHandler);
    }
}
