package com.jaltalor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

/** Lets the main looper and the app's worker threads run for the given time, as on a device. */
public final class Idle {
    public static void run(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
