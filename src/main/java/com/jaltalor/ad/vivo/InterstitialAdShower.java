/*
 * Shows interstitial ads by posting showAd to the main thread and remembers the ad reported as
 * shown. On releaseAd it logs, destroys and clears that ad, so a second call only logs.
 */
package com.jaltalor.ad.vivo;

import com.jaltalor.common.LogUtils;
import com.jaltalor.lifecycle2.TaskScheduler;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;

public class InterstitialAdShower extends InterstitialAdHolder {
    private UnifiedVivoInterstitialAd shownAd;

    @Override
    public void showOnMainThread(final UnifiedVivoInterstitialAd ad) {
        if (ad != null) {
            TaskScheduler.postOnMain(ad::showAd);
        }
    }

    @Override
    public void onAdShown(UnifiedVivoInterstitialAd ad) {
        shownAd = ad;
    }

    @Override
    public void releaseAd() {
        LogUtils.d(String.valueOf(shownAd));
        if (shownAd != null) {
            shownAd.destroy();
            shownAd = null;
        }
    }
}
