/*
 * Saves shop details as separate string preferences through PreferenceHelper, one AppConstants key
 * per ShopDetailsBean field, and rebuilds a bean from them. save writes field by field and load
 * reads key by key, so the store can hold values written by different saves. All methods are
 * static and read or write only PreferenceHelper, so the object getInstance creates holds no state
 * of its own.
 */
package com.mireno.life.util;

import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.AppConstants;
import com.mireno.life.bean.ShopDetailsBean;

public final class ShopStore
{
    /**
     * Created on the first getInstance call; nothing else in the class reads it.
     */
    private static ShopStore instance;

    public static ShopStore getInstance()
    {
        if(instance == null)
            instance = new ShopStore();
        return instance;
    }

    /**
     * bean must not be null. A field that is null or empty is skipped, and the value stored
     * earlier under its key stays as it was rather than being cleared.
     */
    public static void save(ShopDetailsBean bean)
    {
        // For example, a bean with shopid "12" and name null stores "12" under shopIdKey and keeps
        // whatever shop name was stored before.
        if(bean.shopid != null && bean.shopid.length() > 0)
        	PreferenceHelper.getInstance().putString(AppConstants.shopIdKey, bean.shopid);
        if(bean.categoryId != null && bean.categoryId.length() > 0)
        	PreferenceHelper.getInstance().putString(AppConstants.categoryIdKey, bean.categoryId);
        if(bean.category != null && bean.category.length() > 0)
        	PreferenceHelper.getInstance().putString(AppConstants.categoryNameKey, bean.category);
        if(bean.name != null && bean.name.length() > 0)
        	PreferenceHelper.getInstance().putString(AppConstants.shopNameKey, bean.name);
        if(bean.mobile != null && bean.mobile.length() > 0)
        	PreferenceHelper.getInstance().putString(AppConstants.mobileKey, bean.mobile);
        if(bean.place != null && bean.place.length() > 0)
        	PreferenceHelper.getInstance().putString(AppConstants.placeKey, bean.place);
        if(bean.address != null && bean.address.length() > 0)
        	PreferenceHelper.getInstance().putString(AppConstants.addressKey, bean.address);
        if(bean.location != null && bean.location.length() > 0)
        	PreferenceHelper.getInstance().putString(AppConstants.locationKey, bean.location);
        if(bean.deliveryDistance != null && bean.deliveryDistance.length() > 0)
        	PreferenceHelper.getInstance().putString(AppConstants.deliveryDistanceKey, bean.deliveryDistance);
        if(bean.shopHours != null && bean.shopHours.length() > 0)
        	PreferenceHelper.getInstance().putString(AppConstants.shopHoursKey, bean.shopHours);
        if(bean.deliveryPrice != null && bean.deliveryPrice.length() > 0)
        	PreferenceHelper.getInstance().putString(AppConstants.deliveryPriceKey, bean.deliveryPrice);
        if(bean.shipment != null && bean.shipment.length() > 0)
        	PreferenceHelper.getInstance().putString(AppConstants.shipmentKey, bean.shipment);
        if(bean.qrcode != null && bean.qrcode.length() > 0)
        	PreferenceHelper.getInstance().putString(AppConstants.qrCodeKey, bean.qrcode);
        if(bean.imgurl != null && bean.imgurl.length() > 0)
        	PreferenceHelper.getInstance().putString(AppConstants.shopImageKey, bean.imgurl);
        if(bean.state != null && bean.state.length() > 0)
            PreferenceHelper.getInstance().putString(AppConstants.shopStateKey, bean.state);
        if(bean.bakPhone != null && bean.bakPhone.length() > 0)
            PreferenceHelper.getInstance().putString(AppConstants.bakPhoneKey, bean.bakPhone);
        // Unlike the other fields, busytime is written even when empty and only null is skipped,
        // so load's fallback text applies only when this key was never written.
        if(bean.busytime != null)
            PreferenceHelper.getInstance().putString(AppConstants.busyTimeKey, bean.busytime);
        if(bean.shopservice != null && bean.shopservice.length() > 0)
            PreferenceHelper.getInstance().putString(AppConstants.shopServiceKey, bean.shopservice);
    }

    /**
     * Returns null when the stored category name is empty or absent, so a save whose bean has no
     * category name cannot make load succeed by itself.
     */
    public static ShopDetailsBean load()
    {
        ShopDetailsBean initializeParaBean = null;
        // Only the category name controls whether anything is loaded; other keys may be missing
        // and then come back as their defaults.
        if(PreferenceHelper.getInstance().getString(AppConstants.categoryNameKey, "").length() > 0)
        {
            initializeParaBean = new ShopDetailsBean();
            // Each field comes from its own key, so the bean can combine values from different
            // saves.
            initializeParaBean.shopid = PreferenceHelper.getInstance().getString(AppConstants.shopIdKey, "");
            initializeParaBean.categoryId = PreferenceHelper.getInstance().getString(AppConstants.categoryIdKey, "");
            initializeParaBean.category = PreferenceHelper.getInstance().getString(AppConstants.categoryNameKey, "");
            initializeParaBean.name = PreferenceHelper.getInstance().getString(AppConstants.shopNameKey, "");
            initializeParaBean.mobile = PreferenceHelper.getInstance().getString(AppConstants.mobileKey, "");
            initializeParaBean.place = PreferenceHelper.getInstance().getString(AppConstants.placeKey, "");
            initializeParaBean.address = PreferenceHelper.getInstance().getString(AppConstants.addressKey, "");
            initializeParaBean.location = PreferenceHelper.getInstance().getString(AppConstants.locationKey, "");
            initializeParaBean.deliveryDistance = PreferenceHelper.getInstance().getString(AppConstants.deliveryDistanceKey, "");
            initializeParaBean.shopHours = PreferenceHelper.getInstance().getString(AppConstants.shopHoursKey, "");
            initializeParaBean.deliveryPrice = PreferenceHelper.getInstance().getString(AppConstants.deliveryPriceKey, "");
            initializeParaBean.shipment = PreferenceHelper.getInstance().getString(AppConstants.shipmentKey, "");
            initializeParaBean.bakPhone = PreferenceHelper.getInstance().getString(AppConstants.bakPhoneKey, "");
            initializeParaBean.qrcode = PreferenceHelper.getInstance().getString(AppConstants.qrCodeKey, "");
            initializeParaBean.imgurl = PreferenceHelper.getInstance().getString(AppConstants.shopImageKey, "");
            // state and shopservice default to the text "0" and busytime to a fixed text; every
            // other field defaults to the empty string.
            initializeParaBean.state = PreferenceHelper.getInstance().getString(AppConstants.shopStateKey, "0");
            initializeParaBean.busytime = PreferenceHelper.getInstance().getString(AppConstants.busyTimeKey, "无");
            initializeParaBean.shopservice = PreferenceHelper.getInstance().getString(AppConstants.shopServiceKey, "0");
        }
        return initializeParaBean;
    }
}
