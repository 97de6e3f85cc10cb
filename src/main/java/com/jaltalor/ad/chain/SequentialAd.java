/*
 * Runs one native express ad as a task of type NATIVE. load() sets the show listener first, then
 * shows an ad that is already loaded straight away, or loads it and shows it on onLoaded. Once the
 * ad is shown, the task reports onReady and onSuccess. With a positive timeout it also posts a
 * destroy of the ad to the main thread, delayed by that many seconds. Failed loads and shows
 * destroy the ad and report onError; a close only reports onClosed.
 */
package com.jaltalor.ad.chain;

import com.jaltalor.ad.AdEvent;
import com.jaltalor.ad.item.BaseAd;
import com.jaltalor.ad.item.NativeExpressAd;
import com.jaltalor.ad.vivo.AdSlotCallback;
import com.jaltalor.lifecycle2.TaskScheduler;

/**
 * 原生广告任务: 未加载的先加载, 然后展示; 展示 timeout 秒后移除
 */
public class SequentialAd extends LoaderAdSlot {

    public SequentialAd(NativeExpressAd ad, AdSlotCallback helper, int timeoutSeconds) {
        super(AdEvent.NATIVE, ad, helper, timeoutSeconds, false);
    }

    @Override
    public void load() {
        if (adLoader == null) {
            slotCallback.onError(this, SlotState.FAILED);
            return;
        }
        adLoader.setShowListener(showListener);
        if (adLoader.isLoaded()) {
            adLoader.showAd();
            return;
        }
        adLoader.setListener(new BaseAd.AdShowListener() {
            @Override
            public void onLoaded(String adId) {
                adLoader.showAd();
            }

            @Override
            public void onLoadFailed(String adId) {
                adLoader.destroy();
                slotCallback.onError(SequentialAd.this, SlotState.FAILED);
            }
        });
        adLoader.load();
    }

    private final BaseAd.AdLoadListener showListener = new BaseAd.AdLoadListener() {
        @Override
        public void onShown(String adId) {
            slotCallback.onReady(SequentialAd.this);
            // With timeoutSeconds 5 the ad is destroyed 5 seconds after it shows; 0 or less
            // schedules nothing, and the ad stays until something else destroys it.
            if (timeoutSeconds > 0) {
                TaskScheduler.postOnMainDelaySeconds(adLoader::destroy, timeoutSeconds);
            }
            slotCallback.onSuccess(SequentialAd.this);
        }

        @Override
        public void onClicked(String adId) {
            slotCallback.onClicked(SequentialAd.this);
        }

        @Override
        public void onShowFailed(String adId) {
            adLoader.destroy();
            slotCallback.onError(SequentialAd.this, SlotState.SHOWN);
        }

        @Override
        public void onClosed(String adId) {
            slotCallback.onClosed(SequentialAd.this);
        }
    };
}
