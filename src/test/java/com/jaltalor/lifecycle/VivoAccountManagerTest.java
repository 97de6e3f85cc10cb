/*
 * Tests VivoAccountManager's sign-in and exit handling, reading static fields of AdReporter and
 * VivoUnionSDK by reflection. consent() builds a config with only c14 set. exitDialog() clears
 * ShadowDialog, calls exit and returns the dialog that opened, or null. The test steps through c14
 * values and the key32 counter and checks when the access token reaches AdReporter. It then
 * confirms destroy stops tryStart, fires a logout on the captured callback, and expects a new
 * callback after six seconds. It ends with the exit confirmation killing the process.
 */
package com.jaltalor.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;

import com.jaltalor.Idle;
import com.jaltalor.ad.AdKeys;
import com.jaltalor.adconfig.RemoteConfig;
import com.jaltalor.analysis.AdReporter;
import com.jaltalor.common.AppHelper;
import com.jaltalor.game.MainActivity;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VivoAccountManagerTest {

    private static RemoteConfig consent(int c14) {
        RemoteConfig config = new RemoteConfig();
        config.data.c14 = c14;
        return config;
    }

    /** The exit dialog opens only when signed in; returns it, or null. */
    private static AlertDialog exitDialog(Activity activity) {
        // Reset first so a dialog from an earlier step is not mistaken for one opened by this exit
        // call.
        ShadowDialog.reset();
        VivoAccountManager.exit(activity);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void signInFollowsConsentRestartsAfterLogoutAndExitConfirmKills() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Idle.run(500);

        VivoAccountManager.update(consent(2));
        Idle.run(500);
        // With c14 set to 2 nothing signs in: no exit dialog and no access token.
        assertNull(exitDialog(main));
        assertNull(ReflectionHelpers.getStaticField(AdReporter.class, "accessToken"));

        // Precondition: key32 is at most 1, and with c14 = 1 that still gives no dialog. The
        // increment below is what makes the next update sign in.
        assertTrue(AppHelper.getIntPref(AdKeys.key32) <= 1);
        VivoAccountManager.update(consent(1));
        Idle.run(500);
        assertNull(exitDialog(main));

        AppHelper.incrementCounter(AdKeys.key32);
        VivoAccountManager.update(consent(1));
        Idle.run(500);
        // the channel info (null from the stand-in) is handed on as the access token
        assertEquals("", ReflectionHelpers.getStaticField(AdReporter.class, "accessToken"));
        AlertDialog exit = exitDialog(main);
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Idle.run(200);
        // The negative button leaves the process alive.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // released: no start until the next config update
        VivoAccountManager.destroy();
        // A token set after destroy survives tryStart, which shows that no sign-in ran to
        // overwrite it.
        AdReporter.setAccessToken("kept");
        VivoAccountManager.tryStart();
        Idle.run(300);
        assertEquals("kept", ReflectionHelpers.getStaticField(AdReporter.class, "accessToken"));

        // The callback registered by the last sign-in. A logout through it is expected to block
        // the exit dialog until a later sign-in registers a different callback, six seconds on.
        VivoAccountCallback first = ReflectionHelpers.getStaticField(VivoUnionSDK.class, "accountCallback");
        first.onVivoAccountLogout(0);
        assertNull(exitDialog(main));
        Idle.run(6000);
        assertNotSame(first, ReflectionHelpers.getStaticField(VivoUnionSDK.class, "accountCallback"));
        // Confirming the exit is expected to kill this process, as seen through ShadowProcess.
        exitDialog(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Idle.run(200);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
