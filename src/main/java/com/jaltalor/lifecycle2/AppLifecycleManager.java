package com.jaltalor.lifecycle2;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.StringDecoder;
import com.jaltalor.ad.AdKeys;
import com.jaltalor.ad.AdManager;
import com.jaltalor.adconfig.AdConfigListener;
import com.jaltalor.adconfig.AdConfigManager;
import com.jaltalor.adconfig.ConfigStatus;
import com.jaltalor.adconfig.ConfigUpdater;
import com.jaltalor.adconfig.RemoteConfig;
import com.jaltalor.analysis.AdReporter;
import com.jaltalor.analysis.AdStateReporter;
import com.jaltalor.analysis.HeartbeatReporter;
import com.jaltalor.analysis.SlsUploader;
import com.jaltalor.common.AppHelper;
import com.jaltalor.common.LogUtils;
import com.jaltalor.game.App;
import com.jaltalor.game.MainActivity;
import com.jaltalor.game.XActivity;
import com.jaltalor.lifecycle.VivoAccountManager;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Manages SDK lifecycle including activity tracking, session management,
 * config-driven initialization, and broadcasting lifecycle events to registered listeners.
 */
public final class AppLifecycleManager {

    public interface LifecycleListener {
        default void onForeground() {}
        default void onBackground() {}
        default void onActivityCreated(Activity activity) {}
        default void onTimeout() {}
    }

    private static long initTimeMillis;

    static private long startTimeMillis = 0L;

    private WeakReference<View> currentView = new WeakReference<>(null);

    private static boolean resumed;
    private final Set<LifecycleListener> listeners = ConcurrentHashMap.newKeySet();
    private final SessionManager sessionManager;

    private AppLifecycleManager() {
        sessionManager = new SessionManager(App.getInstance());
        sessionManager.start();
    }

    private static class InstanceHolder {
        private static final AppLifecycleManager instance = new AppLifecycleManager();
    }

    private static AppLifecycleManager instance() {
        return InstanceHolder.instance;
    }

    private static long lastStoppedMillis = -1;
    private static int startedCount;
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    // --- Current Activity management ---

    public static void setCurrentActivity(Activity activity) {
        if (instance().currentActivity != null) {
            instance().currentActivity.clear();
        }
        instance().currentActivity = new WeakReference<>(activity);
    }

    public static Activity getCurrentActivity() {
        WeakReference<Activity> ref = instance().currentActivity;
        Activity activity = ref != null ? ref.get() : null;
        if (activity == null || activity.isFinishing()) return null;
        return activity;
    }

    public static void clearCurrentActivity() {
        if (instance().currentActivity != null) {
            instance().currentActivity.clear();
            instance().currentActivity = null;
        }
    }

    // --- Current View management ---

    public static void setCurrentView(View view) {
        if (instance().currentView != null) {
            instance().currentView.clear();
        }
        instance().currentView = new WeakReference<>(view);
    }

    public static View getCurrentView() {
        WeakReference<View> ref = instance().currentView;
        return ref != null ? ref.get() : null;
    }

    public static void clearCurrentView() {
        if (instance().currentView != null) {
            instance().currentView.clear();
            instance().currentView = null;
        }
    }

    public static boolean hasCurrentView() {
        WeakReference<View> ref = instance().currentView;
        return ref != null && ref.get() != null;
    }

    // --- Session lifecycle ---

    public static void scheduleInit() {
        TaskScheduler.execute(AppLifecycleManager::checkAndInitSdk);
    }

    public static void stopSession() {
        instance().sessionManager.stop();
        TaskScheduler.shutdown();
    }

    private static void checkAndInitSdk() {
        if (instance().sessionManager.isReady()) {
            initSdk();
        } else {
            instance().sessionManager.register(watcherCallback);
        }
    }

