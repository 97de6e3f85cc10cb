/*
 * Places native ad views centred on the current activity.
 */
package com.jaltalor.ad.vivo;

import android.view.Gravity;

/**
 * 分析任务的原生广告展示位 (居中)
 */
public class NativeAdSlotController extends AdSlotCallback {
    public NativeAdSlotController() {
        super(Gravity.CENTER);
    }
}
