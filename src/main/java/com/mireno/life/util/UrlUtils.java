package com.mireno.life.util;

import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.AppConstants;

public final class UrlUtils
{
    public static String toAbsoluteUrl(String url)
    {
        if(url != null)
        {
            if(!isWebUrl(url))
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

    /** Whether the address is a web address (http or https) rather than a local file path. */
    public static boolean isWebUrl(String url)
    {
        return url.startsWith("http://") || url.startsWith("https://");
    }
}
