/*
 * Tests the launch screen's consent buttons. launchAndTap starts SActivity, waits three seconds,
 * checks the button is shown, taps it and waits again. Agreeing is expected to start MainActivity,
 * finish the launch screen and, on a second launch, go straight on without showing the button.
 * Disagreeing is expected to show the disagree toast, finish, and start nothing.
 */
package com.jaltalor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jaltalor.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private static Activity launchAndTap(int buttonId) {
        Activity launch = Robolectric.buildActivity(SActivity.class).setup().get();
        // The button is checked only after this wait, so it need not be visible right after setup.
        Idle.run(3000);
        View button = launch.findViewById(buttonId);
        assertTrue(button.isShown());
        button.performClick();
        Idle.run(3000);
        return launch;
    }

    @Test
    public void agreeGoesOnToTheGameScreenAndIsRemembered() {
        Activity launch = launchAndTap(app.res.R.id.agree_button);
        // getNextStartedActivity removes the intent it returns, so the later check sees only what
        // the second launch started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());

        Activity second = Robolectric.buildActivity(SActivity.class).setup().get();
        Idle.run(3000);
        View agree = second.findViewById(app.res.R.id.agree_button);
        // The second launch may lack the button entirely, so a null view passes as well as a
        // hidden one.
        assertFalse(agree != null && agree.isShown());
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void disagreeShowsTheToastAndFinishes() {
        Activity launch = launchAndTap(app.res.R.id.disagree_button);
        assertEquals(launch.getString(app.res.R.string.disagree_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(launch.isFinishing());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
