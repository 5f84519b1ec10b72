/*
 * Encrypts a string with DES in CBC mode with PKCS5 padding, then Base64-encodes the ciphertext
 * with Base64Codec. The key bytes come from encryptKey and the IV from the reversed app signature,
 * so the output depends only on the input string, the key and that constant.
 */
package com.mireno.life.util;

import com.mireno.life.AppConstants;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class DesEncrypter
{

    public DesEncrypter()
    {
    }

    public static String encryptDes(String encryptString, String encryptKey)
        throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        // the IV is the first eight characters of the reversed signature
        String sign = (new StringBuilder(AppConstants.appSignature)).reverse().toString();
        // The signature needs at least eight characters; casting each char to a byte keeps only
        // its low 8 bits.
        byte keyiv[] = {
            (byte)sign.charAt(0), (byte)sign.charAt(1), (byte)sign.charAt(2), (byte)sign.charAt(3), (byte)sign.charAt(4), (byte)sign.charAt(5), (byte)sign.charAt(6), (byte)sign.charAt(7)
        };
        IvParameterSpec iv = new IvParameterSpec(keyiv);
        // Both the key here and the plaintext below are turned into bytes with the platform
        // default charset.
        SecretKeySpec key = new SecretKeySpec(encryptKey.getBytes(), "DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        return Base64Codec.encode(cipher.doFinal(encryptString.getBytes()));
    }

}
