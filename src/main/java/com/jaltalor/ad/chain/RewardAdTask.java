package com.jaltalor.ad.chain;

import com.StringDecoder;
import com.jaltalor.ad.AdEvent;
import com.jaltalor.ad.item.BaseAd;
import com.jaltalor.ad.item.RewardVideoAd;
import com.jaltalor.ad.vivo.RewardVideoController;
import com.jaltalor.common.LogUtils;
import com.jaltalor.game.App;
import com.jaltalor.lifecycle2.AppLifecycleManager;
import com.jaltalor.lifecycle2.TaskScheduler;

/**
 * 奖励广告
 */
public class RewardAdTask extends AdSlot {
    private final RewardVideoAd adLoader;
    private final BaseAd.AdLoadListener rewardListener = new BaseAd.AdLoadListener() {

        @Override
        public void onShowStart(String log) {
            LogUtils.d(logTag + StringDecoder.decode(new byte[]{}, "") + log);
            isLoaded = false;
        }

        @Override
        public void onClicked(String log) {
            LogUtils.e(logTag + StringDecoder.decode(new byte[]{}, "") + log);
            isLoaded = true;
        }

        @Override
        public void onShowRequested(String log) {
            LogUtils.e(logTag + StringDecoder.decode(new byte[]{}, "") + log);
            isLoaded = true;
            if (timeoutSeconds > 0) {
                TaskScheduler.postOnMainDelaySeconds(adLoader::dispose, timeoutSeconds);
            } else if (timeoutSeconds == 0) {
                adLoader.dispose();
            }
        }

        @Override
        public void onShowFailed(String log) {
            LogUtils.v(logTag + StringDecoder.decode(new byte[]{}, "") + log);
            isLoaded = false;
            adLoader.destroy();
            AppLifecycleManager.openGameActivity();
            slotCallback.onError(RewardAdTask.this, SlotState.LOADED);
        }

        @Override
        public void onClosed(String log) {
            LogUtils.e(logTag + StringDecoder.decode(new byte[]{}, "") + log);
            isLoaded = false;
            adLoader.destroy();
            slotCallback.onSuccess(RewardAdTask.this);
        }

        @Override
        public void onShown(String log) {
            LogUtils.e(logTag + StringDecoder.decode(new byte[]{}, "") + log);
            if (adLoader.isReady()) {
                adLoader.dispose();
                AppLifecycleManager.scheduleRestart(false);
            }
        }

        @Override
        public void onRewarded(String log) {
            if (autoReward) {
                App.getInstance().setData(200, 0);
            }
        }
    };
    private final boolean autoReward;
    //为true时load()不再展示广告,直接回调READY
    private static volatile boolean isLoaded = false;

    /**
     * @param adLoader     广告媒介
     * @param rewardHolder 广告事件持有器
     * @param autoReward   收到奖励回调时是否自动发放
     * @param timeout      超时 秒
     * @param auto         是否自动调用
     */
    public RewardAdTask(RewardVideoAd adLoader, RewardVideoController rewardHolder, boolean autoReward, int timeout, boolean auto) {
        super(AdEvent.REWARD, timeout, auto);
        this.adLoader = adLoader;
        if (null != adLoader) {
            adLoader.setHolder(rewardHolder);
        }
        this.autoReward = autoReward;
    }


    /**
     * @param adLoader     广告媒介
     * @param rewardHolder 广告事件持有器
     * @param autoReward   收到奖励回调时是否自动发放
     */
    public RewardAdTask(RewardVideoAd adLoader, RewardVideoController rewardHolder, boolean autoReward) {
        this(adLoader, rewardHolder, autoReward, -1, false);
    }

    @Override
    public void load() {
        if (null == adLoader) {
            AppLifecycleManager.openGameActivity();
            slotCallback.onError(this, SlotState.FAILED);
        } else {
            if (isLoaded) {
                AppLifecycleManager.openGameActivity();
                slotCallback.onError(this, SlotState.READY);
            } else {
                adLoader.setShowListener(rewardListener);
                adLoader.show();
            }
        }
    }

    @Override
    public void destroy() {
        if (null != adLoader) {
            adLoader.destroy();
        }
    }
}
