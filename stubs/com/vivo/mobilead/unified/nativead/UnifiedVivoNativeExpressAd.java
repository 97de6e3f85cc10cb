// Stand-in for the Vivo ad SDK (ad services are not rebuilt).
package com.vivo.mobilead.unified.nativead;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoNativeExpressAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoNativeExpressAdListener listener;

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    /**
     * No ad is fetched in this stub: an empty view is handed over whenever an activity is given
     * and the checks pass, while the Vivo SDK requests the ad over the network.
     */
    public void loadAd() {
        final VivoAdError error = activity == null
                ? new VivoAdError(VivoAdError.NOT_INITIALIZED, "no activity") : params.checkLoad();
        AdParams.post(() -> {
            if (error != null) {
                listener.onAdFailed(error);
            } else {
                listener.onAdReady(new VivoNativeExpressView(activity, listener));
            }
        });
    }
}
