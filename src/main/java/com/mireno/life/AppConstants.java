/*
 * Holds the app's shared string constants as static final fields of a class that cannot be
 * subclassed: relative server paths, keys for stored preferences, keys for values passed between
 * screens, and a few fixed values. Every field is set from a literal or from another such field,
 * so each is a compile-time constant that Java copies into the classes that read it, and those
 * classes must be rebuilt after a value here changes. Nothing here holds changing state, and no
 * call order applies.
 */
package com.mireno.life;

/**
 * Constants of the app: API paths (joined to the server_url setting by request.BaseRequest),
 * preference keys, intent-extra keys and a few fixed values.
 */
public final class AppConstants {

    // ---- API paths, relative to the server_url setting ----
    public static final String activeUrl = "api/device/active";
    /**
     * Each path has no leading slash, so appending it to a base that ends in a slash gives a
     * single separator between them. Adding a leading slash here would double that separator.
     */
    public static final String shopConfigUrl = "api/shop/config";
    public static final String pushConfigUrl = "api/device/push";
    public static final String appUpdateUrl = "api/app/update";
    public static final String CRASH_LOG = "api/app/crashlog";
    public static final String settingInfoUrl = "api/app/setting";
    public static final String feedbackUrl = "api/app/feedback";

    /**
     * These two codes go to the sms endpoints, while API_SEND_CODE and API_FETCH_CODE below use
     * separate staff endpoints. The pairs are not interchangeable even though their names suggest
     * the same job.
     */
    public static final String getSmsCodeUrl = "api/sms/code";
    public static final String getVoiceCodeUrl = "api/sms/voicecode";
    public static final String API_SEND_CODE = "api/staff/smscode";
    public static final String API_FETCH_CODE = "api/staff/voicecode";
    /**
     * The field names mix several styles (Url, Action, Api, API_ prefix), so the naming says
     * nothing about the kind of endpoint. Only the string value is sent, and renaming a field
     * never changes a request.
     */
    public static final String loginBySmsUrl = "api/user/login";
    public static final String registerUrl = "api/user/register";
    public static final String forgetPasswordUrl = "api/user/resetpassword";
    public static final String API_UPDATE_PASSWORD = "api/user/updatepassword";
    public static final String logoutUrl = "api/user/logout";

    public static final String applyMobileCheckUrl = "api/apply/checkmobile";
    public static final String userShopCategoryUrl = "api/apply/categories";
    public static final String shopApplyUrl = "api/apply/submit";

    public static final String shopCategoryUrl = "api/shop/categories";
    public static final String submitShopUrl = "api/shop/create";
    public static final String editShopUrl = "api/shop/update";
    public static final String shopInfoCopyUrl = "api/shop/info";
    public static final String shopInfoMoreApi = "api/shop/share";
    public static final String shopOperateInfoUrl = "api/shop/operate";
    public static final String shopOperateApi = "api/shop/operatedetail";
    public static final String shopPointsUrl = "api/shop/points";
    public static final String shopMessageListUrl = "api/shop/messages";
    public static final String shopRecommendUrl = "api/shop/recommendurl";
    public static final String customerListUrl = "api/customer/list";
    public static final String customerOrderListUrl = "api/customer/orders";

    public static final String orderListUrl = "api/order/list";
    public static final String orderDetailUrl = "api/order/detail";
    public static final String processOrderUrl = "api/order/process";
    public static final String receiveCodeUrl = "api/order/receivecode";
    public static final String receiveCodeOrderUrl = "api/order/receivecodeorder";
    public static final String orderWxPayUrl = "api/pay/orderwx";
    public static final String shopWxPayLinkUrl = "api/pay/shopwxlink";
    public static final String printerRequestPath = "api/printer/bind";

    public static final String accountBalanceUrl = "api/account/balance";
    public static final String accountIncomeUrl = "api/account/income";
    public static final String cashAccountInfoAction = "api/account/cashaccount";
    public static final String cashRecordAction = "api/account/cashrecords";
    public static final String withdrawAction = "api/account/withdraw";
    public static final String saveBankAccountAction = "api/account/savebank";
    public static final String drawCashSmsUrl = "api/account/drawcashsms";
    public static final String drawCashUrl = "api/account/drawcash";

