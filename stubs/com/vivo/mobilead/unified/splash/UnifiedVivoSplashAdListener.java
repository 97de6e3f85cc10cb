// Stand-in for the Vivo ad SDK (ad services are not rebuilt).
package com.vivo.mobilead.unified.splash;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoSplashAdListener {
    void onAdReady(View view);
    void onAdFailed(VivoAdError error);
    void onAdShow();
    void onAdClick();
    void onAdSkip();
    void onAdTimeOver();
}