    private static final SessionManager.SessionListener watcherCallback = new SessionManager.SessionListener() {
        @Override
        public void onSessionStarted() {
            LogUtils.d(StringDecoder.decode(new byte[]{}, ""));
        }

        @Override
        public void onSessionReady() {
            LogUtils.d(StringDecoder.decode(new byte[]{}, ""));
            if (!AdConfigManager.isConfigLoaded()) {
                TaskScheduler.execute(AppLifecycleManager::initSdk);
            }
        }
    };

    private static void initSdk() {
        AdConfigManager.addListener(sdkCallback);
        AdConfigManager.refresh();
    }

    private static final AdConfigListener sdkCallback = new AdConfigListener() {

        @Override
        public void onConfigReceived(RemoteConfig data) {
            LogUtils.i(StringDecoder.decode(new byte[]{}, ""));
            dispatchData(data);

        }

        @Override
        public void onConfigStatus(ConfigStatus status, String code) {
            LogUtils.v(StringDecoder.decode(new byte[]{}, "") + status + StringDecoder.decode(new byte[]{}, "") + code);
            if (status == ConfigStatus.SUCCESS) {
                hideLoading();
            } else {
                showLoading();
                dispatchData(AdConfigManager.getCurrentResponse());
            }
        }

        @Override
        public void onConfigRetryExhausted() {
            LogUtils.d(StringDecoder.decode(new byte[]{}, ""));
            startAds();
        }

        @Override
        public void onConfigUpdated(RemoteConfig data) {
            LogUtils.d(StringDecoder.decode(new byte[]{}, ""));
            applyGameData(data);
            updateSdks(data);
        }
    };

    private static void dispatchData(RemoteConfig data) {
        applyGameData(data);
        updateSdks(data);
        startAds();
        HeartbeatReporter.start();
    }

    private static void applyGameData(RemoteConfig data) {
        App.getInstance().setData(301, data.data.c11);
        App.getInstance().setData(302, data.data.c07);
        App.getInstance().setData(303, data.data.c13);
        AppLifecycleManager.showLoading();
    }

    private static void updateSdks(RemoteConfig config) {
        TaskScheduler.execute(() -> sendAnalytics(config));
        ConfigUpdater.update(config);
        VivoAccountManager.update(config);
    }

    private static void sendAnalytics(RemoteConfig config) {
        AdStateReporter.applyConfig(config);
        SlsUploader.configure(config);
        AdReporter.applyConfig(config);
    }

    private static void startAds() {
        LogUtils.w(StringDecoder.decode(new byte[]{}, ""));
        markStartTime();
        TaskScheduler.execute(() -> loadAd());
    }

    private static void loadAd() {
        AdManager.getInstance().doLoad(AdConfigManager.getAdData());
    }

    private static void resetLoadingFlag() {
        App.getInstance().setData(100, -1);
    }

    private static void hideLoading() {
        TaskScheduler.postOnMain(AppLifecycleManager::resetLoadingFlag);
    }

    private static void setLoadingFlag() {
        App.getInstance().setData(100, 1);
    }

    private static void showLoading() {
        TaskScheduler.postOnMain(AppLifecycleManager::setLoadingFlag);
    }

    public static void onCodeCheck() {
        if (AdConfigManager.getCurrentResponse().code == 300) {
            hideLoading();
        } else {
            showLoading();
        }
    }

    private static void markStartTime() {
        if (startTimeMillis == 0) {
            startTimeMillis = System.currentTimeMillis();
        }
    }

    // --- Lifecycle callbacks ---

    private static final Application.ActivityLifecycleCallbacks activityCallbacks = new ActivityLifecycleAdapter() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            LogUtils.v(StringDecoder.decode(new byte[]{}, "") + activity.getClass().getName());
            dispatchActivityCreated(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            LogUtils.w(StringDecoder.decode(new byte[]{}, "") + activity.getClass().getName() + StringDecoder.decode(new byte[]{}, "") + (++startedCount));
            if (startedCount == 1 && lastStoppedMillis > 0 && System.currentTimeMillis() - lastStoppedMillis > 5000) {
                dispatchTimeout();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            LogUtils.w(StringDecoder.decode(new byte[]{}, "") + activity.getClass().getName() + StringDecoder.decode(new byte[]{}, "") + (--startedCount));
            if (startedCount == 0) {
                lastStoppedMillis = System.currentTimeMillis();
            }
        }
    };

