package com.jaltalor.lifecycle;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.jaltalor.Idle;
import com.jaltalor.adconfig.RemoteConfig;
import com.jaltalor.game.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void configWithoutConsentKeepsTheUserSignedOutUntilAConfigAllowsIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RemoteConfig config = new RemoteConfig();
        config.data.c14 = 2;
        VivoAccountManager.update(config);
        Idle.run(6000);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(ShadowDialog.getLatestDialog());

        config.data.c14 = 0;
        VivoAccountManager.update(config);
        Idle.run(500);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
