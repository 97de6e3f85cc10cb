package com.jaltalor.ad.item;

import com.StringDecoder;
import com.jaltalor.ad.vivo.InterstitialAdHolder;
import com.jaltalor.analysis.AdEvent;
import com.jaltalor.analysis.AdReporter;
import com.jaltalor.analysis.AdStateReporter;
import com.jaltalor.common.LogUtils;
import com.jaltalor.lifecycle2.AppLifecycleManager;
import com.jaltalor.lifecycle2.TaskScheduler;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

public abstract class InterstitialAdBase extends BaseAd {
    private final String logTag;
    private final AdParams adParams;
    private UnifiedVivoInterstitialAd interstitialAd;
    protected InterstitialAdHolder interstitialHolder;
    private final UnifiedVivoInterstitialAdListener interstitialListener = new UnifiedVivoInterstitialAdListener() {
        @Override
        public void onAdReady() {
            LogUtils.info(logTag + StringDecoder.decode(new byte[]{}, "") + adId);
            AdStateReporter.reportState(adId, AdEvent.READY);
            state = AdState.LOADED;
            loadListener.onLoaded(adId);
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            LogUtils.error(logTag + StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, "") + state + StringDecoder.decode(new byte[]{}, "") + vivoAdError);
            AdStateReporter.reportStateWithExtra(adId, AdEvent.FAILED, String.valueOf(vivoAdError));
            if (state == AdState.LOADING) {
                state = AdState.LOAD_FAILED;
                loadListener.onLoadFailed(adId);
            }
            if (state == AdState.SHOW_PENDING) {
                state = AdState.SHOW_FAILED;
                showListener.onShowFailed(adId);
            }
        }

        @Override
        public void onAdShow() {
            LogUtils.info(logTag + StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, "") + state);
            AdReporter.scheduleReport();
            AdStateReporter.reportState(adId, AdEvent.SHOWN);
            state = AdState.SHOWING;
            interstitialHolder.onAdShown(interstitialAd);
            showListener.onShown(adId);
        }

        @Override
        public void onAdClick() {
            LogUtils.info(logTag + StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, "") + state);
            AdStateReporter.reportState(adId, AdEvent.CLICKED);
            showListener.onClicked(adId);
        }

        @Override
        public void onAdClose() {
            LogUtils.info(logTag + StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, "") + state);
            AdStateReporter.reportState(adId, AdEvent.CLOSED);
            showListener.onClosed(adId);
        }
    };

    private final MediaListener mediaListener = new MediaListener() {
        @Override
        public void onVideoStart() {
            LogUtils.debug(StringDecoder.decode(new byte[]{}, ""));
        }

        @Override
        public void onVideoPause() {
            LogUtils.debug(StringDecoder.decode(new byte[]{}, ""));
        }

        @Override
        public void onVideoPlay() {
            LogUtils.debug(StringDecoder.decode(new byte[]{}, ""));
        }

        @Override
        public void onVideoError(VivoAdError vivoAdError) {
            LogUtils.debug(StringDecoder.decode(new byte[]{}, ""));
        }

        @Override
        public void onVideoCompletion() {
            LogUtils.debug(StringDecoder.decode(new byte[]{}, ""));
        }

        @Override
        public void onVideoCached() {
            LogUtils.debug(StringDecoder.decode(new byte[]{}, ""));
        }
    };

    public InterstitialAdBase(String adId, String logTag) {
        super(adId);
        this.logTag = logTag;
        this.adParams = new AdParams.Builder(adId).build();
    }

    protected abstract void loadAd(UnifiedVivoInterstitialAd ad);


    @Override
    public void load() {
        LogUtils.info(logTag + StringDecoder.decode(new byte[]{}, "") + adId);
        if (state == AdState.IDLE) {
            loadListener.onLoadStart(adId);
            state = AdState.LOADING;
            interstitialAd = new UnifiedVivoInterstitialAd(AppLifecycleManager.getCurrentActivity(), adParams, interstitialListener);
            interstitialAd.setMediaListener(mediaListener);
            loadAd(interstitialAd);
            loadListener.onLoadRequested(adId);
        }
    }

    public void show() {
        LogUtils.info(logTag + StringDecoder.decode(new byte[]{}, "") + state + StringDecoder.decode(new byte[]{}, "") + adId);
        if (state == AdState.LOADED) {
            showListener.onShowStart(adId);
            state = AdState.SHOW_PENDING;
            scheduleTimeoutCheck();
            interstitialHolder.showOnMainThread(interstitialAd);
            showListener.onShowRequested(adId);
        }
    }

    // Fails a pending show that has not started after 3 seconds.
    private void scheduleTimeoutCheck() {
        TaskScheduler.scheduleSeconds(this::handleTimeout, 3);
    }

    private void handleTimeout() {
        if (state == AdState.SHOW_PENDING) {
            state = AdState.SHOW_FAILED;
            showListener.onShowFailed(adId);
        }
    }

    @Override
    public void release() {
        LogUtils.info(logTag + StringDecoder.decode(new byte[]{}, "") + state + StringDecoder.decode(new byte[]{}, "") + adId);
        if (state != AdState.RELEASED) {
            state = AdState.RELEASED;
            if (interstitialHolder != null) {
                interstitialHolder.releaseAd();
            }
        }
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, "") + adType + StringDecoder.decode(new byte[]{}, "") + loadTime + StringDecoder.decode(new byte[]{}, "") + state;
    }
}
