package com.jaltalor.adconfig;

import com.StringDecoder;
import com.petterp.floatingx.assist.FxAdsorbDirection;
import com.petterp.floatingx.assist.FxGravity;
import com.jaltalor.ad.AdKeys;
import com.jaltalor.common.AppHelper;
import com.jaltalor.common.LogUtils;
import com.jaltalor.lifecycle2.DeviceInfo;
import com.jaltalor.game.App;

import java.util.concurrent.atomic.AtomicInteger;

public final class ConfigUpdater {
    public static final class PrivacyConsent {
        public static boolean isConsentGiven() {
            return AppHelper.getBooleanPref(AdKeys.KEY_PRIVACY_AGREED);
        }

        public static void giveConsent() {
            AppHelper.putBooleanPref(AdKeys.KEY_PRIVACY_AGREED, true);
        }
    }

    public static final class AdFlags {
        public static final String label = StringDecoder.decode(new byte[]{}, "");
        public static volatile int interstitialCount = 0;
        public static volatile int rewardCount = 0;
        public static volatile int bannerMode = 0;
        public static volatile int splashMode = 0;
        public static volatile int nativeMode = 0;

        public static boolean isSplashMode() {
            return splashMode == 1;
        }

        public static boolean isNativeMode() {
            return nativeMode == 1;
        }

        public static boolean isBannerMode() {
            return bannerMode == 1;
        }

        public static boolean hasRewards() {
            return rewardCount > 0;
        }

        public static boolean hasInterstitials() {
            return interstitialCount > 0;
        }

    }

    public static final class CounterState {
        public static AtomicInteger counter = new AtomicInteger();
        public static volatile int flag = 0;

        public static boolean isCounterOne() {
            return counter.get() == 1;
        }

    }

    public static final class SplashState {
        public static volatile int intervalSeconds;

        public static boolean isActive() {
            return intervalSeconds > 0;
        }

        public static int computeOffset() {
            return OffsetCalc.compute(DeviceInfo.screenWidth, 0, false, 1, false);
        }

        public static int computeSideOffset() {
            return OffsetCalc.compute(DeviceInfo.screenHeight, 180, false, 3, true);
        }
    }

    public static final class InterstitialState {
        public static volatile int intervalSeconds;

        public static boolean isActive() {
            return intervalSeconds > 0;
        }
    }

    public static final class ActiveState {
        public static volatile int active;

        public static boolean isActive() {
            return active != 0;
        }
    }

    private static final class OffsetCalc {
        // Returns either a share of the dimension or a dp offset, measured from the start (reverse) or from the end
        public static int compute(int dimension, int dpOffset, boolean isPadding, int divisor, boolean reverse) {
            if (isPadding) {
                int segment = (divisor == 0) ? 0 : dimension / divisor;
                return reverse ? segment : dimension - segment;
            }
            int scaled = AppHelper.dpToPx(App.getContext(), dpOffset);
            return reverse ? scaled : dimension - scaled;
        }
    }

    public static final class BottomOffset {
        public static int compute() {
            return OffsetCalc.compute(DeviceInfo.screenHeight, 120, false, 2, true);
        }
    }

    public static final class FloatingPosition {
        public static final FxGravity gravity = FxGravity.RIGHT_OR_TOP;
        public static final FxAdsorbDirection adsorbDirection = FxAdsorbDirection.LEFT_OR_RIGHT;

        public static int computeTopOffset() {
            return OffsetCalc.compute(DeviceInfo.screenWidth, 0, false, 1, false);
        }

        public static int computeSideOffset() {
            return OffsetCalc.compute(DeviceInfo.screenHeight, 130, false, 1, true);
        }
    }


    public static void update(RemoteConfig config) {
        LogUtils.log(StringDecoder.decode(new byte[]{}, "") + config);
        InterstitialState.intervalSeconds = config.data.c03;
        ActiveState.active = config.data.c04;
        SplashState.intervalSeconds = config.data.c05;
        AdFlags.bannerMode = config.data.c06;
        AdFlags.splashMode = config.data.c08;
        AdFlags.interstitialCount = config.data.c09;
        AdFlags.nativeMode = config.data.c13;
        AdFlags.rewardCount = config.data.c12;
        CounterState.flag = config.data.c07;
        CounterState.counter = new AtomicInteger(config.data.c10);
    }
}
