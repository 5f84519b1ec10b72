/*
 * Maps each layout resource name to the integer ID that the Android resource system uses to find
 * that layout, as one public static final int per layout. Every value starts with 0x7f03. In that
 * prefix, 0x7f marks the app's own package and 0x03 is the type byte given to layouts in this
 * build, while the low 16 bits are the entry index. The indices run without gaps from 0x0000 to
 * 0x00d9, which is 218 entries, in the ASCII order of the names. The class has no methods or
 * state, and because each field is a compile-time constant, javac copies its value into every
 * class that names it, so callers must be recompiled whenever a value here changes.
 */
package com.bratetra.dazhi;

/**
 * The class holds only static constants, so no instance is needed to read it, and final stops it
 * from being subclassed.
 */
public final class R$layout {
    /**
     * Entry index 0 breaks down as package 0x7f, type 0x03 and entry 0x0000. A string ID such as
     * R$string.UMAppUpdate, 0x7f0c0000, also has entry 0x0000, but its type byte 0x0c makes it a
     * different resource, so the low bits alone never identify a layout.
     */
    public static final int abc_action_bar_decor=0x7f030000;
    public static final int abc_action_bar_decor_include=0x7f030001;
    public static final int abc_action_bar_decor_overlay=0x7f030002;
    public static final int abc_action_bar_home=0x7f030003;
    public static final int abc_action_bar_tab=0x7f030004;
    public static final int abc_action_bar_tabbar=0x7f030005;
    public static final int abc_action_bar_title_item=0x7f030006;
    public static final int abc_action_bar_view_list_nav_layout=0x7f030007;
    public static final int abc_action_menu_item_layout=0x7f030008;
    public static final int abc_action_menu_layout=0x7f030009;
    public static final int abc_action_mode_bar=0x7f03000a;
    public static final int abc_action_mode_close_item=0x7f03000b;
    public static final int abc_activity_chooser_view=0x7f03000c;
    public static final int abc_activity_chooser_view_include=0x7f03000d;
    public static final int abc_activity_chooser_view_list_item=0x7f03000e;
    public static final int abc_expanded_menu_layout=0x7f03000f;
    public static final int abc_list_menu_item_checkbox=0x7f030010;
    public static final int abc_list_menu_item_icon=0x7f030011;
    public static final int abc_list_menu_item_layout=0x7f030012;
    public static final int abc_list_menu_item_radio=0x7f030013;
    public static final int abc_popup_menu_item_layout=0x7f030014;
    public static final int abc_search_dropdown_item_icons_2line=0x7f030015;
    public static final int abc_search_view=0x7f030016;
    /**
     * The 23 abc_ names sort first and take indices 0x0000 to 0x0016, so activity_ names begin at
     * 0x0017, which is 23. IDs are assigned at build time and can shift when layouts are added or
     * removed, so code should refer to the field and never to a copied number.
     */
    public static final int activity_aboutus=0x7f030017;
    public static final int activity_account_balance=0x7f030018;
    public static final int activity_account_income=0x7f030019;
    public static final int activity_apply_partin=0x7f03001a;
    public static final int activity_balance_apply=0x7f03001b;
    public static final int activity_balance_crash=0x7f03001c;
    public static final int activity_bank_account=0x7f03001d;
    public static final int activity_batch_add_product=0x7f03001e;
    public static final int activity_bluetooth_setting=0x7f03001f;
    public static final int activity_crash_record=0x7f030020;
    public static final int activity_create_shop_success=0x7f030021;
    public static final int activity_customer_detail=0x7f030022;
    public static final int activity_customer_grid=0x7f030023;
    public static final int activity_edit_product=0x7f030024;
    public static final int activity_feedback=0x7f030025;
    public static final int activity_forget_pwd=0x7f030026;
    public static final int activity_login_new=0x7f030027;
    /**
     * Worked example: 0x7f030028 - 0x7f030000 = 0x28, so activity_main sits at index 40, making it
     * the 41st layout in this table.
     */
    public static final int activity_main=0x7f030028;
    public static final int activity_manual_add_product=0x7f030029;
    public static final int activity_marketing=0x7f03002a;
    public static final int activity_message=0x7f03002b;
    public static final int activity_modify_avatar=0x7f03002c;
    public static final int activity_order_detail=0x7f03002d;
    public static final int activity_print_preview=0x7f03002e;
    public static final int activity_printer_help=0x7f03002f;
    public static final int activity_product_list=0x7f030030;
    public static final int activity_product_manage=0x7f030031;
    public static final int activity_product_search=0x7f030032;
    public static final int activity_purchase_banner_tag=0x7f030033;
    /**
     * This name follows activity_purchase_banner_tag directly because a name that extends another
     * sorts right after it; the two IDs differ by exactly one, 0x33 then 0x34.
     */
    public static final int activity_purchase_banner_tag_header=0x7f030034;
    public static final int activity_purchase_detail=0x7f030035;
    public static final int activity_purchase_home=0x7f030036;
    public static final int activity_purchase_list=0x7f030037;
    public static final int activity_purchase_order_detail=0x7f030038;
    public static final int activity_purchase_record=0x7f030039;
    public static final int activity_purchase_record_detail=0x7f03003a;
    public static final int activity_purchase_search=0x7f03003b;
    public static final int activity_purchase_settle_center=0x7f03003c;
    public static final int activity_purchase_shopcar=0x7f03003d;
    public static final int activity_purchase_special_area=0x7f03003e;
    public static final int activity_purchase_storehouse=0x7f03003f;
    public static final int activity_purchase_tag=0x7f030040;
    public static final int activity_purchase_web_tag=0x7f030041;
    public static final int activity_receive_money=0x7f030042;
    public static final int activity_recommend_product=0x7f030043;
    public static final int activity_register=0x7f030044;
    public static final int activity_register_success=0x7f030045;
    public static final int activity_scan_product=0x7f030046;
    public static final int activity_search_product=0x7f030047;
    public static final int activity_setting=0x7f030048;
    public static final int activity_shop_category=0x7f030049;
    public static final int activity_shop_edit=0x7f03004a;
    public static final int activity_shop_edit_register=0x7f03004b;
    public static final int activity_shop_home=0x7f03004c;
    public static final int activity_shop_hours=0x7f03004d;
    public static final int activity_shop_location=0x7f03004e;
    public static final int activity_shop_manager=0x7f03004f;
    public static final int activity_shop_menu=0x7f030050;
    public static final int activity_shop_order=0x7f030051;
    public static final int activity_shop_product_category=0x7f030052;
    public static final int activity_shop_product_category_manager=0x7f030053;
    public static final int activity_shop_qr_code=0x7f030054;
    public static final int activity_shopgood_search=0x7f030055;
    public static final int activity_shoppoints=0x7f030056;
    public static final int activity_splash=0x7f030057;
    public static final int activity_staff_add=0x7f030058;
    public static final int activity_staff_details=0x7f030059;
    public static final int activity_staff_manage=0x7f03005a;
    public static final int activity_start=0x7f03005b;
    public static final int activity_update_password=0x7f03005c;
    public static final int activity_webview=0x7f03005d;
    /**
     * The 71 activity_ entries fill 0x0017 through 0x005d. The adapter_ entries continue at
     * 0x005e, which is 94, with no gap, because indices within one type are dense.
     */
    public static final int adapter_account_balance_top=0x7f03005e;
    public static final int adapter_account_crash_record_top=0x7f03005f;
    public static final int adapter_account_money=0x7f030060;
    public static final int adapter_bluetooth_item=0x7f030061;
    public static final int adapter_printnum_item=0x7f030062;
    public static final int adapter_shop_points_top=0x7f030063;
    public static final int alert_dialog_menu_layout=0x7f030064;
    public static final int alert_dialog_menu_list_layout=0x7f030065;
    public static final int alert_dialog_menu_list_layout_cancel=0x7f030066;
    public static final int banner_viewpager_item=0x7f030067;
    public static final int customer_grid_item=0x7f030068;
    public static final int customer_list_item=0x7f030069;
    public static final int customer_searche_bar=0x7f03006a;
    /**
     * The 22 dialog_ layouts take 0x006b through 0x0080. The run crosses 0x7f, so the values are
     * plain ints and carry no sign or byte-boundary meaning within the entry field.
     */
    public static final int dialog_alert=0x7f03006b;
    public static final int dialog_bank_list=0x7f03006c;
    public static final int dialog_buy_product=0x7f03006d;
    public static final int dialog_cancel_order_reason=0x7f03006e;
    public static final int dialog_delivery_price=0x7f03006f;
    public static final int dialog_force_update=0x7f030070;
    public static final int dialog_is_deliver=0x7f030071;
    public static final int dialog_no_location_permission=0x7f030072;
    public static final int dialog_order_cancel=0x7f030073;
    public static final int dialog_order_sure_finish=0x7f030074;
    public static final int dialog_partin_shop_category=0x7f030075;
    public static final int dialog_pay_success=0x7f030076;
    public static final int dialog_pay_success_more=0x7f030077;
    public static final int dialog_receive_code=0x7f030078;
    public static final int dialog_role=0x7f030079;
    public static final int dialog_shop_business_state=0x7f03007a;
    public static final int dialog_shop_distance=0x7f03007b;
    public static final int dialog_show_authority=0x7f03007c;
    public static final int dialog_show_cancel_order=0x7f03007d;
    public static final int dialog_start_price=0x7f03007e;
    public static final int dialog_update=0x7f03007f;
    public static final int dialog_wx_share=0x7f030080;
    public static final int edittext_recivecode=0x7f030081;
    public static final int entry=0x7f030082;
    public static final int footer_shop_category=0x7f030083;
    /**
     * The fragment_ layouts form a run of eight, from 0x0084 to 0x008b, with
     * fragment_purchase_home_header placed right after fragment_purchase_home by name order.
     */
    public static final int fragment_main=0x7f030084;
    public static final int fragment_onsell_product_list=0x7f030085;
    public static final int fragment_order_list=0x7f030086;
    public static final int fragment_purchase_category=0x7f030087;
    public static final int fragment_purchase_home=0x7f030088;
    public static final int fragment_purchase_home_header=0x7f030089;
    public static final int fragment_purchase_order=0x7f03008a;
    public static final int fragment_purchase_storehouse=0x7f03008b;
    public static final int getui_notification=0x7f03008c;
    public static final int goods_list_item=0x7f03008d;
    public static final int goods_total_price=0x7f03008e;
    public static final int headview_account_income=0x7f03008f;
    public static final int increment_popup_dialog=0x7f030090;
    /**
     * The 14 item_ layouts cover 0x0091 through 0x009e. item_purchase_pay_type comes after
     * item_purchase_category and after item_pay_type, because ordering compares the whole name
     * character by character.
     */
    public static final int item_cash_record=0x7f030091;
    public static final int item_pay_type=0x7f030092;
    public static final int item_point_details=0x7f030093;
    public static final int item_product_category=0x7f030094;
    public static final int item_product_category_manager=0x7f030095;
    public static final int item_product_list=0x7f030096;
    public static final int item_purchase_category=0x7f030097;
    public static final int item_purchase_pay_type=0x7f030098;
    public static final int item_shop_busy_time=0x7f030099;
    public static final int item_shop_category=0x7f03009a;
    public static final int item_shop_distance=0x7f03009b;
    public static final int item_shop_hours=0x7f03009c;
    public static final int item_shop_partin_category=0x7f03009d;
    public static final int item_shop_service=0x7f03009e;
    public static final int layout_purchase_storehouse_tag_item=0x7f03009f;
    public static final int layout_text_title=0x7f0300a0;
    public static final int loading_dialog=0x7f0300a1;
    public static final int message_list_item=0x7f0300a2;
    public static final int notification_inc=0x7f0300a3;
    public static final int order_detail_list_item=0x7f0300a4;
    public static final int order_list_item=0x7f0300a5;
    public static final int pay_result=0x7f0300a6;
    public static final int pop_printnumber=0x7f0300a7;
    public static final int popup_window_more_tag=0x7f0300a8;
    public static final int product_add_showpopwd=0x7f0300a9;
    public static final int product_listview_item=0x7f0300aa;
    public static final int product_listview_item_operation=0x7f0300ab;
    public static final int product_onsell_listvite=0x7f0300ac;
    public static final int product_outofsell_listvite=0x7f0300ad;
    public static final int product_soldof_listvite=0x7f0300ae;
    public static final int pull_to_refresh_header_horizontal=0x7f0300af;
    public static final int pull_to_refresh_header_vertical=0x7f0300b0;
    /**
     * The 18 purchase_ layouts run from 0x00b1 to 0x00c2. Here purchase_home_hot_product comes
     * before purchase_home_hotproduct_list_item because '_' (0x5f) is lower than 'p' (0x70).
     */
    public static final int purchase_home_brand=0x7f0300b1;
    public static final int purchase_home_brand_list_item=0x7f0300b2;
    public static final int purchase_home_group_item=0x7f0300b3;
    public static final int purchase_home_header_gridview_item=0x7f0300b4;
    public static final int purchase_home_hot_product=0x7f0300b5;
    public static final int purchase_home_hotproduct_list_item=0x7f0300b6;
    public static final int purchase_order_detail_footer=0x7f0300b7;
    public static final int purchase_order_detail_group_item=0x7f0300b8;
    public static final int purchase_order_detail_header=0x7f0300b9;
    public static final int purchase_order_list_item=0x7f0300ba;
    public static final int purchase_product_listview_item=0x7f0300bb;
    public static final int purchase_record_list_item=0x7f0300bc;
    public static final int purchase_settle_center_footer=0x7f0300bd;
    public static final int purchase_settle_center_header=0x7f0300be;
    public static final int purchase_shopcar_group_item=0x7f0300bf;
    public static final int purchase_shopcar_item=0x7f0300c0;
    public static final int purchase_shopcar_total_item=0x7f0300c1;
    public static final int purchase_tag_list_item=0x7f0300c2;
    public static final int role_item=0x7f0300c3;
    public static final int shop_business_time_picker=0x7f0300c4;
    public static final int slidingmenumain=0x7f0300c5;
    public static final int staff_item=0x7f0300c6;
    public static final int staff_role_dialog=0x7f0300c7;
    public static final int staff_role_show_popwd=0x7f0300c8;
    public static final int support_simple_spinner_dropdown_item=0x7f0300c9;
    /**
     * R$string also has a field named tab_new_order, with value 0x7f0c0055. The two fields are
     * separate resources, told apart by the type byte (0x03 here, 0x0c there), so the string field
     * passed where a layout is expected names a string instead. The tab_ sets do not pair one to
     * one: tab_send_purchase exists only here, and tab_complete_purchase exists only in R$string.
     */
    public static final int tab_new_order=0x7f0300ca;
    public static final int tab_old_order=0x7f0300cb;
    public static final int tab_on_hand_order=0x7f0300cc;
    public static final int tab_received_purchase=0x7f0300cd;
    public static final int tab_receiving_purchase=0x7f0300ce;
    public static final int tab_send_purchase=0x7f0300cf;
    public static final int tab_uncomplete_purchase=0x7f0300d0;
    public static final int tab_undeliver_order=0x7f0300d1;
    public static final int tab_unfetch_order=0x7f0300d2;
    public static final int tab_unreceived_purchase=0x7f0300d3;
    public static final int tag_forum=0x7f0300d4;
    public static final int tb_munion_aditem=0x7f0300d5;
    public static final int tb_munion_adview=0x7f0300d6;
    public static final int umeng_common_download_notification=0x7f0300d7;
    public static final int umeng_update_dialog=0x7f0300d8;
    /**
     * This is the highest index, 0x00d9 = 217, so the table holds 218 layouts, numbered 0 through
     * 217.
     */
    public static final int view_line=0x7f0300d9;
  }
