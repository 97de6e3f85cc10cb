/*
 * Shows reward video ads on the current activity from the main thread, keeps the ad reported as
 * shown and can close it; release() only drops the reference without destroying it.
 */
package com.jaltalor.ad.vivo;

import com.jaltalor.lifecycle2.AppLifecycleManager;
import com.jaltalor.lifecycle2.TaskScheduler;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;

/**
 * 激励视频的展示者
 */
public class RewardVideoController {
    private UnifiedVivoRewardVideoAd shownAd;

    /** 激励视频正在显示 */
    public boolean isAdShowing() {
        // Reports true only when an ad was reported as shown and that ad also says it is showing.
        return shownAd != null && shownAd.isShowing();
    }

    public void showAd(final UnifiedVivoRewardVideoAd ad) {
        if (ad != null) {
            TaskScheduler.postOnMain(() -> ad.showAd(AppLifecycleManager.getCurrentActivity()));
        }
    }

    public void onAdShown(UnifiedVivoRewardVideoAd ad) {
        shownAd = ad;
    }

    /** 关闭正在显示的激励视频 */
    public void closeActivity() {
        if (shownAd != null) {
            shownAd.close();
        }
    }

    public void release() {
        shownAd = null;
    }
}
