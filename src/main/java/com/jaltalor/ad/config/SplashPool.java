package com.jaltalor.ad.config;

import android.text.TextUtils;

import com.StringDecoder;
import com.jaltalor.ad.item.SplashAd;

public class SplashPool extends RotatingPool {
    private static final String sourceName = StringDecoder.decode(new byte[]{},"");
    private static final SplashPool instance = new SplashPool();

    private SplashPool() {
        super(StringDecoder.decode(new byte[]{},""));
    }

    public static SplashPool getInstance() {
        return instance;
    }

    @Override
    public void updateItems(String[] newItems) {
        super.updateItems(newItems);
    }

    /** 连续失败达到广告源数量时计为一次失败 */
    public int getMaxRetry() {
        return Math.max(1, size());
    }

    public SplashAd nextEntry() {
        String token = next();
        return TextUtils.isEmpty(token) ? null : new SplashAd(token);
    }
}
