package com.jaltalor.ad.loading;

import com.StringDecoder;
import com.jaltalor.ad.AdEvent;
import com.jaltalor.ad.chain.AdSlot;
import com.jaltalor.ad.chain.AnalysisAdTask;
import com.jaltalor.ad.chain.NativeAdTask;
import com.jaltalor.ad.chain.NoAdSlot;
import com.jaltalor.ad.chain.RewardAdTask;
import com.jaltalor.ad.config.InterstitialConfig;
import com.jaltalor.ad.config.NativeConfig;
import com.jaltalor.ad.config.RewardConfig;
import com.jaltalor.ad.item.NativeExpressAd;
import com.jaltalor.ad.item.RewardVideoAd;
import com.jaltalor.ad.pool.SourceEntry;
import com.jaltalor.ad.pool.SourceList;
import com.jaltalor.ad.pool.TimeStamps;
import com.jaltalor.ad.vivo.InterstitialAdShower;
import com.jaltalor.ad.vivo.NativeAdSlotController;
import com.jaltalor.ad.vivo.RewardVideoController;
import com.jaltalor.adconfig.ConfigUpdater;
import com.jaltalor.common.LogUtils;
import com.jaltalor.lifecycle2.AppLifecycleManager;
import com.jaltalor.lifecycle2.TaskScheduler;

import java.util.Deque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.atomic.AtomicInteger;

public final class AdRequestQueue {

    private final Deque<SourceEntry> pendingRequests = new ConcurrentLinkedDeque<SourceEntry>();
    private SourceEntry currentRequest;
    private volatile boolean busy = false;
    private final AtomicInteger eventCount = new AtomicInteger();

    private final AppLifecycleManager.LifecycleListener timeoutCallback = new AppLifecycleManager.LifecycleListener() {
        @Override
        public void onBackground() {
            AppLifecycleManager.removeListener(AdRequestQueue.this.timeoutCallback);
            processNext();
        }
    };

    // The last timings of each slot name
    private static final Map<String, TimeStamps> recentEntries = new ConcurrentHashMap<String, TimeStamps>();

    // Rejects a request when the same slot was started, loaded or finished within the last two seconds.
    private boolean isRequestAllowed(SourceEntry req) {
        TimeStamps container = recentEntries.get(req.name);
        LogUtils.debug(StringDecoder.decode(new byte[]{}, "") + container + StringDecoder.decode(new byte[]{}, "") + req.timing);
        if (container == null){
            return true;
        }
        final long MIN_INTERVAL_MS = 2000;
        boolean startCheck = Math.abs(container.startTime - req.timing.startTime) > MIN_INTERVAL_MS;
        boolean lastCheck = (System.currentTimeMillis() - container.lastTime) > MIN_INTERVAL_MS;
        boolean endCheck = (System.currentTimeMillis() - container.endTime) > MIN_INTERVAL_MS;
        return startCheck && lastCheck && endCheck;
    }

    private void countLoad(AdSlot loader) {
        if (loader.type != AdEvent.PRIMARY || loader.expired || !ConfigUpdater.AdFlags.hasRewards()) return;
        eventCount.incrementAndGet();
        LogUtils.debug(StringDecoder.decode(new byte[]{}, "") + eventCount.get() + StringDecoder.decode(new byte[]{}, "") + ConfigUpdater.AdFlags.rewardCount);
        if (eventCount.get() % ConfigUpdater.AdFlags.rewardCount == 0) {
            enqueueFirst(SourceEntry.createDefault(StringDecoder.decode(new byte[]{}, "")));
        }
    }

    public void enqueueLast(SourceEntry entry) {
        pendingRequests.offerLast(entry);
        startProcessing();
    }

    public void enqueueFirst(SourceEntry entry) {
        pendingRequests.offerFirst(entry);
        startProcessing();
    }

    public void enqueueAll(SourceList list) {
        pendingRequests.addAll(list.getEntries());
        startProcessing();
    }

