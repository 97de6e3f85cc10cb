package com.jaltalor.game;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.jaltalor.ad.AdManager;
import com.jaltalor.analysis.UMAnalysis;
import com.jaltalor.common.AppHelper;
import com.jaltalor.lifecycle.AdInitializer;
import com.jaltalor.lifecycle2.ActivityLifecycleAdapter;
import com.jaltalor.lifecycle2.AppLifecycleManager;
import com.unity3d.player.UnityPlayer;

/** The application: holds the process-wide instance, starts the SDKs and hands values to the game. */
public class App extends Application {

    /** The store channel of this build: 0, 1 or 2 (see DeviceInfo.isPlatformA/B/C). */
    public static int platform = 2;

    private static App instance;
    private boolean initialized;

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppHelper.setApplication(this);
        AppLifecycleManager.init();
        registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityResumed(Activity activity) {
                AppLifecycleManager.setCurrentActivity(activity);
                AppLifecycleManager.onResume();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                AppLifecycleManager.onPause();
            }
        });
    }

    /** Starts what the SDKs need once the user has agreed to the privacy terms. */
    public void init() {
        if (initialized) return;
        initialized = true;
        AdInitializer.init();
        new UMAnalysis().init(this);
        AdManager.getInstance().init();
    }

    /** Hands a value to the game under its key. */
    public void setData(int key, int value) {
        UnityPlayer.UnitySendMessage("Game", "SetData", key + "," + value);
    }
}
