package com.jaltalor.ad.chain;

import com.StringDecoder;
import com.jaltalor.ad.AdEvent;
import com.jaltalor.ad.item.BaseAd;
import com.jaltalor.ad.item.NativeExpressAd;
import com.jaltalor.ad.vivo.AdSlotCallback;
import com.jaltalor.adconfig.ConfigUpdater;
import com.jaltalor.analysis.AnalyticsEvent;
import com.jaltalor.analysis.SlsUploader;
import com.jaltalor.common.LogUtils;
import com.jaltalor.lifecycle2.AppLifecycleManager;

/**
 * 仅在Banner模式下执行的广告任务
 */
public class AnalysisAdTask extends LoaderAdSlot {
    private final BaseAd.AdLoadListener analysisListener = new BaseAd.AdLoadListener() {

        @Override
        public void onShowRequested(String log) {
            LogUtils.i(logTag + StringDecoder.decode(new byte[]{}, "") + log);
            SlsUploader.report(logTag, AnalyticsEvent.FAILED);
        }

        @Override
        public void onShowFailed(String log) {
            LogUtils.w(logTag + StringDecoder.decode(new byte[]{}, "") + log);
            SlsUploader.report(logTag, AnalyticsEvent.SUCCESS);
            adLoader.destroy();
            slotCallback.onError(AnalysisAdTask.this, AdSlot.SlotState.LOADED);
        }

        @Override
        public void onClosed(String log) {
            LogUtils.i(logTag + StringDecoder.decode(new byte[]{}, "") + log);
            adLoader.destroy();
            slotCallback.onSuccess(AnalysisAdTask.this);
        }

        @Override
        public void onShown(String log) {
            LogUtils.d(logTag + StringDecoder.decode(new byte[]{}, "") + log);
            SlsUploader.report(logTag, AnalyticsEvent.SHOW);
            AnalysisAdTask.this.destroy();
            if (adLoader.isReady()) {
                AppLifecycleManager.scheduleRestart(true);
            }
            slotCallback.onSuccess(AnalysisAdTask.this);
        }
    };

    /**
     * @param adLoader     分析广告媒介
     * @param slotCallback 广告结果监听
     * @param timeout      超时 秒
     * @param auto         是否自动调用
     */
    public AnalysisAdTask(NativeExpressAd adLoader, AdSlotCallback slotCallback, int timeout, boolean auto) {
        super(AdEvent.ANALYSIS, adLoader, slotCallback, timeout, auto);
        slotCallback.setAutoLoad(auto);
    }

    /**
     * @param adLoader     分析广告媒介
     * @param slotCallback 广告结果监听
     * @param auto         是否自动调用
     */
    public AnalysisAdTask(NativeExpressAd adLoader, AdSlotCallback slotCallback, boolean auto) {
        this(adLoader, slotCallback, -1, auto);
    }


    /**
     * @param adLoader     分析广告媒介
     * @param slotCallback 广告结果监听
     */
    public AnalysisAdTask(NativeExpressAd adLoader, AdSlotCallback slotCallback) {
        this(adLoader, slotCallback, false);
    }

    @Override
    public void load() {
        //Banner模式才执行功能
        if (!ConfigUpdater.AdFlags.isBannerMode()) {
            slotCallback.onSuccess(this);
            return;
        }
        if (null == adLoader) {
            SlsUploader.report(logTag, AnalyticsEvent.SUCCESS);
            slotCallback.onError(this, AdSlot.SlotState.FAILED);
        } else {
            adLoader.setShowListener(analysisListener);
            adLoader.showAd();
        }
    }
}
