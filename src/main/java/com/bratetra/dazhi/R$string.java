/*
 * Maps each string resource name to the ID that the Android resource system resolves to text, for
 * example through Resources.getString. All 124 values start with 0x7f0c, so they are app-package
 * strings with type byte 0x0c, and their entry indices run densely from 0x0000 to 0x007b in ASCII
 * name order. Only the ID is held here, while the text itself comes from the resource tables and
 * can vary by configuration. Because the fields are compile-time constants, callers keep copied
 * values until they are recompiled.
 */
package com.bratetra.dazhi;

/**
 * The class has only static final fields, so it carries no state and needs no instance.
 */
public final class R$string {
    /**
     * The 14 UM entries take indices 0x0000 to 0x000d ahead of every lowercase name, because
     * uppercase 'U' (0x55) sorts before lowercase 'a' (0x61) in ASCII order.
     */
    public static final int UMAppUpdate=0x7f0c0000;
    public static final int UMBreak_Network=0x7f0c0001;
    public static final int UMDialog_InstallAPK=0x7f0c0002;
    public static final int UMGprsCondition=0x7f0c0003;
    public static final int UMIgnore=0x7f0c0004;
    public static final int UMNewVersion=0x7f0c0005;
    public static final int UMNotNow=0x7f0c0006;
    public static final int UMTargetSize=0x7f0c0007;
    public static final int UMToast_IsUpdating=0x7f0c0008;
    public static final int UMUpdateCheck=0x7f0c0009;
    public static final int UMUpdateContent=0x7f0c000a;
    public static final int UMUpdateNow=0x7f0c000b;
    public static final int UMUpdateSize=0x7f0c000c;
    public static final int UMUpdateTitle=0x7f0c000d;
    /**
     * The 13 abc_ strings follow at 0x000e through 0x001a, just after UMUpdateTitle.
     */
    public static final int abc_action_bar_home_description=0x7f0c000e;
    public static final int abc_action_bar_up_description=0x7f0c000f;
    public static final int abc_action_menu_overflow_description=0x7f0c0010;
    public static final int abc_action_mode_done=0x7f0c0011;
    public static final int abc_activity_chooser_view_see_all=0x7f0c0012;
    public static final int abc_activitychooserview_choose_application=0x7f0c0013;
    public static final int abc_searchview_description_clear=0x7f0c0014;
    public static final int abc_searchview_description_query=0x7f0c0015;
    public static final int abc_searchview_description_search=0x7f0c0016;
    public static final int abc_searchview_description_submit=0x7f0c0017;
    public static final int abc_searchview_description_voice=0x7f0c0018;
    public static final int abc_shareactionprovider_share_with=0x7f0c0019;
    public static final int abc_shareactionprovider_share_with_application=0x7f0c001a;
    public static final int action_settings=0x7f0c001b;
    public static final int add=0x7f0c001c;
    public static final int app_name=0x7f0c001d;
    public static final int btn_cancel=0x7f0c001e;
    public static final int btn_know=0x7f0c001f;
    public static final int btn_retry=0x7f0c0020;
    public static final int btn_setting=0x7f0c0021;
    public static final int btn_sure=0x7f0c0022;
    public static final int cannot_write_sdcard=0x7f0c0023;
    public static final int cash_on_delivery_nobalance=0x7f0c0024;
    public static final int customer_detail=0x7f0c0025;
    public static final int customer_manage=0x7f0c0026;
    public static final int developing=0x7f0c0027;
    public static final int dialog_title=0x7f0c0028;
    public static final int divide=0x7f0c0029;
    /**
     * The number-word names fall in alphabetical order, not numeric order: eight is 0x2a, five is
     * 0x2c, four is 0x2d, nine is 0x36, one is 0x37, and zero is 0x7b. An ID therefore says
     * nothing about the digit it names.
     */
    public static final int eight=0x7f0c002a;
    public static final int equal=0x7f0c002b;
    public static final int five=0x7f0c002c;
    public static final int four=0x7f0c002d;
    public static final int hello_world=0x7f0c002e;
    public static final int idcard_input_type=0x7f0c002f;
    public static final int list_footer_loading=0x7f0c0030;
    public static final int list_footer_pull_loading=0x7f0c0031;
    public static final int list_footer_release_loading=0x7f0c0032;
    public static final int list_no_data=0x7f0c0033;
    public static final int multply=0x7f0c0034;
    public static final int network_timeout=0x7f0c0035;
    public static final int nine=0x7f0c0036;
    public static final int one=0x7f0c0037;
    public static final int order_address=0x7f0c0038;
    public static final int order_amount=0x7f0c0039;
    public static final int order_cash=0x7f0c003a;
    public static final int order_manage=0x7f0c003b;
    public static final int order_name=0x7f0c003c;
    public static final int order_no=0x7f0c003d;
    public static final int order_tel=0x7f0c003e;
    public static final int order_time=0x7f0c003f;
    public static final int pay_type=0x7f0c0040;
    public static final int payment_type=0x7f0c0041;
    public static final int point=0x7f0c0042;
    /**
     * The six pull-to-refresh labels take 0x43 through 0x48, with the three from_bottom variants
     * first because 'f' sorts before 'p'.
     */
    public static final int pull_to_refresh_from_bottom_pull_label=0x7f0c0043;
    public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f0c0044;
    public static final int pull_to_refresh_from_bottom_release_label=0x7f0c0045;
    public static final int pull_to_refresh_pull_label=0x7f0c0046;
    public static final int pull_to_refresh_refreshing_label=0x7f0c0047;
    public static final int pull_to_refresh_release_label=0x7f0c0048;
    public static final int purchase_record_product_name=0x7f0c0049;
    public static final int remark=0x7f0c004a;
    public static final int search_customer=0x7f0c004b;
    public static final int seven=0x7f0c004c;
    public static final int share_cancel=0x7f0c004d;
    public static final int share_deny=0x7f0c004e;
    public static final int share_success=0x7f0c004f;
    public static final int share_unknown=0x7f0c0050;
    public static final int shop_name=0x7f0c0051;
    public static final int six=0x7f0c0052;
    public static final int sub=0x7f0c0053;
    /**
     * The tab_ strings take 0x54 through 0x5d. This name has no same-named layout in R$layout, so
     * tab strings and tab layouts cannot be matched by name alone.
     */
    public static final int tab_complete_purchase=0x7f0c0054;
    /**
     * This ID is 0x7f0c0055, while R$layout.tab_new_order is 0x7f0300ca; the type byte and the
     * index both differ.
     */
    public static final int tab_new_order=0x7f0c0055;
    public static final int tab_old_order=0x7f0c0056;
    public static final int tab_on_hand_order=0x7f0c0057;
    public static final int tab_received_purchase=0x7f0c0058;
    public static final int tab_receiving_purchase=0x7f0c0059;
    public static final int tab_uncomplete_purchase=0x7f0c005a;
    public static final int tab_undeliver_order=0x7f0c005b;
    public static final int tab_unfetch_order=0x7f0c005c;
    public static final int tab_unreceived_purchase=0x7f0c005d;
    public static final int tb_munion_tip_download_prefix=0x7f0c005e;
    public static final int three=0x7f0c005f;
    public static final int tip_exit=0x7f0c0060;
    public static final int tip_loading=0x7f0c0061;
    public static final int tip_loading_more_error=0x7f0c0062;
    public static final int tip_no_more_data=0x7f0c0063;
    public static final int tip_no_net=0x7f0c0064;
    public static final int tip_other_excp=0x7f0c0065;
    public static final int tip_parse_excp=0x7f0c0066;
    public static final int tip_refresh_loading=0x7f0c0067;
    public static final int tip_time_out=0x7f0c0068;
    public static final int total_income=0x7f0c0069;
    public static final int two=0x7f0c006a;
    public static final int umeng_common_action_cancel=0x7f0c006b;
    public static final int umeng_common_action_continue=0x7f0c006c;
    public static final int umeng_common_action_info_exist=0x7f0c006d;
    public static final int umeng_common_action_pause=0x7f0c006e;
    public static final int umeng_common_download_failed=0x7f0c006f;
    public static final int umeng_common_download_finish=0x7f0c0070;
    public static final int umeng_common_download_notification_prefix=0x7f0c0071;
    public static final int umeng_common_icon=0x7f0c0072;
    public static final int umeng_common_info_interrupt=0x7f0c0073;
    public static final int umeng_common_network_break_alert=0x7f0c0074;
    public static final int umeng_common_patch_finish=0x7f0c0075;
    public static final int umeng_common_pause_notification_prefix=0x7f0c0076;
    public static final int umeng_common_silent_download_finish=0x7f0c0077;
    public static final int umeng_common_start_download_notification=0x7f0c0078;
    public static final int umeng_common_start_patch_notification=0x7f0c0079;
    public static final int yesterday_income=0x7f0c007a;
    /**
     * This is the last index, 0x7b = 123, so there are 124 strings, numbered 0 through 123.
     */
    public static final int zero=0x7f0c007b;
  }
