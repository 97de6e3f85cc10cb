package com.jaltalor.lifecycle2;

import android.provider.Settings;

import com.StringDecoder;
import com.jaltalor.game.App;

/** Provides device and display information for the game session. */
public final class DeviceInfo {
    public static final boolean isPlatformA = App.platform == 0;
    public static final boolean isPlatformB = App.platform == 1;
    public static final boolean isPlatformC = App.platform == 2;

    /** Returns the width of the device resources display metrics. */
    public static final int screenWidth = App.getInstance().getResources().getDisplayMetrics().widthPixels;

    /** Returns the height of the device resources display metrics. */
    public static final int screenHeight = App.getInstance().getResources().getDisplayMetrics().heightPixels;

    /** Returns true if the global setting read here is set to 1. */
    public static boolean isAdbEnabled() {
        return Settings.Global.getInt(App.getInstance().getContentResolver(), StringDecoder.decode(new byte[]{}, ""), 0) == 1;
    }

    /** Returns true while the app is in the foreground. */
    public static boolean isForeground() {
        return ResumeHandler.isForeground();
    }
}
