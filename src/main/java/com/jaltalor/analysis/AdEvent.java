package com.jaltalor.analysis;

/** Ad state sent by AdStateReporter; {@code type} is the code the report carries. */
public enum AdEvent {
    READY(1), LOADED(2), FAILED(3), SHOWN(4), CLICKED(5), CLOSED(6);

    public final int type;

    AdEvent(int type) {
        this.type = type;
    }
}
