package com.jaltalor.lifecycle;

import android.app.Activity;

import com.StringDecoder;
import com.jaltalor.ad.AdKeys;
import com.jaltalor.adconfig.RemoteConfig;
import com.jaltalor.analysis.AdReporter;
import com.jaltalor.common.AppHelper;
import com.jaltalor.common.LogUtils;
import com.jaltalor.game.App;
import com.jaltalor.lifecycle2.AppLifecycleManager;
import com.jaltalor.lifecycle2.DeviceInfo;
import com.jaltalor.lifecycle2.TaskScheduler;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

/**
 * vivo 账号登录管理器
 * <p>
 * 职责：
 * - 管理vivo SDK的隐私协议同意回调（onPrivacyAgreed）
 * - 管理vivo SDK的用户登录流程（login）
 * - 监听配置更新事件，自动处理隐私协议同意
 * - 启动5秒延迟登录（如果用户已同意）
 */
public final class VivoAccountManager {

    private static volatile boolean privacyReady = false;
    private static volatile boolean consentGranted = true;
    private static volatile boolean loginInProgress = false;
    private static volatile boolean loggedIn = false;

    /**
     * 重新启动登录流程
     * <p>
     * 当登出成功或取消登录后调用，5秒后重新尝试登录。
     */
    static void restartLogin() {
        scheduleLogin();
    }

    public static void update(RemoteConfig config) {
        int c14 = config.data.c14;
        if (c14 == 2) {
            consentGranted = false;
        } else {
            if (c14 == 1) {
                consentGranted = (AppHelper.getIntPref(AdKeys.key32) > 1);
            } else if (c14 == 0) {
                consentGranted = true;
            }
        }
        privacyReady = true;
        tryStart();
    }

    public static void tryStart() {
        if (!privacyReady)
            return;

        if (!consentGranted)
            return;

        if (AppLifecycleManager.getCurrentActivity() == null)
            return;

        LogUtils.i(StringDecoder.decode(new byte[]{}, ""));
        VivoUnionSDK.onPrivacyAgreed(App.getInstance());

        VivoUnionSDK.getChannelInfo(VivoAccountManager::onChannelInfo);

        startLogin();
    }

    private static void onChannelInfo(String channelInfo) {
        LogUtils.d(StringDecoder.decode(new byte[]{}, "") + channelInfo);

        AdReporter.setAccessToken(channelInfo == null ? "" : channelInfo);
    }

    private static void startLogin() {
        if (loggedIn || loginInProgress)
            return;
        if (DeviceInfo.isPlatformA) {
            return;
        }
        loginInProgress = true;

        LogUtils.i(StringDecoder.decode(new byte[]{}, ""));
        VivoUnionSDK.registerAccountCallback(AppLifecycleManager.getCurrentActivity(), new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String openID, String authToken, String userName) {
                consentGranted = false;
                loginInProgress = false;
                loggedIn = true;
                // 令牌不写入日志
                LogUtils.d(StringDecoder.decode(new byte[]{}, "") + openID + StringDecoder.decode(new byte[]{}, "") + "***" + StringDecoder.decode(new byte[]{}, "") + userName);
            }

            @Override
            public void onVivoAccountLogout(int code) {
                consentGranted = true;
                loginInProgress = false;
                loggedIn = false;

                restartLogin();
                LogUtils.d(StringDecoder.decode(new byte[]{}, "") + code);
            }

            @Override
            public void onVivoAccountLoginCancel() {
                consentGranted = true;
                loginInProgress = false;
                restartLogin();
                LogUtils.d(StringDecoder.decode(new byte[]{}, ""));
            }
        });

        VivoUnionSDK.login(AppLifecycleManager.getCurrentActivity());
    }

    private static void scheduleLogin() {
        LogUtils.v(StringDecoder.decode(new byte[]{}, ""));
        TaskScheduler.scheduleSeconds(VivoAccountManager::loginIfConsented, 5);
    }

    private static void loginIfConsented() {

        if (consentGranted) {
            startLogin();
        }
    }

    /**
     * 已登录时通过vivo退出弹窗退出游戏
     *
     */
    public static void exit(Activity activity) {
        if (DeviceInfo.isPlatformA) {
            return;
        }
        if (loggedIn) {
            VivoUnionSDK.exit(activity, new VivoExitCallback() {
                @Override
                public void onExitConfirm() {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }

                @Override
                public void onExitCancel() {

                }
            });

        }
    }

    /**
     * 释放登录流程：下一次配置更新重新开始
     */
    public static void destroy() {
        privacyReady = false;
        loginInProgress = false;
    }
}
