package com.jaltalor.ad.item;

import com.StringDecoder;
import com.jaltalor.ad.AdViewHelper;
import com.jaltalor.ad.vivo.RewardVideoController;
import com.jaltalor.analysis.AdEvent;
import com.jaltalor.analysis.AdStateReporter;
import com.jaltalor.common.LogUtils;
import com.jaltalor.lifecycle2.AppLifecycleManager;
import com.jaltalor.lifecycle2.TaskScheduler;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import java.lang.reflect.Field;

public class RewardVideoAd extends BaseAd {

    public RewardVideoAd(String adId) {
        super(adId);

        this.adParams = new AdParams.Builder(adId).build();
    }

    public void setHolder(final RewardVideoController rewardHolder) {
        if (rewardHolder != null) {
            this.rewardHolder = rewardHolder;
        }
    }

    @Override
    public boolean isReady() {
        return rewardHolder.isAdShowing();
    }

    @Override
    public void load() {
        LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId);

        if (state == AdState.IDLE) {
            loadListener.onLoadStart(adId);
            state = AdState.LOADING;

            ad = new UnifiedVivoRewardVideoAd(AppLifecycleManager.getCurrentActivity(),
                    adParams, adListener);
            ad.loadAd();

            loadListener.onLoadRequested(adId);
        }
    }

    public void show() {
        LogUtils.d(StringDecoder.decode(new byte[]{}, "") + state
                + StringDecoder.decode(new byte[]{}, "") + adId);

        if (state == AdState.LOADED) {
            showListener.onShowStart(adId);
            state = AdState.SHOWING;

            scheduleCloseCheck();

            rewardHolder.showAd(ad);

            showListener.onShowRequested(adId);
        }
    }

    public void reset() {
        state = AdState.CLOSED;

        rewardHolder.closeActivity();
    }

    private void scheduleCloseCheck() {
        TaskScheduler.scheduleSeconds(
                () -> checkClosed(),
                3
        );
    }

    private void checkClosed() {
        LogUtils.i(StringDecoder.decode(new byte[]{}, "") + state);

        if (state == AdState.SHOWING) {
            showListener.onShowFailed(adId);
        }
    }

    public void dispose() {
        reset();

        forceClose();
    }

    // Reaches into the SDK's stored listener so that a close event is delivered even if the ad never reported one.
    private void forceClose() {
        if (ad == null) {
            return;
        }
        try {
            Field declaredField = UnifiedVivoRewardVideoAd.class
                    .getDeclaredField(StringDecoder.decode(new byte[]{}, ""));
            declaredField.setAccessible(true);
            final Object cb = declaredField.get(ad);
            if (cb instanceof UnifiedVivoRewardVideoAdListener) {
                ((UnifiedVivoRewardVideoAdListener) cb).onAdClose();
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LogUtils.logThrowable(e);
        }
    }

    @Override
    public void destroy() {
        LogUtils.d(StringDecoder.decode(new byte[]{}, "") + state
                + StringDecoder.decode(new byte[]{}, "") + adId);
        if (state != AdState.DESTROYED) {
            state = AdState.DESTROYED;

            if (ad != null) {
                ad.destroy();
                ad = null;
            }

            if (rewardHolder != null) {
                rewardHolder.release();
            }
        }
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, "") + adId + ""
                + StringDecoder.decode(new byte[]{}, "")
                + rewardAllowed
                + StringDecoder.decode(new byte[]{}, "")
                + startTime + StringDecoder.decode(new byte[]{}, "")
                + state + "";
    }

    private final String logTag = StringDecoder.decode(new byte[]{}, "");
    private UnifiedVivoRewardVideoAd ad;
    private RewardVideoController rewardHolder;
    private final AdParams adParams;

    private final UnifiedVivoRewardVideoAdListener adListener = new UnifiedVivoRewardVideoAdListener() {

        @Override
        public void onAdReady() {
            LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId);
            AdStateReporter.reportState(adId, AdEvent.READY);
            state = AdState.LOADED;
            rewardAllowed = AdViewHelper.isRewardAdAllowed(ad);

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
            LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId
                    + StringDecoder.decode(new byte[]{}, "")
                    + state);
            AdStateReporter.reportState(adId, AdEvent.SHOWN);
            state = AdState.SHOWN;

            rewardHolder.onAdShown(ad);

            showListener.onShown(adId);
        }

        @Override
        public void onAdClick() {
            LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId
                    + StringDecoder.decode(new byte[]{}, "")
                    + state);
            AdStateReporter.reportState(adId, AdEvent.CLICKED);
            showListener.onClicked(adId);
        }

        @Override
        public void onRewardVerify() {
            LogUtils.d(StringDecoder.decode(new byte[]{}, "")
                    + adId
                    + StringDecoder.decode(new byte[]{}, "")
                    + state);
            showListener.onRewarded(adId);
        }

        @Override
        public void onAdClose() {
            LogUtils.d(StringDecoder.decode(new byte[]{}, "") + adId
                    + StringDecoder.decode(new byte[]{}, "")
                    + state);
            AdStateReporter.reportState(adId, AdEvent.CLOSED);
            showListener.onClosed(adId);
        }
    };

}
