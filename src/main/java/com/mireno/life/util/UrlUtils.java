package com.mireno.life.util;

import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.AppConstants;

public final class UrlUtils
{
    public static String toAbsoluteUrl(String url)
    {
        if(url != null)
        {
            if(url.length() <= 0 || !(url.startsWith("http://") || url.startsWith("https://")))
            {
                String server = PreferenceHelper.getInstance().getString(AppConstants.imageServerKey, "");
                return server + url;
            }
        } else
        {
            url = "";
        }
        return url;
    }
}
