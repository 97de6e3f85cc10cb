package com.jaltalor.ad.vivo;

import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;

/**
 * 插屏广告的展示者
 */
public abstract class InterstitialAdHolder {
    /** 在主线程展示广告 */
    public abstract void showOnMainThread(UnifiedVivoInterstitialAd ad);

    /** 广告已显示 */
    public abstract void onAdShown(UnifiedVivoInterstitialAd ad);

    /** 广告释放时销毁并放开持有的广告 */
    public abstract void releaseAd();
}
