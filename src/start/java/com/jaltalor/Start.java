/*
 * Runs the app under Robolectric from a plain main method. main stores the consent choice as a
 * system property, runs run() with JUnitCore, prints failure traces and exits with 0 on success or
 * 1 otherwise. run() builds the launch activity, advances the main looper and prints the visible
 * text views. It then taps the agree or disagree button if that button is visible. Finally it
 * prints any toast, whether the launch screen is finishing and, if another activity was started,
 * that activity's visible text.
 */
package com.jaltalor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltalor.game.SActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Starts the app under Robolectric as the system would: the App from the manifest, then the launcher
 * activity. A user then agrees (or, with the argument "disagree", disagrees) on the consent screen.
 * Prints what the screen shows and the log.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        // Robolectric loads this class again in its own class loader, so the choice travels as a system property
        System.setProperty("start.disagree", String.valueOf(args.length > 0 && args[0].equals("disagree")));
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() {
        ShadowLog.stream = System.out;
        // setup() takes the activity through create, start, post-create, resume and visible, as
        // the system does at launch.
        ActivityController<SActivity> launch = Robolectric.buildActivity(SActivity.class).setup();
        idle(3000);
        show("Launch screen", launch.get());
        Activity top = launch.get();
        int id = Boolean.getBoolean("start.disagree") ? app.res.R.id.disagree_button : app.res.R.id.agree_button;
        View button = top.findViewById(id);
        // A missing or hidden button is not tapped, and the run goes on to report the screen as it
        // stands.
        if (button != null && button.isShown()) {
            System.out.println("== The user taps " + ((TextView) button).getText());
            button.performClick();
            idle(3000);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        System.out.println("Launch screen finishing: " + top.isFinishing());
        Intent next = shadowOf(top).getNextStartedActivity();
        if (next != null) {
            // The recorded intent is turned into a real activity here, because Robolectric only
            // records start requests and does not launch them.
            Activity main = Robolectric.buildActivity(activityClass(next), next).setup().get();
            idle(3000);
            show("Next screen", main);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void idle(long millis) {
        // Advances the main looper's clock in 100 ms steps, so 3000 runs 30 steps, with a 10 ms
        // real sleep after each that gives other threads wall-clock time.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static void show(String title, Activity activity) {
        System.out.println("== " + title + ": " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // Hidden views and their whole subtrees are skipped. Every visible TextView prints with
        // the same indent however deep it sits, since the indent is never extended.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
