package com.jaltalor.ad.chain;

import com.StringDecoder;
import com.jaltalor.ad.AdEvent;
import com.jaltalor.ad.item.BaseAd;
import com.jaltalor.ad.item.InterstitialAd;
import com.jaltalor.ad.vivo.InterstitialAdShower;
import com.jaltalor.common.LogUtils;
import com.jaltalor.lifecycle2.AppLifecycleManager;

/**
 * 插屏广告
 */
public class NativeAdTask extends AdSlot {
    private final InterstitialAd adController;
    private final BaseAd.AdLoadListener nativeListener = new BaseAd.AdLoadListener() {

        @Override
        public void onShowStart(String log) {
            LogUtils.i(logTag + StringDecoder.decode(new byte[]{}, "") + log);
            slotCallback.onReady(NativeAdTask.this);
        }

        @Override
        public void onClicked(String log) {
            LogUtils.i(logTag + StringDecoder.decode(new byte[]{}, "") + log);
            slotCallback.onClicked(NativeAdTask.this);
        }

        @Override
        public void onShowRequested(String log) {
            LogUtils.e(logTag + StringDecoder.decode(new byte[]{}, "") + log);
        }

        @Override
        public void onShowFailed(String log) {
            LogUtils.w(logTag + StringDecoder.decode(new byte[]{}, "") + log);
            adController.destroy();
            slotCallback.onError(NativeAdTask.this, SlotState.LOADED);
        }

        @Override
        public void onClosed(String log) {
            LogUtils.i(logTag + StringDecoder.decode(new byte[]{}, "") + log);
            adController.destroy();
            slotCallback.onClosed(NativeAdTask.this);
            slotCallback.onSuccess(NativeAdTask.this);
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
            adController.setShowListener(nativeListener);
            adController.show();
        }

        @Override
        public void onLoadFailed(String log) {
            slotCallback.onError(NativeAdTask.this, SlotState.SHOWN);
        }
    };

    /**
     * @param adController 广告控制器
     * @param adHolder     广告事件持有器
     */
    public NativeAdTask(InterstitialAd adController, InterstitialAdShower adHolder) {
        this(adController, adHolder, -1, false);
    }

    /**
     * @param adController 广告控制器
     * @param adHolder     广告事件持有器
     * @param timeout      超时 秒
     * @param auto         是否自动调用
     */
    public NativeAdTask(InterstitialAd adController, InterstitialAdShower adHolder, int timeout, boolean auto) {
        super(AdEvent.NATIVE, timeout, auto);
        this.adController = adController;
        if (null != adController) {
            adController.setInterstitialHolder(adHolder);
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
