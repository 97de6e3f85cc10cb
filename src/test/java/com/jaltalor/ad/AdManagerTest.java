/*
 * Drives the ad flow end to end under Robolectric. start() brings up MainActivity with the SDK
 * started, records each non-FrameLayout view added to or removed from the content view, then
 * applies a RemoteConfig and hands its ids to AdManager. The first test advances simulated time
 * with Idle.run through the splash, a pause and resume, pooled reward and interstitial tasks, the
 * native view's removal and a reward that never displays. It asserts on the recorded views, pool
 * sizes, the message sent to UnityPlayer and the slot events that record() collects. The second
 * test checks that a reward task with no ad starts XActivity and fails.
 */
package com.jaltalor.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jaltalor.Idle;
import com.jaltalor.ad.chain.AdSlot;
import com.jaltalor.ad.chain.NativeAdTask;
import com.jaltalor.ad.chain.RewardAdTask;
import com.jaltalor.ad.config.InterstitialConfig;
import com.jaltalor.ad.config.NativeConfig;
import com.jaltalor.ad.config.RewardConfig;
import com.jaltalor.ad.item.FloatIconAd;
import com.jaltalor.ad.vivo.InterstitialAdShower;
import com.jaltalor.ad.vivo.RewardVideoController;
import com.jaltalor.adconfig.AdConfigManager;
import com.jaltalor.adconfig.ConfigUpdater;
import com.jaltalor.adconfig.RemoteConfig;
import com.jaltalor.game.MainActivity;
import com.jaltalor.game.XActivity;
import com.jaltalor.lifecycle.AdInitializer;
import com.unity3d.player.UnityPlayer;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /**
     * Views are compared by identity and in order. Copy-on-write lists let the test read them
     * while callbacks keep adding.
     */
    private final List<View> added = new CopyOnWriteArrayList<>();
    private final List<View> removed = new CopyOnWriteArrayList<>();
    /**
     * Each entry is a slot name followed by "ready", "done" or the failing SlotState, as written
     * by record().
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    /** The game screen in front, the ad SDK started, then the config applied as the app does. */
    private ActivityController<MainActivity> start(RemoteConfig config) {
        AdConfigManager.getAppInfo().mediaId = "media";
        AdInitializer.init();
        // The hierarchy listener is attached only after setup(), so views added while the activity
        // is being set up are never recorded.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewGroup) main.get().findViewById(android.R.id.content)).setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
                    // the privacy float button (a FrameLayout) comes and goes with pause and resume
                    public void onChildViewAdded(View parent, View child) { if (child.getClass() != FrameLayout.class) added.add(child); }
                    public void onChildViewRemoved(View parent, View child) { if (child.getClass() != FrameLayout.class) removed.add(child); }
                });
        // Lets startup work settle for 300 ms before the config is applied.
        Idle.run(300);
        // The config is applied first, and only then are its ad ids passed to AdManager to load.
        ConfigUpdater.update(config);
        AdManager.getInstance().doLoad(config.adData);
        return main;
    }

    /**
     * Turns each slot callback into a text event. For example, record("reward") adds "reward done"
     * on success, and "reward LOADED" on an error whose state is LOADED.
     */
    private AdSlot.SlotListener record(String name) {
        return new AdSlot.SlotListener() {
            public void onReady(AdSlot slot) { events.add(name + " ready"); }
            public void onSuccess(AdSlot slot) { events.add(name + " done"); }
            public void onError(AdSlot slot, AdSlot.SlotState state) { events.add(name + " " + state); }
        };
    }

    @Test
    public void configFillsThePoolsAndEachAdLoadsShowsAndCloses() {
        RemoteConfig config = new RemoteConfig();
        config.data.c03 = 60;
        // One id for each ad kind: the kp, xftb, ys, jl and cp arrays get a splash, icon, native,
        // reward and interstitial id in that order.
        config.adData.kpIds = new String[]{"splash"};
        config.adData.xftbIds = new String[]{"icon"};
        config.adData.ysIds = new String[]{"native"};
        config.adData.jlIds = new String[]{"reward"};
        config.adData.cpIds = new String[]{"interstitial"};
        ActivityController<MainActivity> main = start(config);

        // splash: shown over the game at once, over after its five seconds
        Idle.run(1000);
        // After one second exactly one view, the splash, has been added, and none has been removed
        // yet.
        assertEquals(1, added.size());
        assertTrue(removed.isEmpty());
        Idle.run(5000);
        // List equality needs the same views in the same order, so this holds only when every
        // added view has been removed again.
        assertEquals(added, removed);

        // the player leaves while the float icon (10 s) and native (20 s) loaders wait; the pools fill meanwhile
        main.pause();
        Idle.run(15000);
        // Still only the splash: nothing new is shown while paused, though both pools fill to 3
        // and 9 in that time.
        assertEquals(1, added.size());
        assertEquals(3, InterstitialConfig.getInstance().size());
        assertEquals(9, NativeConfig.getInstance().size());

        // back in the game: the icon and the native view show, and the icon stays
        main.resume();
        Idle.run(1000);
        // Resume adds the icon and the native view in either order, so the next two statements
        // tell them apart by checking for VivoNativeExpressView.
        assertEquals(3, added.size());
        View nativeView = added.get(1) instanceof VivoNativeExpressView ? added.get(1) : added.get(2);
        View icon = added.get(1) == nativeView ? added.get(2) : added.get(1);
        assertTrue(nativeView.isAttachedToWindow());
        assertTrue(icon.isAttachedToWindow());
        // The only removal so far is the splash.
        assertEquals(1, removed.size());

        // reward from its pool: shown, closed, rewarded, and the pool fills again
        UnityPlayer.sentMessages.clear();
        // Taking an ad for the reward task drops the InterstitialConfig pool from 3 to 2. A later
        // check expects it back at 3.
        RewardAdTask reward = new RewardAdTask(InterstitialConfig.getInstance().take(), new RewardVideoController(), true);
        assertEquals(2, InterstitialConfig.getInstance().size());
        reward.setListener(record("reward"));
        reward.start();
        // interstitial: loaded, shown, closed by the user
        UnifiedVivoInterstitialAd[] shown = new UnifiedVivoInterstitialAd[1];
        // The anonymous shower keeps the shown ad so the test can close it as a user would.
        // Calling super first keeps the shower's own handling of the show.
        NativeAdTask interstitial = new NativeAdTask(RewardConfig.getInstance().createAd(), new InterstitialAdShower() {
            @Override
            public void onAdShown(UnifiedVivoInterstitialAd ad) {
                super.onAdShown(ad);
                shown[0] = ad;
            }
        });
        interstitial.setListener(record("interstitial"));
        interstitial.start();
        Idle.run(1000);
        // The finished reward is expected to send "200,0" to the game through Game.SetData.
        assertEquals("200,0", UnityPlayer.sentMessages.get("Game.SetData"));
        // Sorted because both tasks run at once, so their callbacks can arrive in either order.
        assertEquals(List.of("interstitial ready", "reward done"), events.stream().sorted().toList());
        shown[0].close();
        Idle.run(1000);
        assertTrue(events.contains("interstitial done"));

        // the native view is taken down after its seven seconds
        Idle.run(6500);
        // Two removals now, the splash and the native view, while the icon stays attached.
        assertEquals(2, removed.size());
        assertTrue(removed.contains(nativeView));
        assertEquals(3, InterstitialConfig.getInstance().size());

        // a reward whose display never starts fails after three seconds; an icon never shown is destroyed quietly
        RewardAdTask stuck = new RewardAdTask(InterstitialConfig.getInstance().take(), new RewardVideoController() {
            @Override
            public void showAd(UnifiedVivoRewardVideoAd ad) {
            }
        }, true);
        stuck.setListener(record("stuck"));
        stuck.start();
        Idle.run(3500);
        assertTrue(events.contains("stuck " + AdSlot.SlotState.LOADED));
        // A FloatIconAd that was never loaded or shown. destroy() only has to return without
        // throwing.
        new FloatIconAd("unused").destroy();
    }

    @Test
    public void aRewardWithNoAdOpensTheGameScreenAndFails() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The ad is null. The task is expected to start XActivity from the game screen and report
        // FAILED as its only event.
        RewardAdTask reward = new RewardAdTask(null, new RewardVideoController(), true);
        reward.setListener(record("reward"));
        reward.start();
        assertEquals(XActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(List.of("reward " + AdSlot.SlotState.FAILED), events);
    }
}
