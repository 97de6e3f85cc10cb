/*
 * Base of an ad task. A subclass's load() fetches and shows one ad and reports progress through a
 * SlotListener whose methods all default to doing nothing. start() only calls load(), and
 * release() marks the slot expired before destroy() frees whatever the subclass holds.
 */
package com.jaltalor.ad.chain;

import com.jaltalor.ad.AdEvent;

/**
 * 广告任务: 加载并展示一个广告, 把结果交给监听
 */
public abstract class AdSlot {

    public enum SlotState {
        READY, LOADED, SHOWN, FAILED
    }

    public interface SlotListener {
        /** 广告开始展示 */
        default void onReady(AdSlot slot) {
        }

        default void onClicked(AdSlot slot) {
        }

        default void onClosed(AdSlot slot) {
        }

        /** 任务正常结束 */
        default void onSuccess(AdSlot slot) {
        }

        /** 没有可用的广告, 不再继续 */
        default void onExhausted(AdSlot slot) {
        }

        default void onError(AdSlot slot, SlotState state) {
        }
    }

    public final AdEvent type;
    public volatile boolean expired = false;
    protected final int timeoutSeconds;
    protected final boolean auto;
    protected final AdEvent logTag;
    /**
     * Starts as a listener that ignores every event, so subclasses can call it without null
     * checks; setListener keeps it when handed null.
     */
    protected SlotListener slotCallback = new SlotListener() {
    };

    protected AdSlot(AdEvent type, int timeoutSeconds, boolean auto) {
        this.type = type;
        this.timeoutSeconds = timeoutSeconds;
        this.auto = auto;
        this.logTag = type;
    }

    public void setListener(SlotListener listener) {
        if (listener != null) {
            this.slotCallback = listener;
        }
    }

    public void start() {
        load();
    }

    public abstract void load();

    public void destroy() {
    }

    public void release() {
        expired = true;
        destroy();
    }
}
