package com.jaltalor.analysis;

/** Outcome of an analysis ad slot, logged by SlsUploader under {@code eventName}. */
public enum AnalyticsEvent {
    FAILED, SUCCESS, SHOW;

    public final String eventName = name().toLowerCase(java.util.Locale.ROOT);
}
