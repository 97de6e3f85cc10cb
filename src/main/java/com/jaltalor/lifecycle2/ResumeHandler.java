package com.jaltalor.lifecycle2;

/**
 * Tells foreground from background: a pause not followed by a resume within a short grace
 * period (an activity switch) sends the app to the background; the next resume brings it back.
 */
final class ResumeHandler {

    private static final long BACKGROUND_DELAY_MILLIS = 1000;
    private static boolean foreground;
    private static int pauseCount;

    private ResumeHandler() {}

    static synchronized void onResume() {
        pauseCount++;
        if (!foreground) {
            foreground = true;
            AppLifecycleManager.notifyForeground();
        }
    }

    static synchronized void onPause() {
        int pause = ++pauseCount;
        TaskScheduler.postOnMainDelayed(() -> checkBackground(pause), BACKGROUND_DELAY_MILLIS);
    }

    private static synchronized void checkBackground(int pause) {
        if (pause == pauseCount && foreground) {
            foreground = false;
            AppLifecycleManager.notifyBackground();
        }
    }

    static synchronized boolean isForeground() {
        return foreground;
    }
}
