/*
 * Lists the kinds of ad task; each constant's detail holds its own name.
 */
package com.jaltalor.ad;

/**
 * 广告任务类型
 */
public enum AdEvent {
    PRIMARY, ANALYSIS, NATIVE, REWARD, SPLASH;

    public final String detail = name();
}
