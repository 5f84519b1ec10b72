/*
 * Three array identifiers, 0x7f060000 to 0x7f060002, numbered in name order.
 */
package com.bratetra.dazhi;

public final class R$array {
    public static final int cancel_order_reason_list=0x7f060000;
    public static final int select_distance_list=0x7f060001;
    public static final int select_image_list=0x7f060002;
  }
