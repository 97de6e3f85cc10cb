package com.jaltalor.ad.config;

import android.text.TextUtils;

import com.StringDecoder;
import com.jaltalor.ad.item.FloatIconAd;

public class BannerConfig extends RotatingPool {
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    private static final BannerConfig INSTANCE = new BannerConfig();

    private BannerConfig() {
        super(StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void updateItems(String[] sourceIds) {
        super.updateItems(sourceIds);
    }

    public static BannerConfig getInstance() {
        return INSTANCE;
    }

    public FloatIconAd createAd() {
        String sourceId = next();
        if (TextUtils.isEmpty(sourceId)) {
            return null;
        }
        return new FloatIconAd(sourceId);
    }
}
