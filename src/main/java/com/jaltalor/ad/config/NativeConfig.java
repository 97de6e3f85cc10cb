package com.jaltalor.ad.config;

import com.StringDecoder;
import com.jaltalor.ad.item.NativeExpressAd;

public class NativeConfig extends AdPool<NativeExpressAd> {

    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    private static final NativeConfig INSTANCE = new NativeConfig();

    private NativeConfig() {
        super(StringDecoder.decode(new byte[]{}, ""), 9, 2, 3, 1);
    }

    public static NativeConfig getInstance() {
        return INSTANCE;
    }

    @Override
    protected NativeExpressAd createAd(String sourceId) {
        return new NativeExpressAd(sourceId);
    }

    @Override
    protected boolean isReady(NativeExpressAd ad) {
        return ad.isLoaded() && ad.isAvailable();
    }

    @Override
    protected boolean isFresh(NativeExpressAd ad) {
        return !ad.isExpired();
    }
}
