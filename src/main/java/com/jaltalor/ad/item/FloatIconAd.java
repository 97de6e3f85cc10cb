package com.jaltalor.ad.item;

import com.StringDecoder;
import com.jaltalor.ad.vivo.AdViewHolder;
import com.jaltalor.analysis.AdEvent;
import com.jaltalor.analysis.AdStateReporter;
import com.jaltalor.common.LogUtils;
import com.jaltalor.lifecycle2.AppLifecycleManager;
import com.jaltalor.lifecycle2.TaskScheduler;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

public class FloatIconAd extends BaseAd {

    public FloatIconAd(String adId) {
        super(adId);

        this.adParams = new AdParams.Builder(adId).build();
    }

    public void setHolder(final AdViewHolder iconHolder) {
        if (iconHolder != null) {
            this.iconHolder = iconHolder;
        }
    }

    @Override
    public void load() {
        LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId);

        if (state == AdState.IDLE) {
            loadListener.onLoadStart(adId);
            state = AdState.LOADING;

            iconAd = new UnifiedVivoFloatIconAd(AppLifecycleManager.getCurrentActivity(),
                    adParams, iconListener);
            iconAd.loadAd();

            loadListener.onLoadRequested(adId);
        }
    }

    public void show() {
        LogUtils.d(StringDecoder.decode(new byte[]{}, "") + state
                + StringDecoder.decode(new byte[]{}, "") + adId);

        if (state == AdState.LOADED) {
            showListener.onShowStart(adId);
            state = AdState.SHOWING;

            TaskScheduler.postOnMain(() -> attachIcon());

            showListener.onShowRequested(adId);
        }
    }

    private void attachIcon() {
        iconHolder.showAd(iconAd);
    }

    public void reset() {
        LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId);

        if (iconHolder != null) {
            iconHolder.hide();
        }
        state = AdState.CLOSED;
    }

    @Override
    public void destroy() {
        LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId);

        if (state != AdState.DESTROYED) {
            reset();

            state = AdState.DESTROYED;

            if (iconHolder != null) {
                iconHolder.release();
            }

            if (iconAd != null) {
                iconAd.destroy();
                iconAd = null;
            }
        }
    }

    private final String logTag = StringDecoder.decode(new byte[]{}, "");
    private UnifiedVivoFloatIconAd iconAd;
    private AdViewHolder iconHolder;
    private final AdParams adParams;

    private final UnifiedVivoFloatIconAdListener iconListener = new UnifiedVivoFloatIconAdListener() {

        @Override
        public void onAdReady() {
            LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId);
            AdStateReporter.reportState(adId, AdEvent.READY);
            state = AdState.LOADED;

            loadListener.onLoaded(adId);
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            LogUtils.e(StringDecoder.decode(new byte[]{}, "") + adId
                    + StringDecoder.decode(new byte[]{}, "")
                    + state + StringDecoder.decode(new byte[]{}, "") + vivoAdError);
            AdStateReporter.reportStateWithExtra(adId, AdEvent.FAILED, String.valueOf(vivoAdError));
            if (state == AdState.LOADING) {
                state = AdState.LOAD_FAILED;
                loadListener.onLoadFailed(adId);
            }
            if (state == AdState.SHOWING) {
                state = AdState.SHOW_FAILED;
                showListener.onShowFailed(adId);
            }
        }

        @Override
        public void onAdShow() {
            LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId);
            AdStateReporter.reportState(adId, AdEvent.SHOWN);
            state = AdState.SHOWN;

            iconHolder.onAdShown(iconAd);

            showListener.onShown(adId);
        }

        @Override
        public void onAdClick() {
            LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId);
            AdStateReporter.reportState(adId, AdEvent.CLICKED);
            showListener.onClicked(adId);
        }

        @Override
        public void onAdClose() {
            LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId);
            AdStateReporter.reportState(adId, AdEvent.CLOSED);
            showListener.onClosed(adId);
        }
    };

}
