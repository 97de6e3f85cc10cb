// Stand-in for the Vivo ad SDK (ad services are not rebuilt).
package com.vivo.mobilead.unified.reward;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoRewardVideoAd {
    private final AdParams params;
    private UnifiedVivoRewardVideoAdListener listener;
    private boolean ready;
    private boolean showing;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    /**
     * No video is fetched in this stub: ready follows from the init and position checks alone,
     * while the Vivo SDK requests the ad over the network.
     */
    public void loadAd() {
        final VivoAdError error = params.checkLoad();
        AdParams.post(() -> {
            if (listener == null) return;
            if (error != null) {
                listener.onAdFailed(error);
            } else {
                ready = true;
                listener.onAdReady();
            }
        });
    }

    public void showAd(Activity activity) {
        AdParams.post(() -> {
            if (listener == null) return;
            if (!ready || activity == null) {
                listener.onAdFailed(new VivoAdError(VivoAdError.NO_POSITION_ID, "ad not ready"));
                return;
            }
            ready = false;
            showing = true;
            listener.onAdShow();
        });
    }

    /** The video plays to its end and the user closes it: the reward is verified, then the ad closes. */
    public void close() {
        AdParams.post(() -> {
            if (listener == null || !showing) return;
            showing = false;
            listener.onRewardVerify();
            listener.onAdClose();
        });
    }

    public boolean isShowing() {
        return showing;
    }

    public void destroy() {
        listener = null;
    }
}
