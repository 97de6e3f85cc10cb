package com.jaltalor.ad.pool;

import com.StringDecoder;

/**
 * 广告源
 */
public class SourceEntry {
    public static final String TOKEN_1 = StringDecoder.decode(new byte[]{}, "");
    public static final String TOKEN_2 = StringDecoder.decode(new byte[]{}, "");
    public static final String TOKEN_3 = StringDecoder.decode(new byte[]{}, "");
    public static final String TOKEN_4 = StringDecoder.decode(new byte[]{}, "");
    public static final String TOKEN_5 = StringDecoder.decode(new byte[]{}, "");
    public static final String TOKEN_6 = StringDecoder.decode(new byte[]{}, "");
    public final String name;
    public final int delayMillis;
    public final String key;
    public final TimeStamps timing;

    public SourceEntry(String name, int delayMillis) {
        this.name = name;
        this.delayMillis = delayMillis;
        this.key = name + StringDecoder.decode(new byte[]{}, "") + delayMillis;
        timing = new TimeStamps();
        timing.startTime = System.currentTimeMillis();
    }

    public static SourceEntry createDefault(String name) {
        return create(name, 0);
    }

    public static SourceEntry create(String name, int delayMillis) {
        return new SourceEntry(name, delayMillis);
    }
}