    public static final String API_STAFF_LIST = "api/staff/list";
    public static final String API_ADD_STAFF = "api/staff/add";
    public static final String API_UPDATE_STAFF = "api/staff/update";

    public static final String productCategoryUrl = "api/product/categories";
    public static final String productCategoryAction = "api/product/batchcategories";
    public static final String productQueryUrl = "api/product/query";
    public static final String productBarcodeUrl = "api/product/barcode";
    public static final String importShopProductUrl = "api/shopproduct/import";
    public static final String addShopProductUrl = "api/shopproduct/add";
    public static final String editShopProductUrl = "api/shopproduct/edit";
    public static final String productStatusUrl = "api/shopproduct/status";
    public static final String productUpdateUrl = "api/shopproduct/update";
    public static final String shopProductListUrl = "api/shopproduct/list";
    public static final String shopProductQueryUrl = "api/shopproduct/search";
    public static final String shopProductCategoryUrl = "api/shopproduct/categories";
    public static final String shopProductCategorySortUrl = "api/shopproduct/sortcategories";
    public static final String recommendListUrl = "api/shopproduct/recommends";
    public static final String setRecommendUrl = "api/shopproduct/setrecommend";

    public static final String supplyProHomeUrl = "api/supply/home";
    public static final String supplyProCategoryUrl = "api/supply/categories";
    public static final String supplyProProductCategoryUrl = "api/supply/supplier";
    public static final String supplyProProductListUrl = "api/supply/products";
    public static final String supplyProProductSearchUrl = "api/supply/search";
    public static final String supplyProLabelDetailUrl = "api/supply/label";
    public static final String supplyProProductSpecialUrl = "api/supply/special";
    public static final String supplyProProductBannerUrl = "api/supply/banner";
    public static final String supplyProViewBannerUrl = "api/supply/bannerview";
    public static final String supplyProSupplyListUrl = "api/supply/suppliers";
    public static final String supplyProductListUrl = "api/supply/arealist";
    /**
     * The supply paths fall into two families: "supply/order/..." and "supply/record/...". Fields
     * with similar names, such as supplyProOrderDealUrl and supplyOrderDealUrl, point at different
     * families, so check the value before reusing one.
     */
    public static final String supplyProOrderDealUrl = "api/supply/order/deal";
    public static final String supplyProOrderSubmitUrl = "api/supply/order/submit";
    public static final String supplyProOrderDetailUrl = "api/supply/order/detail";
    public static final String supplyProOrderPayUrl = "api/supply/order/pay";
    public static final String supplyProOrderCancelUrl = "api/supply/order/cancel";
    public static final String supplyProOrderCompleteUrl = "api/supply/order/complete";
    /**
     * Despite its general name, this list lives under the supply order family, next to the supply
     * order fields above it.
     */
    public static final String myOrderListUrl = "api/supply/order/list";
    public static final String supplyOrderDealUrl = "api/supply/record/deal";
    public static final String supplyOrderCreateUrl = "api/supply/record/create";
    public static final String supplyOrderListUrl = "api/supply/record/list";
    public static final String supplyOrderInfoUrl = "api/supply/record/info";
    public static final String supplyOrderCancelUrl = "api/supply/record/cancel";

