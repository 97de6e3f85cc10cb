package com.jaltalor.ad.config;

import com.StringDecoder;

public class BannerPool extends RotatingPool {
    private static final String sourceName = StringDecoder.decode(new byte[]{},"");
    private static final BannerPool instance = new BannerPool();

    private BannerPool() {
        super(StringDecoder.decode(new byte[]{},""));
    }

    public static BannerPool getInstance() {
        return instance;
    }

    @Override
    public void updateItems(String[] newItems) {
        super.updateItems(newItems);
    }
}
