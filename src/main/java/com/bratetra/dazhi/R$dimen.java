/*
 * Gives each dimension name a fixed int identifier: 49 constants numbered without gaps from
 * 0x7f0a0000 to 0x7f0a0030 in name order. So an entry's value is 0x7f0a0000 plus its position
 * counted from zero. All are compile-time constants that javac copies into the classes that read
 * them.
 */
package com.bratetra.dazhi;

public final class R$dimen {
    public static final int abc_action_bar_default_height=0x7f0a0000;
    public static final int abc_action_bar_icon_vertical_padding=0x7f0a0001;
    public static final int abc_action_bar_progress_bar_size=0x7f0a0002;
    public static final int abc_action_bar_stacked_max_height=0x7f0a0003;
    public static final int abc_action_bar_stacked_tab_max_width=0x7f0a0004;
    public static final int abc_action_bar_subtitle_bottom_margin=0x7f0a0005;
    public static final int abc_action_bar_subtitle_text_size=0x7f0a0006;
    public static final int abc_action_bar_subtitle_top_margin=0x7f0a0007;
    public static final int abc_action_bar_title_text_size=0x7f0a0008;
    public static final int abc_action_button_min_width=0x7f0a0009;
    public static final int abc_config_prefDialogWidth=0x7f0a000a;
    public static final int abc_dropdownitem_icon_width=0x7f0a000b;
    public static final int abc_dropdownitem_text_padding_left=0x7f0a000c;
    public static final int abc_dropdownitem_text_padding_right=0x7f0a000d;
    public static final int abc_panel_menu_list_width=0x7f0a000e;
    public static final int abc_search_view_preferred_width=0x7f0a000f;
    public static final int abc_search_view_text_min_width=0x7f0a0010;
    /**
     * activity_horizontal_margin follows the 17 abc_ entries, so its position is 17 and its value
     * is 0x7f0a0000 + 0x11 = 0x7f0a0011.
     */
    public static final int activity_horizontal_margin=0x7f0a0011;
    public static final int activity_horizontal_margin_logo=0x7f0a0012;
    public static final int activity_vertical_margin_logo=0x7f0a0013;
    public static final int bubble_tip_padding=0x7f0a0014;
    public static final int common_button_height=0x7f0a0015;
    public static final int common_component_vertical_margin=0x7f0a0016;
    public static final int common_list_height=0x7f0a0017;
    public static final int common_list_line=0x7f0a0018;
    /**
     * common_medium_size comes before common_medium_small_size because, after the shared
     * common_medium_s, 'i' sorts before 'm', giving 0x7f0a0019 and 0x7f0a001a.
     */
    public static final int common_medium_size=0x7f0a0019;
    public static final int common_medium_small_size=0x7f0a001a;
    public static final int common_title_height=0x7f0a001b;
    /**
     * default_circle_indicator_radius and default_circle_indicator_stroke_width (0x7f0a001c,
     * 0x7f0a001d) are separate from the radius and strokeWidth entries in R$attr, which carry
     * 0x7f01 values.
     */
    public static final int default_circle_indicator_radius=0x7f0a001c;
    public static final int default_circle_indicator_stroke_width=0x7f0a001d;
    public static final int header_footer_left_right_padding=0x7f0a001e;
    public static final int header_footer_top_bottom_padding=0x7f0a001f;
    public static final int indicator_corner_radius=0x7f0a0020;
    public static final int indicator_internal_padding=0x7f0a0021;
    public static final int indicator_right_padding=0x7f0a0022;
    public static final int list_left_inner_padding=0x7f0a0023;
    public static final int popupwindow_yoffset=0x7f0a0024;
    public static final int product_header_width_height=0x7f0a0025;
    public static final int product_list_edit_tip_height=0x7f0a0026;
    public static final int qrcode_height=0x7f0a0027;
    public static final int qrcode_preview_height=0x7f0a0028;
    public static final int qrcode_preview_top_padding=0x7f0a0029;
    /**
     * qrcode_width comes after the two qrcode_preview names because 'w' sorts after 'p', so it
     * gets 0x7f0a002a rather than the value next to qrcode_height.
     */
    public static final int qrcode_width=0x7f0a002a;
    public static final int shop_header_width_height=0x7f0a002b;
    public static final int slidingmenu_offset=0x7f0a002c;
    public static final int textview_tag_height=0x7f0a002d;
    public static final int textview_tag_margin_right=0x7f0a002e;
    public static final int textview_tag_padding_left=0x7f0a002f;
    public static final int textview_tag_padding_right=0x7f0a0030;
  }
