// Stand-in for the Vivo ad SDK (ad services are not rebuilt).
package com.vivo.mobilead.unified.base;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.manager.VivoAdManager;

public class AdParams {
    private final String positionId;
    private final int videoPolicy;
    private final int nativeExpressWidth;
    private final int fetchTimeout;
    private final int splashOrientation;

    private AdParams(Builder b) {
        positionId = b.positionId;
        videoPolicy = b.videoPolicy;
        nativeExpressWidth = b.nativeExpressWidth;
        fetchTimeout = b.fetchTimeout;
        splashOrientation = b.splashOrientation;
    }

    public String getPositionId() { return positionId; }
    public int getVideoPolicy() { return videoPolicy; }
    public int getNativeExpressWidth() { return nativeExpressWidth; }
    public int getFetchTimeout() { return fetchTimeout; }
    public int getSplashOrientation() { return splashOrientation; }

    /** Null when a load may go on, else the error a load reports. */
    public VivoAdError checkLoad() {
        if (!VivoAdManager.getInstance().isInitialized()) {
            return new VivoAdError(VivoAdError.NOT_INITIALIZED, "sdk not initialized");
        }
        if (TextUtils.isEmpty(positionId)) {
            return new VivoAdError(VivoAdError.NO_POSITION_ID, "empty position id");
        }
        return null;
    }

    /** Runs a listener call on the main looper, as the SDK reports. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static class Builder {
        private final String positionId;
        private int videoPolicy;
        private int nativeExpressWidth;
        private int fetchTimeout = 3000;
        private int splashOrientation;

        public Builder(String positionId) { this.positionId = positionId; }
        public Builder setVideoPolicy(int p) { videoPolicy = p; return this; }
        public Builder setNativeExpressWidth(int w) { nativeExpressWidth = w; return this; }
        public Builder setFetchTimeout(int t) { fetchTimeout = t; return this; }
        public Builder setSplashOrientation(int o) { splashOrientation = o; return this; }
        public AdParams build() { return new AdParams(this); }
    }
}
