/*
 * Places native ad views at the top centre of the current activity.
 */
package com.jaltalor.ad.vivo;

import android.view.Gravity;

/**
 * 需要先加载的原生广告的展示位 (顶部)
 */
public class NativeExpressAdController extends AdSlotCallback {
    public NativeExpressAdController() {
        super(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }
}
