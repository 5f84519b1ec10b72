package com.mireno.life.util;

import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.AppConstants;
import com.mireno.life.bean.SettingInOfBean;

public final class SettingUtil
{

    /**
     * The settings cached from the last settings reply, or null when no contact number is stored.
     */
    public static SettingInOfBean load()
    {
        SettingInOfBean bean = null;
        if(PreferenceHelper.getInstance().getString(AppConstants.contractKey, "").length() > 0)
        {
            bean = new SettingInOfBean();
            bean.contract = PreferenceHelper.getInstance().getString(AppConstants.contractKey, "");
            bean.logourl = PreferenceHelper.getInstance().getString(AppConstants.logoUrlKey, "");
            bean.serviceurl = PreferenceHelper.getInstance().getString(AppConstants.serviceUrlKey, "");
        }
        return bean;
    }
}
