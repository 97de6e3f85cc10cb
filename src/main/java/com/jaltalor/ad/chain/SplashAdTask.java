package com.jaltalor.ad.chain;

import com.StringDecoder;
import com.jaltalor.ad.AdEvent;
import com.jaltalor.ad.item.BaseAd;
import com.jaltalor.ad.item.FloatIconAd;
import com.jaltalor.ad.vivo.AdViewHolder;
import com.jaltalor.common.LogUtils;
import com.jaltalor.lifecycle2.AppLifecycleManager;
import com.jaltalor.lifecycle2.TaskScheduler;

public class SplashAdTask extends AdSlot {
    private final FloatIconAd adController;
    private final BaseAd.AdLoadListener callbackListener = new BaseAd.AdLoadListener() {

        @Override
        public void onShowStart(String log) {
            LogUtils.i(logTag + StringDecoder.decode(new byte[]{}, "") + log);
            slotCallback.onReady(SplashAdTask.this);
        }

        @Override
        public void onClicked(String log) {
            LogUtils.i(logTag + StringDecoder.decode(new byte[]{}, "") + log);
            slotCallback.onClicked(SplashAdTask.this);
        }

        @Override
        public void onShowRequested(String log) {
            LogUtils.e(logTag + StringDecoder.decode(new byte[]{}, "") + log);
            if (timeoutSeconds > 0) {
                TaskScheduler.postOnMainDelaySeconds(adController::destroy, timeoutSeconds);
            }
            slotCallback.onSuccess(SplashAdTask.this);
        }

        @Override
        public void onShowFailed(String log) {
            LogUtils.w(logTag + StringDecoder.decode(new byte[]{}, "") + log);
            adController.destroy();
            slotCallback.onError(SplashAdTask.this, SlotState.LOADED);
        }

        @Override
        public void onClosed(String log) {
            LogUtils.i(logTag + StringDecoder.decode(new byte[]{}, "") + log);
            adController.destroy();
            slotCallback.onClosed(SplashAdTask.this);
        }

        @Override
        public void onShown(String log) {
            LogUtils.e(logTag + StringDecoder.decode(new byte[]{}, "") + log);
            if (adController.isReady()) {
                AppLifecycleManager.scheduleRestart(false);
            }
        }
    };
    private final BaseAd.AdShowListener chainListener = new BaseAd.AdShowListener() {

        @Override
        public void onLoaded(String log) {
            adController.setShowListener(callbackListener);
            adController.show();
        }

        @Override
        public void onLoadFailed(String log) {
            slotCallback.onError(SplashAdTask.this, SlotState.SHOWN);
        }
    };

    /**
     * @param adController 广告控制器
     * @param adHolder     广告事件持有器
     * @param timeout      超时 秒
     */
    public SplashAdTask(FloatIconAd adController, AdViewHolder adHolder, int timeout) {
        this(adController, adHolder, timeout, false);
    }

    /**
     * @param adController 广告控制器
     * @param adHolder     广告事件持有器
     */
    public SplashAdTask(FloatIconAd adController, AdViewHolder adHolder) {
        this(adController, adHolder, -1, false);
    }

    /**
     * @param adController 广告控制器
     * @param adHolder     广告事件持有器
     * @param timeout      超时 秒
     * @param auto         是否自动调用
     */
    public SplashAdTask(FloatIconAd adController, AdViewHolder adHolder, int timeout, boolean auto) {
        super(AdEvent.SPLASH, timeout, auto);
        this.adController = adController;
        if (null != adController) {
            adController.setHolder(adHolder);
        }
    }

    @Override
    public void load() {
        if (null == adController) {
            slotCallback.onError(this, SlotState.FAILED);
        } else {
            adController.setListener(chainListener);
            adController.load();
        }
    }

    @Override
    public void destroy() {
        if (null != adController) {
            adController.destroy();
        }
    }
}
