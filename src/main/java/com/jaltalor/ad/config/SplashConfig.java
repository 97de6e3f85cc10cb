package com.jaltalor.ad.config;

import com.StringDecoder;

public class SplashConfig extends RotatingPool {
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    private static final SplashConfig INSTANCE = new SplashConfig();

    private SplashConfig() {
        super(StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void updateItems(String[] sourceIds) {
        super.updateItems(sourceIds);
    }

    public static SplashConfig getInstance() {
        return INSTANCE;
    }

}
