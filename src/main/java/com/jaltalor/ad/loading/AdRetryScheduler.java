package com.jaltalor.ad.loading;

import static com.StringDecoder.decode;

import com.jaltalor.ad.AdManager;
import com.jaltalor.ad.chain.AdSlot;
import com.jaltalor.ad.chain.FallbackAd;
import com.jaltalor.ad.config.SplashPool;
import com.jaltalor.ad.item.SplashAd;
import com.jaltalor.ad.vivo.FrameAdHolder;
import com.jaltalor.common.LogUtils;

public class AdRetryScheduler {
    // ★ 剩余可重试次数，每次成功或失败耗尽后递减
    private int remaining;
    // ★ 连续失败次数计数器，达到上限时清零并减少 remaining
    private int failCount = 0;

    public AdRetryScheduler(int remaining) {
        LogUtils.d(decode(new byte[]{}, "") + remaining);
        this.remaining = remaining;
    }

    // ★ 启动加载流程
    public void start() {
        requestNext();
    }

    // ★ 取下一个 SplashAd 创建 FallbackAd 链并执行加载
    private void requestNext() {
        if (remaining > 0) {
            SplashAd entry = SplashPool.getInstance().nextEntry();
            FallbackAd fb = new FallbackAd(entry, new FrameAdHolder());
            fb.setListener(listener);
            fb.load();
        } else {
            // ★ 所有重试耗尽，触发延迟预加载兜底
            AdManager.getInstance().preloadAfterDelay();
        }
    }

    // ★ 监听 FallbackAd（广告链）各阶段回调，处理成功/耗尽/错误的不同重试逻辑
    private final AdSlot.SlotListener listener = new AdSlot.SlotListener() {
        @Override
        public void onSuccess(AdSlot ad) {
            // ★ 加载成功
            failCount = 0;
            remaining--;
            requestNext();
        }

        @Override
        public void onExhausted(AdSlot ad) {
            // 终止后续加载
            remaining = 0;
        }

        @Override
        public void onError(AdSlot ad, AdSlot.SlotState state) {
            //★ 加载错误：连续失败达到上限时计为一次，然后继续请求
            LogUtils.e(decode(new byte[]{}, "") + state + decode(new byte[]{}, "") + failCount);
            failCount++;
            if (failCount >= SplashPool.getInstance().getMaxRetry()) {
                failCount = 0;
                remaining--;
            }
            requestNext();
        }
    };
}