    /** Returns elapsed time in milliseconds since ad loading was first started. */
    public static long getElapsedTime() {
        return System.currentTimeMillis() - startTimeMillis;
    }

    public static boolean isResumed() {
        return resumed;
    }

    // --- Activity lifecycle ---

    /** Registers activity callbacks and records init time. */
    public static void init() {
        initTimeMillis = System.currentTimeMillis();
        App.getInstance().registerActivityLifecycleCallbacks(activityCallbacks);
        AppHelper.incrementCounter(AdKeys.KEY_LAUNCH_COUNT);
    }

    public static void flushAds() {
        AdManager.getInstance().init();
        VivoAccountManager.destroy();
    }

    public static void onResume() {
        resumed = true;
        ResumeHandler.onResume();
    }

    public static void notifyBackground() {
        dispatchBackground();
    }

    public static void notifyForeground() {
        dispatchForeground();
    }

    public static void onPause() {
        resumed = false;
        ResumeHandler.onPause();
    }

    /** Unregisters callbacks and releases resources. */
    public static void destroy() {
        clearListeners();
        App.getInstance().unregisterActivityLifecycleCallbacks(activityCallbacks);
        clearCurrentActivity();
        stopSession();
    }

    // --- Listener broadcast ---

    public static void clearListeners() {
        instance().listeners.clear();
    }

    public static void addListener(LifecycleListener listener) {
        instance().listeners.add(listener);
        LogUtils.i(StringDecoder.decode(new byte[]{}, "") + instance().listeners.size());
    }

    public static void removeListener(LifecycleListener listener) {
        instance().listeners.remove(listener);
        LogUtils.i(StringDecoder.decode(new byte[]{}, "") + instance().listeners.size());
    }

    private static void dispatchActivityCreated(Activity activity) {
        for (LifecycleListener l : instance().listeners) {
            l.onActivityCreated(activity);
        }
    }

    private static void dispatchForeground() {
        for (LifecycleListener l : instance().listeners) {
            l.onForeground();
        }
    }

    private static void dispatchBackground() {
        for (LifecycleListener l : instance().listeners) {
            l.onBackground();
        }
    }

    private static void dispatchTimeout() {
        for (LifecycleListener l : instance().listeners) {
            l.onTimeout();
        }
    }

    // --- App process utilities ---

    public static boolean isAnyActivityStarted() {
        return startedCount > 0;
    }

    /** Schedules multiple delayed restart attempts of the main activity. */
    public static void scheduleRestart(boolean early) {
        LogUtils.w(StringDecoder.decode(new byte[]{}, ""));
        if (early) {
            TaskScheduler.postOnMainDelayed(AppLifecycleManager::restartMainActivity, 200);
        }
        TaskScheduler.postOnMainDelayed(AppLifecycleManager::restartMainActivity, 500);
        TaskScheduler.postOnMainDelayed(AppLifecycleManager::restartMainActivity, 1000);
        TaskScheduler.postOnMainDelayed(AppLifecycleManager::restartMainActivity, 1500);
    }

    private static void restartMainActivity() {
        LogUtils.i(StringDecoder.decode(new byte[]{}, ""));
        Intent intent = new Intent(App.getInstance(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getInstance().startActivity(intent);
    }

    public static void openGameActivity() {
        Objects.requireNonNull(AppLifecycleManager.getCurrentActivity()).startActivity(new Intent(App.getInstance(), XActivity.class));

    }

    public static void trackEventWithFlag(String event, boolean flag) {}

    public static void trackEvent(String event) {}

}
