/*
 * Holds the single menu resource ID, with type byte 0x0e and entry 0.
 */
package com.bratetra.dazhi;

public final class R$menu {
    public static final int main=0x7f0e0000;
  }
