package com.jaltalor.adconfig;

import com.StringDecoder;

public class SettingsBundle {
    public AppSettings appData = new AppSettings();
    public AdIdSet adData = new AdIdSet();  //广告id

    @Override
    public String toString() {
        return "" +
                StringDecoder.decode(new byte[]{}, "") + appData +
                StringDecoder.decode(new byte[]{}, "") + adData +
                "";
    }
}
