/*
 * Base for tasks that own a native express ad: the constructor hands the ad its placement helper
 * and destroy() destroys the ad, and both accept a null ad.
 */
package com.jaltalor.ad.chain;

import com.jaltalor.ad.AdEvent;
import com.jaltalor.ad.item.NativeExpressAd;
import com.jaltalor.ad.vivo.AdSlotCallback;

/**
 * 持有一个原生广告的任务
 */
public abstract class LoaderAdSlot extends AdSlot {
    protected final NativeExpressAd adLoader;

    protected LoaderAdSlot(AdEvent type, NativeExpressAd adLoader, AdSlotCallback helper, int timeoutSeconds, boolean auto) {
        super(type, timeoutSeconds, auto);
        this.adLoader = adLoader;
        if (adLoader != null) {
            adLoader.setHelper(helper);
        }
    }

    @Override
    public void destroy() {
        if (adLoader != null) {
            adLoader.destroy();
        }
    }
}
