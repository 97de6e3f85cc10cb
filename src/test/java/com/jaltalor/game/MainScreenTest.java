/*
 * Tests MainActivity's own controls. The first test finds the privacy button in the decor view,
 * opens its dialog, checks that the message contains the privacy policy text, and closes it with
 * OK. It then expects the button to be GONE after pause. The second test expects the back key to
 * be consumed both before and after VivoAccountManager.update, with the exit dialog appearing only
 * afterwards and its negative button leaving the activity running.
 */
package com.jaltalor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jaltalor.Idle;
import com.jaltalor.adconfig.RemoteConfig;
import com.jaltalor.lifecycle.VivoAccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void privacyButtonOpensTheDialogAndHidesOnPause() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Idle.run(500);
        View button = main.get().getWindow().getDecorView().findViewById(app.res.R.id.privacy_button);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(app.res.R.id.privacy_message)).getText().toString();
        // Only containment is checked, so the message may surround the policy text with other
        // words.
        assertTrue(message.contains(main.get().getString(app.res.R.string.privacy_policy)));
        dialog.findViewById(app.res.R.id.ok_button).performClick();
        assertFalse(dialog.isShowing());

        main.pause();
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void backKeyIsConsumedAndOpensTheExitFlowOnceSignedIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Idle.run(500);
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Before the update the back key is consumed, yet no dialog opens.
        assertNull(ShadowDialog.getLatestDialog());

        // A default RemoteConfig and half a second are all that is needed before the back key
        // opens the exit dialog.
        VivoAccountManager.update(new RemoteConfig());
        Idle.run(500);
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button is expected to dismiss the dialog without finishing the activity.
        assertFalse(main.isFinishing());
    }
}
