package com.jaltalor.ad.config;

import android.text.TextUtils;

import com.StringDecoder;
import com.jaltalor.ad.item.InterstitialAd;

public class RewardConfig extends RotatingPool {
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    private static final RewardConfig INSTANCE = new RewardConfig();

    private RewardConfig() {
        super(StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void updateItems(String[] sourceIds) {
        super.updateItems(sourceIds);
    }

    public static RewardConfig getInstance() {
        return INSTANCE;
    }

    public InterstitialAd createAd() {
        String sourceId = next();
        if (TextUtils.isEmpty(sourceId)) {
            return null;
        }
        return new InterstitialAd(sourceId);
    }
}
