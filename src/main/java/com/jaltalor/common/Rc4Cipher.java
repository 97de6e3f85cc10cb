/*
 * Implements the RC4 stream cipher. A key sets up a 256-byte permutation, and a keystream drawn
 * from it is XORed into the data, so one transform both encrypts and decrypts. Text becomes bytes
 * through the given or default charset and is carried as Base64.
 */
package com.jaltalor.common;

import android.util.Base64;

import com.StringDecoder;

import java.io.UnsupportedEncodingException;

/**
 * 基于 RC4 流加密算法的密码工具类，提供字符串加密、解密功能。
 */
public class Rc4Cipher {

    public static String key = StringDecoder.decode(new byte[]{}, "");

    /**
     * 使用指定密钥及字符集对字符串进行加密，并返回基64编码后的结果。
     * @param plainText 明文字符串。
     * @param key 密钥字符串。
     * @param charset 字符集名称，如 "UTF-8"。
     * @return 加密后的基64编码字符串；如果输入为空则返回 null。
     * @throws UnsupportedEncodingException 当指定的字符集不支持时抛出。
     */
    public static String encrypt(String plainText, String key, String charset) throws UnsupportedEncodingException {
        if (plainText == null || key == null) return null;
        byte[] encrypted = encryptBytes(plainText, key, charset);
        // Base64.DEFAULT wraps lines and ends with a newline; decrypt decodes with the same flag,
        // so the output round-trips.
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }

    /**
     * 将字符串按指定字符集（为空时用默认字符集）转换为字节数组，再使用密钥进行流加密。
     * @param plainText 明文字符串。
     * @param key 密钥字符串。
     * @param charset 字符集名称。
     * @return 加密后的字节数组；如果输入为 null 则返回 null。
     * @throws UnsupportedEncodingException 当指定的字符集不支持时抛出。
     */
    public static byte[] encryptBytes(String plainText, String key, String charset) throws UnsupportedEncodingException {
        if (plainText == null || key == null) return null;
        byte[] data;
        if (charset != null && !charset.isEmpty()) {
            data = plainText.getBytes(charset);
        } else {
            data = plainText.getBytes();
        }
        return transform(data, key);
    }

    /**
     * 对基64编码的密文字符串进行流解密。
     * @param encodedText 基64编码的密文字符串。
     * @param key 密钥字符串。
     * @param charset 字符集名称（为空时用默认字符集）。
     * @return 解密后的明文字符串；如果输入为 null 则返回 null。
     * @throws UnsupportedEncodingException 当指定的字符集不支持时抛出。
     */
    public static String decrypt(String encodedText, String key, String charset) throws UnsupportedEncodingException {
        if (encodedText == null || key == null) return null;
        byte[] data = Base64.decode(encodedText, Base64.DEFAULT);
        byte[] decrypted = transform(data, key);
        // Pass the charset that was used to encrypt, or the bytes may not rebuild the original
        // text.
        return charset != null && !charset.isEmpty() ? new String(decrypted, charset) : new String(decrypted);
    }

    private static byte[] createSBox(String key) {
        // Key bytes always use the platform default charset, whatever charset the callers pass.
        byte[] keyBytes = key.getBytes();
        byte[] sBox = new byte[256];
        for (int i = 0; i < 256; i++) {
            sBox[i] = (byte) i;
        }
        if (keyBytes.length == 0) return null;
        int j = 0;
        for (int i = 0; i < 256; i++) {
            // Key scheduling: with key "A" (65), step i=0 gives j=(0+65+0)&0xFF=65 and swaps
            // entries 0 and 65.
            j = (j + (keyBytes[i % keyBytes.length] & 0xFF) + (sBox[i] & 0xFF)) & 0xFF;
            byte temp = sBox[i];
            sBox[i] = sBox[j];
            sBox[j] = temp;
        }
        return sBox;
    }

    private static byte[] transform(byte[] data, String key) {
        // A fresh permutation on each call restarts the keystream at its first byte, which is what
        // lets decrypt undo encrypt.
        byte[] sBox = createSBox(key);
        byte[] res = new byte[data.length];
        int i = 0, j = 0;
        for (int n = 0; n < data.length; n++) {
            i = (i + 1) & 0xFF;
            j = (j + (sBox[i] & 0xFF)) & 0xFF;
            byte temp = sBox[i];
            sBox[i] = sBox[j];
            sBox[j] = temp;
            // Each step mixes the table and picks one keystream byte; & 0xFF turns signed bytes
            // into indices 0..255.
            int idx = ((sBox[i] & 0xFF) + (sBox[j] & 0xFF)) & 0xFF;
            res[n] = (byte) (data[n] ^ sBox[idx]);
        }
        return res;
    }
}
