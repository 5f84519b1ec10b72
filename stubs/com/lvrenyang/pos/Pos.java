// Stand-in for the lvrenyang printer SDK's ESC/POS command class (Pos; the SDK is not served): each
// call encodes its ESC/POS command and writes it through IO to the open printer port. The stand-in
// printer answers the real-time status query when its port is open (status byte 0x12: online).
package com.lvrenyang.pos;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.lvrenyang.utils.DataUtils;

public class Pos {

    private static byte[] deviceKey;

    private static int write(byte[]... parts) {
        byte[] data = DataUtils.byteArraysToBytes(parts);
        return IO.Write(data, 0, data.length);
    }

    /** DLE EOT 1: reads the printer status into status[0]; false when no printer answers. */
    public static boolean POS_RTQueryStatus(byte[] status) {
        if (!IO.IsOpened()) {
            return false;
        }
        status[0] = 0x12;
        return true;
    }

    /** Asks the status up to maxRetry times, waiting timeout ms for each answer. */
    public static boolean POS_QueryStatus(byte[] status, int timeout, int maxRetry) {
        for (int i = 0; i < Math.max(1, maxRetry); i++) {
            if (POS_RTQueryStatus(status)) {
                return true;
            }
        }
        return false;
    }

    public static int POS_Write(byte[] buffer, int offset, int count, int timeout) {
        return IO.Write(buffer, offset, count);
    }

    public static void POS_SetKey(byte[] key) {
        if (IO.IsOpened()) {
            deviceKey = key.clone();
        }
    }

    /** True when the printer holds the given key (it answers the random challenge with it). */
    public static boolean POS_CheckKey(byte[] key, byte[] random) {
        return IO.IsOpened() && deviceKey != null && Arrays.equals(deviceKey, key);
    }

    /** ESC a n: 0 left, 1 centre, 2 right. */
    public static void POS_S_Align(int align) {
        write(new byte[] { 0x1b, 0x61, (byte) align });
    }

    /** ESC 3 n. */
    public static void POS_SetLineHeight(int height) {
        write(new byte[] { 0x1b, 0x33, (byte) height });
    }

    /** ESC SP n. */
    public static void POS_SetRightSpacing(int spacing) {
        write(new byte[] { 0x1b, 0x20, (byte) spacing });
    }

    /** ESC R n, ESC t n. */
    public static void POS_SetCharSetAndCodePage(int charSet, int codePage) {
        write(new byte[] { 0x1b, 0x52, (byte) charSet, 0x1b, 0x74, (byte) codePage });
    }

    /**
     * Text at column orgx (ESC $), widthTimes/heightTimes 0..7 extra size (GS !), font type (ESC M)
     * and style bits 0x08 bold (ESC E), 0x80 underline (ESC -), 0x200 reverse (GS B), then the text
     * in the given encoding.
     */
    public static void POS_S_TextOut(String text, String encoding, int orgx, int widthTimes, int heightTimes, int fontType, int fontStyle) {
        byte[] textBytes;
        try {
            textBytes = text.getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            return;
        }
        write(new byte[] { 0x1b, 0x24, (byte) (orgx % 256), (byte) (orgx / 256),
                0x1d, 0x21, (byte) (((widthTimes & 7) << 4) | (heightTimes & 7)),
                0x1b, 0x4d, (byte) fontType,
                0x1b, 0x45, (byte) ((fontStyle >> 3) & 1),
                0x1b, 0x2d, (byte) ((fontStyle >> 7) & 3),
                0x1d, 0x42, (byte) ((fontStyle >> 9) & 1) }, textBytes);
    }

    /** One-dimensional barcode: GS w, GS h, GS f, GS H, GS k m n data. */
    public static void POS_S_SetBarcode(String text, int orgx, int type, int widthX, int height, int hriFontType, int hriFontPosition) {
        byte[] data = text.getBytes();
        write(new byte[] { 0x1b, 0x24, (byte) (orgx % 256), (byte) (orgx / 256),
                0x1d, 0x77, (byte) widthX, 0x1d, 0x68, (byte) height,
                0x1d, 0x66, (byte) hriFontType, 0x1d, 0x48, (byte) hriFontPosition,
                0x1d, 0x6b, (byte) type, (byte) data.length }, data);
    }

    /** QR code with the printer's own command: ESC Z version ecl widthX length data. */
    public static void POS_S_SetQRcode(String text, int widthX, int version, int ecl) {
        byte[] data = text.getBytes();
        write(new byte[] { 0x1b, 0x5a, (byte) version, (byte) ecl, (byte) widthX,
                (byte) (data.length % 256), (byte) (data.length / 256) }, data);
    }

    public static void POS_S_SetQRcode(String text, int widthX, int ecl) {
        POS_S_SetQRcode(text, widthX, 0, ecl);
    }

    /** QR code with the Epson GS ( k commands: model 2, module size, error level, store, print. */
    public static void POS_EPSON_SetQRCode(String text, int widthX, int version, int ecl) {
        byte[] data = text.getBytes();
        int len = data.length + 3;
        write(new byte[] { 0x1d, 0x28, 0x6b, 0x04, 0x00, 0x31, 0x41, 0x32, 0x00,
                0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x43, (byte) widthX,
                0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x45, (byte) (0x30 + ecl),
                0x1d, 0x28, 0x6b, (byte) (len % 256), (byte) (len / 256), 0x31, 0x50, 0x30 }, data,
                new byte[] { 0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x51, 0x30 });
    }

    public static void POS_EPSON_SetQRCode(String text, int widthX, int ecl) {
        POS_EPSON_SetQRCode(text, widthX, 0, ecl);
    }

    /** The picture scaled to width dots, black where darker than mid grey, as a GS v 0 raster. */
    public static void POS_PrintPicture(Bitmap bitmap, int width, int mode) {
        int height = bitmap.getHeight() * width / bitmap.getWidth();
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        POS_PrintBWPic(scaled, width, mode);
    }

    /** The picture as it is (no scaling), cut to width dots, as a GS v 0 raster. */
    public static void POS_PrintBWPic(Bitmap bitmap, int width, int mode) {
        width = Math.min(width, bitmap.getWidth());
        int height = bitmap.getHeight();
        int rowBytes = (width + 7) / 8;
        byte[] raster = new byte[rowBytes * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = bitmap.getPixel(x, y);
                int grey = (Color.red(c) * 30 + Color.green(c) * 59 + Color.blue(c) * 11) / 100;
                if (Color.alpha(c) > 127 && grey < 128) {
                    raster[y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        write(new byte[] { 0x1d, 0x76, 0x30, (byte) mode, (byte) (rowBytes % 256), (byte) (rowBytes / 256),
                (byte) (height % 256), (byte) (height / 256) }, raster);
    }
}