    // ---- preference keys ----
    public static final String userTokenKey = "userToken";
    /**
     * Preference values are stored and looked up by these exact strings. Changing a value leaves
     * anything saved under the old string unreadable through the new one, so a rename loses
     * previously stored data.
     */
    public static final String userRoleKey = "userRole";
    public static final String shopIdKey = "shopId";
    // the same preferences as userTokenKey, userRoleKey and shopIdKey (written after a password change)
    public static final String KEY_USER_TOKEN = userTokenKey;
    public static final String KEY_USER_ROLE = userRoleKey;
    public static final String KEY_SHOP_ID = shopIdKey;
    public static final String deviceIdKey = "deviceId";
    /**
     * The trailing underscore is part of the stored string. Removing it changes which stored
     * entries match.
     */
    public static final String appVersionKey = "appVersion_";
    public static final String appSecretKey = "appSecret";
    public static final String pushIdKey = "pushId";
    public static final String imageServerKey = "imageServer";
    public static final String printUrlKey = "printUrl";
    public static final String agreementUrlKey = "agreementUrl";
    public static final String openHelpUrlKey = "openHelpUrl";
    public static final String maxPayKey = "maxPay";
    public static final String minPayKey = "minPay";
    public static final String maxDrawKey = "maxDraw";
    public static final String minDrawKey = "minDraw";
    public static final String recommendProductKey = "recommendProduct";
    public static final String businessUrlKey = "businessUrl";
    public static final String scanPayUrlKey = "scanPayUrl";
    public static final String pointUrlKey = "pointUrl";
    public static final String labelKey = "label";
    public static final String unreadMessageKey = "unreadMessage";
    public static final String shopBalanceKey = "shopBalance";
    public static final String operationInfoKey = "operationInfo";
    public static final String newOrderCountKey = "newOrderCount";
    public static final String newMessageTipKey = "newMessageTip";
    public static final String logoUrlKey = "logoUrl";
    public static final String serviceUrlKey = "serviceUrl";
    public static final String contractKey = "contract";
    public static final String autoPrintKey = "autoPrint";
    public static final String printNumberKey = "printNumber";
    public static final String purchaseSearchHistoryKey = "purchaseSearchHistory";
    public static final String ticketStyleKey = "ticketStyle";
    public static final String payMethodIdKey = "payMethodId";
    /**
     * These two values have no "extra." prefix and sit among the preference keys, so they must
     * stay distinct from every other key in this section. A duplicate value would make two
     * meanings share one entry.
     */
    public static final String refreshProductListAction = "refreshProductList";
    public static final String refreshRecommendProductListAction = "refreshRecommendProductList";
    /**
     * The shop profile keys below all start with "shop", and the value can differ from the field
     * name. For example, categoryIdKey is stored as "shopCategoryId", so search for the string
     * value, not the field name, when tracing stored data.
     */
    public static final String categoryIdKey = "shopCategoryId";
    public static final String categoryNameKey = "shopCategoryName";
    public static final String shopNameKey = "shopName";
    public static final String mobileKey = "shopMobile";
    public static final String placeKey = "shopPlace";
    public static final String addressKey = "shopAddress";
    public static final String locationKey = "shopLocation";
    public static final String deliveryDistanceKey = "shopDeliveryDistance";
    public static final String shopHoursKey = "shopHours";
    public static final String deliveryPriceKey = "shopDeliveryPrice";
    public static final String shipmentKey = "shopShipment";
    public static final String qrCodeKey = "shopQrCode";
    public static final String shopImageKey = "shopImage";
    public static final String shopStateKey = "shopState";
    public static final String bakPhoneKey = "shopBakPhone";
    public static final String busyTimeKey = "shopBusyTime";
    public static final String shopServiceKey = "shopService";

    // ---- intent-extra keys ----
    public static final String orderIdKey = "extra.orderId";
    public static final String orderIndexKey = "extra.orderIndex";
    public static final String receiveCodeKey = "extra.receiveCode";
    public static final String receiveCodeClickKey = "extra.receiveCodeClick";
    public static final String customerIdKey = "extra.customerId";
    public static final String customerNicknameKey = "extra.customerNickname";
    public static final String customerImgUrlKey = "extra.customerImgUrl";
    public static final String customerPointKey = "extra.customerPoint";
    public static final String historyOrderKey = "extra.historyOrder";

    // ---- others ----
    /** Key material of the request/reply encryption: DES key = first 8 chars, IV = first 8 chars reversed. */
    public static final String appSignature = "k7Qm2xVd9Lp4Rw8T";
    /**
     * The leading slash and the missing trailing slash let this value follow a base path directly.
     * imageDir brings its own slashes on both sides, so appDir followed by imageDir reads
     * "/shopowner/images/" with no doubled separator.
     */
    public static final String appDir = "/shopowner";
    public static final String imageDir = "/images/";
    public static final String wxAppId = "wx5d2c8e7f1a3b9046";
    /**
     * Kept as a String rather than a number, so the digits are used exactly as written and can be
     * placed straight into text or a dial request.
     */
    public static final String serviceHotline = "4000000000";
}
