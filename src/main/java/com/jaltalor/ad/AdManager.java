package com.jaltalor.ad;

import static com.StringDecoder.decode;

import com.jaltalor.ad.config.BannerConfig;
import com.jaltalor.ad.config.BannerPool;
import com.jaltalor.ad.config.InterstitialConfig;
import com.jaltalor.ad.config.NativeConfig;
import com.jaltalor.ad.config.RewardConfig;
import com.jaltalor.ad.config.SplashConfig;
import com.jaltalor.ad.config.SplashPool;
import com.jaltalor.ad.loading.AdRequestQueue;
import com.jaltalor.ad.loading.AdRetryScheduler;
import com.jaltalor.ad.loading.ThrottledLoader;
import com.jaltalor.ad.loading.TimedLoader;
import com.jaltalor.ad.pool.SourceEntry;
import com.jaltalor.ad.pool.SourceList;
import com.jaltalor.adconfig.AdIdSet;
import com.jaltalor.adconfig.ConfigUpdater;
import com.jaltalor.common.LogUtils;
import com.jaltalor.lifecycle2.AppLifecycleManager;
import com.jaltalor.lifecycle2.TaskScheduler;

public class AdManager {

    // ★ 广告请求队列
    AdRequestQueue queue = new AdRequestQueue();
    // ★ 标记广告配置是否已加载完成
    private volatile boolean configLoaded = false;

    private static final AdManager instance = new AdManager();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * ★ 应用广告 ID 配置到各广告池
     *
     * @param ids 广告 ID 集合
     */
    public void applyConfig(AdIdSet ids) {
        LogUtils.d(decode(new byte[]{}, ""));
        // 将各广告类型的 ID 列表更新到对应的广告池配置中
        NativeConfig.getInstance().updateItems(ids.ysIds);
        InterstitialConfig.getInstance().updateItems(ids.jlIds);
        BannerPool.getInstance().updateItems(ids.hfIds);
        SplashPool.getInstance().updateItems(ids.kpIds);
        SplashConfig.getInstance().updateItems(ids.qpIds);
        RewardConfig.getInstance().updateItems(ids.cpIds);
        BannerConfig.getInstance().updateItems(ids.xftbIds);
        configLoaded = true;
    }

    /**
     * ★ 初始化：预加载所有广告、注册生命周期监听
     */
    public void init() {
        LogUtils.d(decode(new byte[]{}, ""));
        preloadAll();
        AppLifecycleManager.addListener(retryListener);
    }

    /**
     * ★ 预加载所有广告
     */
    public void preloadAll() {
        if (!AppLifecycleManager.hasCurrentView()) return;
        // ★ 广告配置未加载完成时，跳过预加载
        if (!configLoaded) return;
        preloadRewarded();
        preloadNative();
        preloadBanner();
    }

    /**
     * ★ 开关开启时启动 AdRetryScheduler，否则走延迟预加载逻辑
     */
    public void preloadRewarded() {
        if (ConfigUpdater.ActiveState.isActive()) {
            new AdRetryScheduler(ConfigUpdater.ActiveState.active).start();
        } else {
            preloadAfterDelay();
        }
    }

    /**
     * ★ 开关开启时创建 ThrottledLoader 定时加载
     */
    public void preloadNative() {
        if (ConfigUpdater.SplashState.isActive()) {
            // ★ 首次延迟 10，加载间隔 SplashState.intervalSeconds
            ThrottledLoader loader = new ThrottledLoader(10, ConfigUpdater.SplashState.intervalSeconds);
            loader.start();
        }
    }

    /**
     * ★ 开关开启时创建 TimedLoader 定时加载
     */
    public void preloadBanner() {
        if (ConfigUpdater.InterstitialState.isActive()) {
            // ★ 首次延迟 20，加载间隔 InterstitialState.intervalSeconds，TimedLoader 会按间隔重复请求广告
            TimedLoader loader = new TimedLoader(20, ConfigUpdater.InterstitialState.intervalSeconds);
            loader.start();
        }
    }


    /**
     * 判断插页广告池是否非空
     */
    public boolean hasCachedAd() {
        return InterstitialConfig.getInstance().size() > 0;
    }

    public void loadWithDelay(SourceList list) {
        if (list.isEmpty()) return;
        TaskScheduler.scheduleMillis(() -> doLoad(list), list.getSingleDelayMillis());
    }

    /**
     * ★ 应用广告配置并预加载所有广告
     */
    public void doLoad(AdIdSet ids) {
        applyConfig(ids);
        preloadAll();
    }

    private void doLoad(SourceList list) {
        queue.enqueueAll(list);
    }

    /**
     * 启动后延迟预加载
     */
    public void preloadAfterDelay() {
        LogUtils.d(decode(new byte[]{}, ""));
        int remainingDelay = getRemainingDelay();
        if (ConfigUpdater.AdFlags.isSplashMode()) {
            queue.enqueueLast(SourceEntry.create(decode(new byte[]{}, ""), remainingDelay));
        }
    }

    /**
     * 延迟预加载
     */
    public void preloadDelayed() {
        LogUtils.d(decode(new byte[]{}, ""));
        if (ConfigUpdater.AdFlags.isSplashMode()) {
            queue.enqueueLast(SourceEntry.create(decode(new byte[]{}, ""), 1000));
        }
    }

    /**
     * 生命周期回调，触发延迟预加载
     */
    private static final AppLifecycleManager.LifecycleListener retryListener = new AppLifecycleManager.LifecycleListener() {
        @Override
        public void onTimeout() {
            AdManager.getInstance().preloadDelayed();
        }
    };

    /**
     * ★ 获取距离 12 秒的剩余延迟时间
     * 如果已超过 12 秒，返回 0；否则返回剩余毫秒数
     */
    public int getRemainingDelay() {
        long elapsed = AppLifecycleManager.getElapsedTime();
        return elapsed >= 12000 ? 0 : (int) (12000 - elapsed);
    }
}
