// Stand-in for the Vivo ad SDK (ad services are not rebuilt).
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoSplashAd {
    private final Activity activity;
    private final AdParams params;
    private UnifiedVivoSplashAdListener listener;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        final VivoAdError error = activity == null
                ? new VivoAdError(VivoAdError.NOT_INITIALIZED, "no activity") : params.checkLoad();
        AdParams.post(() -> {
            if (listener == null) return;
            if (error != null) {
                listener.onAdFailed(error);
            } else {
                listener.onAdReady(new SplashView());
            }
        });
    }

    public void destroy() {
        listener = null;
    }

    /** The splash view: shown when attached, over after the fetch timeout, skipped on a click. */
    private class SplashView extends FrameLayout {
        private boolean over;

        SplashView() {
            super(activity);
            setOnClickListener(v -> finish(true));
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (listener != null) listener.onAdShow();
            postDelayed(() -> finish(false), params.getFetchTimeout());
        }

        private void finish(boolean skipped) {
            if (over || listener == null) return;
            over = true;
            if (skipped) listener.onAdSkip();
            else listener.onAdTimeOver();
        }
    }
}
