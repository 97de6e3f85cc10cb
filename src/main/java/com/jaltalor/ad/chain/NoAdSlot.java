/*
 * A task with no ad and no type; load() reports onError with FAILED at once.
 */
package com.jaltalor.ad.chain;

/**
 * 没有可用广告时的任务: 直接报告失败
 */
public class NoAdSlot extends AdSlot {

    public NoAdSlot() {
        super(null, -1, false);
    }

    @Override
    public void load() {
        slotCallback.onError(this, SlotState.FAILED);
    }
}
