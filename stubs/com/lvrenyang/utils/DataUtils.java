// Stand-in for the lvrenyang printer SDK's byte utilities (DataUtils; the SDK is not served).
package com.lvrenyang.utils;

public class DataUtils {

    /** Sets the first length bytes of buf to zero. */
    public static void zeroBytes(byte[] buf, int length) {
        for (int i = 0; i < length; i++) {
            buf[i] = 0;
        }
    }

    public static void copyBytes(byte[] src, int srcPos, byte[] dst, int dstPos, int length) {
        System.arraycopy(src, srcPos, dst, dstPos, length);
    }

    /** Joins the arrays in order; null entries are skipped. */
    public static byte[] byteArraysToBytes(byte[][] data) {
        int length = 0;
        for (byte[] part : data) {
            if (part != null) {
                length += part.length;
            }
        }
        byte[] result = new byte[length];
        int pos = 0;
        for (byte[] part : data) {
            if (part != null) {
                System.arraycopy(part, 0, result, pos, part.length);
                pos += part.length;
            }
        }
        return result;
    }
}
