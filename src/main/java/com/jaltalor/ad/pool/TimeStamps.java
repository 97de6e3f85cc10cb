package com.jaltalor.ad.pool;

import com.StringDecoder;

/**
 * 计时器
 */
public class TimeStamps {
    /**
     * 计时开始
     */
    public long startTime = 0;
    public long lastTime = 0;

    public long endTime = 0;

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, "") + startTime +
                StringDecoder.decode(new byte[]{}, "") + lastTime +
                StringDecoder.decode(new byte[]{}, "") + endTime
        + "";
    }
}
