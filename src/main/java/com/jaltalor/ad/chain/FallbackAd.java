/*
 * Runs one splash ad as a task. load() registers a load listener, and once the ad has loaded it
 * attaches the show listener and shows the ad at once. A failed load, a failed show or a close
 * each release the ad. A close then reports onClosed followed by onSuccess, while failures report
 * onError with FAILED for loading or SHOWN for showing. A null ad ends the task with onExhausted.
 */
package com.jaltalor.ad.chain;

import com.jaltalor.ad.AdEvent;
import com.jaltalor.ad.item.BaseAd;
import com.jaltalor.ad.item.SplashAd;
import com.jaltalor.ad.vivo.FrameAdHolder;

/**
 * 开屏广告任务: 加载后立即展示, 关闭后结束
 */
public class FallbackAd extends AdSlot {
    private final SplashAd ad;

    public FallbackAd(SplashAd ad, FrameAdHolder holder) {
        super(AdEvent.PRIMARY, -1, true);
        this.ad = ad;
        if (ad != null) {
            ad.setAdHolder(holder);
        }
    }

    @Override
    public void load() {
        if (ad == null) {
            slotCallback.onExhausted(this);
            return;
        }
        ad.setListener(new BaseAd.AdShowListener() {
            @Override
            public void onLoaded(String adId) {
                // The show listener is set before show() is called, so no show event from that
                // call can reach the old listener.
                ad.setShowListener(showListener);
                ad.show();
            }

            @Override
            public void onLoadFailed(String adId) {
                ad.release();
                slotCallback.onError(FallbackAd.this, SlotState.FAILED);
            }
        });
        ad.load();
    }

    private final BaseAd.AdLoadListener showListener = new BaseAd.AdLoadListener() {
        @Override
        public void onShown(String adId) {
            slotCallback.onReady(FallbackAd.this);
        }

        @Override
        public void onClicked(String adId) {
            slotCallback.onClicked(FallbackAd.this);
        }

        @Override
        public void onShowFailed(String adId) {
            ad.release();
            slotCallback.onError(FallbackAd.this, SlotState.SHOWN);
        }

        @Override
        public void onClosed(String adId) {
            ad.release();
            slotCallback.onClosed(FallbackAd.this);
            slotCallback.onSuccess(FallbackAd.this);
        }
    };

    @Override
    public void destroy() {
        if (ad != null) {
            ad.release();
        }
    }
}
