/*
 * Converts bytes to Base64 text and back, using the standard alphabet held at the end of the
 * class. encode packs each three bytes into a 24-bit value and emits four 6-bit characters,
 * padding a short tail with '='. decode runs decodeToStream over the text into a byte buffer, four
 * characters per step, and maps each character through decodeChar.
 */
package com.mireno.life.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Base64Codec
{

    /**
     * Maps one Base64 character to its 6-bit value. '=' counts as 0 so a padded group still adds
     * up, and a character outside the alphabet throws RuntimeException.
     */
    private static int decodeChar(char c)
    {
		switch (c) {
		case 61: // '='
			return 0;

		case 43: // '+'
			return 62;

		case 47: // '/'
			return 63;

		default:
			if (c >= 'A' && c <= 'Z')
				return c - 65;
			if (c >= 'a' && c <= 'z')
				return c - 97 + 26;
			if (c >= '0' && c <= '9') {
				return (c - 48 + 26) + 26;
			} else {
				throw new RuntimeException((new StringBuilder(
						"unexpected code: ")).append(c).toString());
			}
		}
    }

    public static String encode(byte data[])
    {
        int length = data.length;
        StringBuffer stringbuffer = new StringBuffer((length * 3) / 2);
        int end = length - 3;
        int i = 0;
        int n = 0;
        do
        {
            // end is length - 3, so only full 3-byte groups are taken here; for 7 bytes, groups at
            // 0 and 3 are encoded and i is left at 6.
            if(i > end)
                break;
            int d = (data[i++] & 0xff) << 16 | (data[i++] & 0xff) << 8 | data[i++] & 0xff;
            stringbuffer.append(alphabet[d >> 18 & 0x3f]);
            stringbuffer.append(alphabet[d >> 12 & 0x3f]);
            stringbuffer.append(alphabet[d >> 6 & 0x3f]);
            stringbuffer.append(alphabet[d & 0x3f]);
            // a space after every 15 groups of four characters
            if(n++ >= 14)
            {
                n = 0;
                stringbuffer.append(" ");
            }
        } while(true);
        // A 2-byte tail gives three characters plus '=', and a 1-byte tail two plus '=='; with no
        // tail, i equals length and nothing is added.
        if(i == (0 + length) - 2)
        {
            int d = (data[i++] & 0xff) << 16 | (data[i++] & 0xff) << 8;
            stringbuffer.append(alphabet[d >> 18 & 0x3f]);
            stringbuffer.append(alphabet[d >> 12 & 0x3f]);
            stringbuffer.append(alphabet[d >> 6 & 0x3f]);
            stringbuffer.append("=");
        } else
        if(i == (0 + length) - 1)
        {
            int d = (data[i++] & 0xff) << 16;
            stringbuffer.append(alphabet[d >> 18 & 0x3f]);
            stringbuffer.append(alphabet[d >> 12 & 0x3f]);
            stringbuffer.append("==");
        }
        return stringbuffer.toString();
    }

    private static void decodeToStream(String s, OutputStream out)
        throws IOException
    {
        int length = s.length();
        int i = 0;
        do
        {
            // Characters up to and including space are skipped between groups, including the
            // spaces encode inserts.
            for(; i < length && s.charAt(i) <= ' '; i++);
            if(i == length)
                break;
            // Four characters must remain after the skip; a shorter group makes charAt throw
            // StringIndexOutOfBoundsException.
            int d = (decodeChar(s.charAt(i)) << 18) + (decodeChar(s.charAt(i + 1)) << 12) + (decodeChar(s.charAt(i + 2)) << 6) + decodeChar(s.charAt(i + 3));
            out.write(d >> 16 & 0xff);
            // '=' in the third position means the group held one byte, and in the fourth two, so
            // decoding stops once those are written.
            if(s.charAt(i + 2) == '=')
                break;
            out.write(d >> 8 & 0xff);
            if(s.charAt(i + 3) == '=')
                break;
            out.write(d & 0xff);
            i += 4;
        } while(true);
    }

    public static byte[] decode(String s)
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try
        {
            decodeToStream(s, bos);
        }
        catch(IOException e)
        {
            throw new RuntimeException();
        }
        byte decodedBytes[] = bos.toByteArray();
        try
        {
            bos.close();
        }
        catch(IOException ex)
        {
            System.err.println((new StringBuilder("Error while decoding BASE64: ")).append(ex.toString()).toString());
        }
        return decodedBytes;
    }

    private static final char alphabet[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

}
