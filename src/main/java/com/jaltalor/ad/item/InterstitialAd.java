package com.jaltalor.ad.item;

import com.StringDecoder;
import com.jaltalor.ad.vivo.InterstitialAdShower;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;

public class InterstitialAd extends InterstitialAdBase {

    public InterstitialAd(String adId) {
        super(adId, StringDecoder.decode(new byte[]{}, ""));
    }

    public void setInterstitialHolder(final InterstitialAdShower interstitialHolder) {
        if (interstitialHolder != null) {
            this.interstitialHolder = interstitialHolder;
        }
    }

    @Override
    protected void loadAd(final UnifiedVivoInterstitialAd ad) {
        ad.loadAd();
    }

}