    public void startProcessing() {
        if (!busy) {
            busy = true;
            processNext();
        }
    }

    private void processNext() {
        final SourceEntry entry = pendingRequests.pollFirst();
        if (entry != null) {
            LogUtils.debug(StringDecoder.decode(new byte[]{}, "") + entry.key);
            TaskScheduler.scheduleMillis(new Runnable() {
                @Override
                public void run() {
                    dispatch(entry);
                }
            }, entry.delayMillis);
        } else {
            LogUtils.debug(StringDecoder.decode(new byte[]{}, ""));
            busy = false;
        }
    }

    private void dispatch(SourceEntry entry) {
        final AdSlot loader = createLoader(entry);
        countLoad(loader);
        loader.setListener(new AdSlot.SlotListener() {
            @Override
            public void onSuccess(AdSlot loader) {
                LogUtils.info(StringDecoder.decode(new byte[]{}, "") + loader.type + StringDecoder.decode(new byte[]{}, ""));
                if (currentRequest != null) currentRequest.timing.endTime = System.currentTimeMillis();
                processNext();
            }

            @Override
            public void onError(AdSlot loader, AdSlot.SlotState state) {
                LogUtils.error(StringDecoder.decode(new byte[]{}, "") + loader.type + StringDecoder.decode(new byte[]{}, "") + state);
                if (loader.type == AdEvent.PRIMARY)
                    enqueueFirst(SourceEntry.createDefault(StringDecoder.decode(new byte[]{}, "")));
                processNext();
            }
        });
        entry.timing.lastTime = System.currentTimeMillis();
        currentRequest = entry;
        recentEntries.put(entry.name, entry.timing);
        loader.start();
    }

    public AdSlot createLoader(SourceEntry entry) {
        String type = entry.name;
        if (type.equals(StringDecoder.decode(new byte[]{}, ""))) {
            if (ConfigUpdater.AdFlags.isBannerMode()) {
                NativeExpressAd ad = NativeConfig.getInstance().take();
                AppLifecycleManager.trackEvent(StringDecoder.decode(new byte[]{}, "") + (ad == null ? StringDecoder.decode(new byte[]{}, "") : ad.getAdType()));
                return new AnalysisAdTask(ad, new NativeAdSlotController());
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, ""))) {
            if (ConfigUpdater.AdFlags.isBannerMode()) {
                NativeExpressAd ad = NativeConfig.getInstance().take();
                AppLifecycleManager.trackEvent(StringDecoder.decode(new byte[]{}, "") + (ad == null ? StringDecoder.decode(new byte[]{}, "") : ad.getAdType()));
                return new AnalysisAdTask(ad, new NativeAdSlotController(), true);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, ""))) {
            if (isRequestAllowed(entry)) {
                RewardVideoAd ad = InterstitialConfig.getInstance().take();
                AppLifecycleManager.trackEvent(StringDecoder.decode(new byte[]{}, "") + (ad == null ? StringDecoder.decode(new byte[]{}, "") : ad.getAdType()));
                return new RewardAdTask(ad, new RewardVideoController(), true);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, ""))) {
            if (ConfigUpdater.AdFlags.isBannerMode() && ConfigUpdater.AdFlags.isNativeMode()) {
                NativeExpressAd ad = NativeConfig.getInstance().take();
                AppLifecycleManager.trackEvent(StringDecoder.decode(new byte[]{}, "") + (ad == null ? StringDecoder.decode(new byte[]{}, "") : ad.getAdType()));
                return new AnalysisAdTask(ad, new NativeAdSlotController());
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, ""))) {
            AppLifecycleManager.trackEvent(StringDecoder.decode(new byte[]{}, ""));
            return new NativeAdTask(RewardConfig.getInstance().createAd(), new InterstitialAdShower());
        }
        return new NoAdSlot();
    }
}
