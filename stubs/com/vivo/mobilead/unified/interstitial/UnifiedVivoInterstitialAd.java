// Stand-in for the Vivo ad SDK (ad services are not rebuilt).
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoInterstitialAd {
    private final AdParams params;
    private UnifiedVivoInterstitialAdListener listener;
    private MediaListener mediaListener;
    private boolean ready;
    private boolean showing;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * No ad is fetched in this stub: ready follows from the init and position checks alone, while
     * the Vivo SDK requests the ad over the network.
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

    public void showAd() {
        AdParams.post(() -> {
            if (listener == null) return;
            if (!ready) {
                listener.onAdFailed(new VivoAdError(VivoAdError.NO_POSITION_ID, "ad not ready"));
                return;
            }
            ready = false;
            showing = true;
            listener.onAdShow();
            if (mediaListener != null) mediaListener.onVideoStart();
        });
    }

    /** The user closes the shown ad. */
    public void close() {
        AdParams.post(() -> {
            if (listener == null || !showing) return;
            showing = false;
            if (mediaListener != null) mediaListener.onVideoCompletion();
            listener.onAdClose();
        });
    }

    public void destroy() {
        listener = null;
        mediaListener = null;
    }
}
