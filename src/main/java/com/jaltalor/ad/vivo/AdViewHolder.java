/*
 * Shows a floating icon ad on the current activity, passing 0 and 200 to its showAd, and tracks
 * whether that ad has shown; hide() destroys it and release() also drops it.
 */
package com.jaltalor.ad.vivo;

import com.jaltalor.lifecycle2.AppLifecycleManager;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;

/**
 * 悬浮图标广告的展示者
 */
public class AdViewHolder {
    private UnifiedVivoFloatIconAd ad;
    private boolean shown;

    public void showAd(UnifiedVivoFloatIconAd iconAd) {
        if (iconAd == null) return;
        ad = iconAd;
        iconAd.showAd(AppLifecycleManager.getCurrentActivity(), 0, 200);
    }

    public void onAdShown(UnifiedVivoFloatIconAd iconAd) {
        // Only a callback for the ad last passed to showAd marks it as shown.
        shown = iconAd != null && iconAd == ad;
    }

    public boolean isShown() {
        return shown;
    }

    public void hide() {
        if (ad != null) {
            ad.destroy();
        }
        shown = false;
    }

    public void release() {
        hide();
        ad = null;
    }
}
