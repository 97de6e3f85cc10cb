package com.jaltalor.ad.item;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.StringDecoder;
import com.jaltalor.ad.vivo.FrameAdHolder;
import com.jaltalor.analysis.AdEvent;
import com.jaltalor.analysis.AdStateReporter;
import com.jaltalor.common.LogUtils;
import com.jaltalor.lifecycle2.AppLifecycleManager;
import com.jaltalor.lifecycle2.TaskScheduler;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

public class SplashAd extends BaseAd {
    private FrameAdHolder splashHolder;
    private final String logPrefix = StringDecoder.decode(new byte[]{}, "");
    private View splashView;
    private UnifiedVivoSplashAd splashAd;
    private final UnifiedVivoSplashAdListener splashListener = new UnifiedVivoSplashAdListener() {
        @Override
        public void onAdReady(View view) {
            LogUtils.info(StringDecoder.decode(new byte[]{}, "") + adId);
            AdStateReporter.reportState(adId, AdEvent.READY);
            splashView = view;
            state = AdState.LOADED;
            loadListener.onLoaded(adId);
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            LogUtils.error(StringDecoder.decode(new byte[]{}, "") + adId + StringDecoder.decode(new byte[]{}, "") + state + StringDecoder.decode(new byte[]{}, "") + vivoAdError);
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
            LogUtils.info(StringDecoder.decode(new byte[]{}, "") + adId);
            AdStateReporter.reportState(adId, AdEvent.SHOWN);
            state = AdState.SHOWING;
            splashHolder.displayView(splashView);
            showListener.onShown(adId);
        }

        @Override
        public void onAdClick() {
            LogUtils.info(StringDecoder.decode(new byte[]{}, "") + adId);
            AdStateReporter.reportState(adId, AdEvent.CLICKED);
            showListener.onClicked(adId);
        }

        @Override
        public void onAdSkip() {
            LogUtils.info(StringDecoder.decode(new byte[]{}, "") + adId);
            AdStateReporter.reportState(adId, AdEvent.CLOSED);
            showListener.onClosed(adId);
        }

        @Override
        public void onAdTimeOver() {
            LogUtils.info(StringDecoder.decode(new byte[]{}, "") + adId);
            AdStateReporter.reportState(adId, AdEvent.CLOSED);
            showListener.onClosed(adId);
        }
    };
    private final AdParams adParams;

    public SplashAd(String adId) {
        super(adId);
        AdParams.Builder builder = new AdParams.Builder(adId);
        builder.setFetchTimeout(5000);
        builder.setSplashOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.adParams = builder.build();
    }

    public void setAdHolder(FrameAdHolder holder) {
        if (holder != null) {
            splashHolder = holder;
        }
    }

    @Override
    public void load() {
        LogUtils.info(StringDecoder.decode(new byte[]{}, "") + adId);
        if (state == AdState.IDLE) {
            loadListener.onLoadStart(adId);
            state = AdState.LOADING;
            splashAd = new UnifiedVivoSplashAd(AppLifecycleManager.getCurrentActivity(), splashListener, adParams);
            splashAd.loadAd();
            loadListener.onLoadRequested(adId);
        }
    }

    public void show() {
        LogUtils.info(StringDecoder.decode(new byte[]{}, "") + state + StringDecoder.decode(new byte[]{}, "") + adId);
        if (state == AdState.LOADED) {
            showListener.onShowStart(adId);
            state = AdState.SHOW_PENDING;
            TaskScheduler.postOnMain(this::showView);
            showListener.onShowRequested(adId);
        }
    }

    private void showView() {
        splashHolder.attachView(splashView);
    }

    public void dismiss() {
        LogUtils.info(StringDecoder.decode(new byte[]{}, "") + adId);
        if (splashHolder != null) {
            splashHolder.detachView();
        }
        state = AdState.DISMISSED;
    }

    @Override
    public void release() {
        LogUtils.info(StringDecoder.decode(new byte[]{}, "") + adId);
        if (state != AdState.RELEASED) {
            dismiss();
            state = AdState.RELEASED;
            if (splashAd != null) {
                splashAd.destroy();
                splashAd = null;
            }
            if (splashHolder != null) {
                splashHolder.recycle();
            }
        }
    }
}
