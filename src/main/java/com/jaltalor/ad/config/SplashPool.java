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

    public SplashAd nextEntry() {
        String token = next();
        return TextUtils.isEmpty(token) ? null : new SplashAd(token);
    }
}
