package com.jaltalor.ad.vivo;

/**
 * 已加载的原生广告的展示位 (底部)
 */
public class DefaultAdCallback extends AdSlotCallback {
}
