/*
 * Gives each color name a fixed int identifier under the 0x7f08 prefix. Sixty-six of them,
 * abc_search_url_text_normal through yellow, are numbered 0x7f080000 to 0x7f080041 in name order.
 * Two more sit outside that sequence, so an entry's position in the file does not predict its
 * value. All are compile-time constants inlined into the classes that use them.
 */
package com.bratetra.dazhi;

public final class R$color {
    /**
     * This entry is declared first by name but numbered 0x7f080042, after yellow at 0x7f080041, so
     * it breaks the otherwise gapless, name-ordered run.
     */
    public static final int abc_search_url_text_holo=0x7f080042;
    public static final int abc_search_url_text_normal=0x7f080000;
    public static final int abc_search_url_text_pressed=0x7f080001;
    public static final int abc_search_url_text_selected=0x7f080002;
    public static final int app_bg=0x7f080003;
    public static final int black=0x7f080004;
    public static final int choice_background=0x7f080005;
    public static final int choice_text_color=0x7f080006;
    /**
     * The text after color_ plays no part in the value: color_00000000 is simply the eighth entry,
     * 0x7f080007.
     */
    public static final int color_00000000=0x7f080007;
    public static final int color_0084ff=0x7f080008;
    public static final int color_0db546=0x7f080009;
    public static final int color_14cd74=0x7f08000a;
    public static final int color_225aae=0x7f08000b;
    public static final int color_22ae4f=0x7f08000c;
    public static final int color_243643=0x7f08000d;
    public static final int color_315ec5=0x7f08000e;
    public static final int color_3b3b3b=0x7f08000f;
    public static final int color_3e3f42=0x7f080010;
    public static final int color_41414c=0x7f080011;
    public static final int color_515151=0x7f080012;
    public static final int color_656565=0x7f080013;
    public static final int color_7b7b7b=0x7f080014;
    public static final int color_7d7d7d=0x7f080015;
    public static final int color_9090ab=0x7f080016;
    public static final int color_969696=0x7f080017;
    /**
     * color_E6E6E6 (0x7f080018) and color_e6e6e6 (0x7f080022) are two separate fields because Java
     * names are case-sensitive. The capital E sorts before every lowercase letter, which places
     * this field between color_969696 and color_ae6722.
     */
    public static final int color_E6E6E6=0x7f080018;
    public static final int color_ae6722=0x7f080019;
    public static final int color_b2661a=0x7f08001a;
    public static final int color_b2b2b3=0x7f08001b;
    public static final int color_b3b3b3=0x7f08001c;
    public static final int color_d20000=0x7f08001d;
    public static final int color_d3d9e0=0x7f08001e;
    public static final int color_d3dae2=0x7f08001f;
    public static final int color_d40007=0x7f080020;
    public static final int color_e49210=0x7f080021;
    /**
     * This is a different field from color_E6E6E6 above: a reference must use the exact case to
     * get 0x7f080022 rather than 0x7f080018.
     */
    public static final int color_e6e6e6=0x7f080022;
    public static final int color_editbg=0x7f080023;
    public static final int color_f2f1f6=0x7f080024;
    public static final int color_f7f7f7=0x7f080025;
    public static final int color_f9f013=0x7f080026;
    public static final int color_fca80d=0x7f080027;
    public static final int color_fda70f=0x7f080028;
    public static final int color_ff0000=0x7f080029;
    public static final int color_fffc00=0x7f08002a;
    public static final int color_ffffff=0x7f08002b;
    public static final int color_hint=0x7f08002c;
    public static final int color_verify=0x7f08002d;
    public static final int dark_gray=0x7f08002e;
    public static final int default_circle_indicator_fill_color=0x7f08002f;
    public static final int default_circle_indicator_page_color=0x7f080030;
    public static final int default_circle_indicator_stroke_color=0x7f080031;
    public static final int gray=0x7f080032;
    public static final int green=0x7f080033;
    public static final int grey=0x7f080034;
    public static final int lightgray=0x7f080035;
    public static final int possible_result_points=0x7f080036;
    public static final int process=0x7f080037;
    public static final int process_down=0x7f080038;
    public static final int red=0x7f080039;
    public static final int result_view=0x7f08003a;
    public static final int tb_munion_item_force=0x7f08003b;
    public static final int transparent=0x7f08003c;
    public static final int viewfinder_mask=0x7f08003d;
    public static final int white=0x7f08003e;
    public static final int xxlight_blue_color=0x7f08003f;
    public static final int xxlight_gray=0x7f080040;
    public static final int yellow=0x7f080041;
    /**
     * Numbered 0x7f080043, one past abc_search_url_text_holo, and declared last even though
     * purchase sorts before red by name.
     */
    public static final int purchase_storehouse_tag_color=0x7f080043;
  }
