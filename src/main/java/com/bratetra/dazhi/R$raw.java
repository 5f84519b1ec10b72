/*
 * Lists five raw-resource IDs, with type byte 0x05 and entries 0x0000 through 0x0004 in name
 * order.
 */
package com.bratetra.dazhi;

public final class R$raw {
    public static final int beep=0x7f050000;
    public static final int cancel_order=0x7f050001;
    public static final int new_customer=0x7f050002;
    public static final int new_order=0x7f050003;
    public static final int realm_properties=0x7f050004;
  }
