package com.jaltalor.ad.config;

import com.StringDecoder;
import com.jaltalor.ad.item.RewardVideoAd;

public class InterstitialConfig extends AdPool<RewardVideoAd> {
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    private static final InterstitialConfig INSTANCE = new InterstitialConfig();

    private InterstitialConfig() {
        super(StringDecoder.decode(new byte[]{}, ""), 3, 0, 8, 3);
    }

    public static InterstitialConfig getInstance() {
        return INSTANCE;
    }

    @Override
    protected RewardVideoAd createAd(String sourceId) {
        return new RewardVideoAd(sourceId);
    }

    @Override
    protected boolean isReady(RewardVideoAd ad) {
        return true;
    }

    @Override
    protected boolean isFresh(RewardVideoAd ad) {
        return true;
    }
}
