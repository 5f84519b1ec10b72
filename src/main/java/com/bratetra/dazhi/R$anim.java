/*
 * Gives each animation name a fixed int identifier: 23 constants numbered without gaps from
 * 0x7f040000 to 0x7f040016 in name order. As static final ints with literal values they are
 * compile-time constants, so javac copies each number into the classes that read it, and changing
 * a value here only reaches code that is recompiled.
 */
package com.bratetra.dazhi;

public final class R$anim {
    public static final int abc_fade_in=0x7f040000;
    public static final int abc_fade_out=0x7f040001;
    public static final int abc_slide_in_bottom=0x7f040002;
    public static final int abc_slide_in_top=0x7f040003;
    public static final int abc_slide_out_bottom=0x7f040004;
    public static final int abc_slide_out_top=0x7f040005;
    /**
     * The numbering runs straight on from the abc_ block, so abc_slide_out_top is 0x7f040005 and
     * this entry is 0x7f040006.
     */
    public static final int balance_crash_btn=0x7f040006;
    public static final int buy_product_dialog_enter=0x7f040007;
    public static final int buy_product_dialog_exit=0x7f040008;
    public static final int gray_btn=0x7f040009;
    public static final int green_btn=0x7f04000a;
    public static final int light_gray_btn=0x7f04000b;
    public static final int list_selector=0x7f04000c;
    public static final int loading_rotate=0x7f04000d;
    public static final int login_activity_open=0x7f04000e;
    public static final int push_down_out=0x7f04000f;
    public static final int push_up_in=0x7f040010;
    public static final int receive_money_calculate_btn=0x7f040011;
    public static final int slide_in_from_bottom=0x7f040012;
    public static final int slide_in_from_top=0x7f040013;
    public static final int slide_out_to_bottom=0x7f040014;
    public static final int slide_out_to_top=0x7f040015;
    public static final int yellow_btn=0x7f040016;
  }
