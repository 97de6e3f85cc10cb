package com;

import java.nio.charset.StandardCharsets;

/** Hands back the bytes of a hidden string as they stand; nothing is decoded here. */
public final class StringDecoder {

    private StringDecoder() {}

    public static String decode(byte[] data, String key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
