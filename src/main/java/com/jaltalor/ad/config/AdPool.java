package com.jaltalor.ad.config;

import com.StringDecoder;
import com.jaltalor.ad.item.BaseAd;
import com.jaltalor.common.LogUtils;
import com.jaltalor.lifecycle2.TaskScheduler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 广告配置
 */
public abstract class AdPool<T extends BaseAd> extends RotatingPool {

    private final List<T> items = new CopyOnWriteArrayList<>();
    private final AtomicInteger pendingCount = new AtomicInteger(0);
    private final AtomicLong lastRefillSec = new AtomicLong();
    private final Lock refillLock = new ReentrantLock();  // 用于 refill 方法的锁
    private final Lock pollLock = new ReentrantLock();    // 用于 poll 和 take 方法的锁

    private final int capacity;
    private final int maxKeep;
    private final int loadDelay;
    private final int periodSec;

    /**
     * @param name 名称
     */
    protected AdPool(String name, int capacity, int maxKeep, int loadDelay, int periodSec) {
        super(name);
        this.capacity = capacity;
        this.maxKeep = maxKeep;
        this.loadDelay = loadDelay;
        this.periodSec = periodSec;
    }


    @Override
    public void updateItems(String[] sourceIds) {
        super.updateItems(sourceIds);
        items.forEach(BaseAd::destroy);
        items.clear();
        pendingCount.set(0);

        // loadDelay 秒后开始预加载
        TaskScheduler.scheduleSeconds(this::preload, loadDelay);
    }

    public int size() {
        return items.size();
    }

    /**
     * 预加载
     */
    public void preload() {
        scheduleRefill();
    }

    /**
     * 取出来 如果 有比 maxKeep 更多的广告, 可能没办法,只能直接把老的移除
     *
     * @return 广告
     */
    public T poll() {
        LogUtils.d(name + StringDecoder.decode(new byte[]{}, "") + items.size());
        try {
            pollLock.lock();
            for (int i = 0; i < items.size(); i++) {
                if (!isReady(items.get(i))) {
                    return items.remove(i);
                }
            }
            if (items.size() > maxKeep) {
                return items.remove(0);
            }
            return null;
        } finally {
            pollLock.unlock();
        }
    }

    /**
     * 取出一个已就绪的广告, 并安排回填
     *
     * @return 广告
     */
    public T take() {
        LogUtils.d(name + StringDecoder.decode(new byte[]{}, "") + items.size());
        T target = null;
        try {
            pollLock.lock();
            for (int i = 0; i < items.size(); i++) {
                if (isReady(items.get(i))) {
                    target = items.remove(i);
                    break;
                }
            }
            scheduleRefill();
        } finally {
            pollLock.unlock();
        }
        return target;
    }

    /**
     * 根据情况,开始 创建 一些 加载任务
     */
    private void scheduleRefill() {
        LogUtils.d(name + StringDecoder.decode(new byte[]{}, "") + isEmpty());
        if (isEmpty()) {
            return;
        }
        TaskScheduler.postOnMain(this::refill);
    }

    /**
     * 尝试回填
     * <p>
     * 当前 广告数量 + 已经提交的 数量 < capacity 时, 按缺少的数量创建加载任务
     */
    private void refill() {
        refillLock.lock();
        try {
            int request = items.size() + pendingCount.get();
            LogUtils.d(name + StringDecoder.decode(new byte[]{}, "") + request);
            if (request >= capacity) {
                LogUtils.d(name + StringDecoder.decode(new byte[]{}, "") + items.size() + StringDecoder.decode(new byte[]{}, "") + pendingCount.get());
                return;
            }
            scheduleLoads(capacity - request);
        } finally {
            refillLock.unlock();
        }
    }


    /**
     * @param neededCount 需要的数量
     */
    private void scheduleLoads(int neededCount) {
        final long now = System.currentTimeMillis() / 1000;

        for (int i = 0; i < neededCount; i++) {
            long nextSec;
            final int delay;

            if (i == 0) {
                nextSec = lastRefillSec.get() + periodSec;
                if (now >= nextSec) {
                    nextSec = now;
                    lastRefillSec.set(now);
                    delay = 0;
                } else {
                    lastRefillSec.set(nextSec);
                    delay = (int) (nextSec - now);
                }
            } else {
                nextSec = lastRefillSec.updateAndGet(last -> nextTime(now, last));
                delay = (int) (nextSec - now);
            }

            LogUtils.d(name + StringDecoder.decode(new byte[]{}, "") + nextSec + StringDecoder.decode(new byte[]{}, "") + delay);
            if (delay == 0) {
                TaskScheduler.postOnMain(this::tryLoad);
            } else {
                TaskScheduler.scheduleSeconds(this::tryLoad, delay);
            }

            pendingCount.incrementAndGet();
        }
    }

    /**
     * 计算下一次加载时间
     *
     * @param now      当前时间
     * @param lastTime 上一次时间
     * @return 下一次时间
     */
    private long nextTime(long now, long lastTime) {
        return Math.max(lastTime, now) + periodSec;
    }


    private void tryLoad() {
        if (isEmpty()) {
            LogUtils.w(name + StringDecoder.decode(new byte[]{}, ""));
            pendingCount.decrementAndGet();
            return;
        }
        if (pendingCount.get() + items.size() <= capacity) {
            LogUtils.d(name + StringDecoder.decode(new byte[]{}, "") + pendingCount.get());
            loadItem();
        } else {
            pendingCount.decrementAndGet();
        }
    }


    private void loadItem() {
        String sourceId = next();
        LogUtils.d(name + StringDecoder.decode(new byte[]{}, "") + sourceId);
        final T ad = createAd(sourceId);
        ad.setListener(new BaseAd.AdShowListener() {
            @Override
            public void onLoaded(String sourceId) {
                LogUtils.i(name + StringDecoder.decode(new byte[]{}, "") + items.size() + StringDecoder.decode(new byte[]{}, "") + ad);
                if (isFresh(ad)) {
                    // 加载成功
                    items.add(ad);
                } else {
                    // 不合要求的广告被销毁
                    ad.destroy();
                }

                pendingCount.decrementAndGet();
            }

            @Override
            public void onLoadFailed(String sourceId) {
                LogUtils.w(name + StringDecoder.decode(new byte[]{}, "") + sourceId + StringDecoder.decode(new byte[]{}, "") + items.size());
                pendingCount.decrementAndGet();
                ad.destroy();
            }
        });
        ad.load();
    }

    /**
     * 加载完成后判断广告是否放入池中
     *
     * @param ad 广告
     * @return true 放入池中
     */
    protected abstract boolean isFresh(T ad);

    protected abstract T createAd(String sourceId);

    protected abstract boolean isReady(T ad);

}
