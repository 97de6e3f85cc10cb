package com.jaltalor.ad.loading;

import static com.StringDecoder.decode;

import com.jaltalor.ad.chain.AdSlot;
import com.jaltalor.ad.chain.SequentialAd;
import com.jaltalor.ad.config.NativeConfig;
import com.jaltalor.ad.item.NativeExpressAd;
import com.jaltalor.ad.vivo.AdSlotCallback;
import com.jaltalor.ad.vivo.DefaultAdCallback;
import com.jaltalor.ad.vivo.NativeExpressAdController;
import com.jaltalor.common.LogUtils;
import com.jaltalor.lifecycle2.AppLifecycleManager;
import com.jaltalor.lifecycle2.TaskScheduler;

public class TimedLoader {
    // ★ 上次加载触发时间（毫秒时间戳），用于判断是否到达加载间隔
    private long lastLoadTime = 0;
    // ★ 加载间隔（秒），配置的定时刷新频率
    private final int intervalSeconds;
    // ★ 首次加载延迟，启动后多久开始第一次加载
    private final int delaySeconds;

    public TimedLoader(int delaySeconds, int intervalSeconds) {
        this.delaySeconds = delaySeconds;
        this.intervalSeconds = intervalSeconds;
    }

    // ★ 启动定时加载流程：先延迟调度第一次 load，之后由 onSuccess/onError 链式触发后续调度
    public void start() {
        scheduleLoad(delaySeconds);
    }

    // ★ 经过指定秒数后触发一次 load() 尝试
    private void scheduleLoad(int delaySeconds) {
        TaskScheduler.scheduleSeconds(() -> load(), delaySeconds);
    }

    // ★ 尝试加载原生广告：时间未到则跳过，进后台则注册监听等回前台，否则选槽并执行
    private void load() {
        if (!isDue()) return;

        if (AppLifecycleManager.isResumed()) {
            // ★ 更新最近一次加载时间
            lastLoadTime = System.currentTimeMillis();
            // ★ 从配置池中取出一个原生广告单元
            NativeExpressAd ad = NativeConfig.getInstance().poll();
            LogUtils.i(decode(new byte[]{}, "") + ad);
            // ★ 选择加载使用的广告位回调
            AdSlotCallback slot = chooseSlot(ad);
            SequentialAd chain = new SequentialAd(ad, slot, 7);
            chain.setListener(loadListener);
            TaskScheduler.postOnMain(chain::load);
        } else {
            AppLifecycleManager.addListener(timerCallback);
        }

    }

    // ★ 根据广告是否已加载选择广告位回调
    private AdSlotCallback chooseSlot(NativeExpressAd ad) {
        AdSlotCallback slot;
        if (ad == null || ad.isLoaded()) {
            slot = new DefaultAdCallback();
        } else {
            slot = new NativeExpressAdController();
        }
        return slot;
    }

    // ★ 定时器回调：后台转前台后触发一次即时 load()，并移除自身监听
    private final AppLifecycleManager.LifecycleListener timerCallback = new AppLifecycleManager.LifecycleListener() {
        @Override
        public void onForeground() {
            AppLifecycleManager.removeListener(timerCallback);
            load();
        }
    };

    // ★ 判断当前是否到达加载时间：距上次加载的间隔是否 ≥ 配置间隔的 95%（留出容差）
    private boolean isDue() {
        return System.currentTimeMillis() - lastLoadTime >= intervalSeconds * 1000L * 0.95;
    }

    // ★ 广告链监听器，处理成功/失败回调，均按间隔调度下一次加载
    private final AdSlot.SlotListener loadListener = new AdSlot.SlotListener() {
        @Override
        public void onSuccess(AdSlot ad) {
            LogUtils.d(decode(new byte[]{}, ""));
            // ★ 成功后用 intervalSeconds 调度下一次
            scheduleLoad(intervalSeconds);
        }

        @Override
        public void onError(AdSlot ad, AdSlot.SlotState state) {
            LogUtils.e(decode(new byte[]{}, "") + state);
            // ★ 失败后同样按间隔调度下一次
            scheduleLoad(intervalSeconds);
        }
    };
}
