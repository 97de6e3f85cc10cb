/*
 * Small string helpers: a copy of an array that accepts null, a join with a fixed separator,
 * prefix and suffix, and integer parsing that falls back to a default.
 */
package com.jaltalor.common;

import com.StringDecoder;

import java.util.Arrays;

/**
 * 字符串工具类，提供与字符串操作相关的通用实用方法。
 */
public final class StringUtils {
    /**
     * 复制字符串数组。
     *
     * @param srcData 待复制的字符串数组。
     * @return 复制后的字符串数组；如果参数为 null 则返回空数组。
     */
    public static String[] copyArray(String[] srcData) {
        if (srcData == null) {
            return new String[0];
        }
        // Copies only the references, which is enough because Strings are immutable.
        return Arrays.copyOf(srcData, srcData.length);
    }

    /**
     * 将字符串数组使用固定分隔符合并为单个字符串，并加上固定的前缀和后缀。
     *
     * @param array 待合并的字符串数组。
     * @return 合并后的字符串；如果参数为 null 则返回固定字符串。
     */
    public static String join(String[] array) {
        if (array == null) {
            return StringDecoder.decode(new byte[]{}, "");
        }
        // An empty array still gives the prefix followed by the suffix.
        return StringDecoder.decode(new byte[]{}, "") + String.join(StringDecoder.decode(new byte[]{}, ""), array) + StringDecoder.decode(new byte[]{}, "");
    }

    public static int parseInt(String text) {
        return parseIntOrDefault(text, 0);
    }

    public static int parseIntOrDefault(String text, int defaultValue) {
        // Any failure returns defaultValue, including null text, " 5" with a space, or
        // "2147483648", which is past Integer.MAX_VALUE.
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
