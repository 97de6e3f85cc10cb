package com.jaltalor.lifecycle;

import com.StringDecoder;
import com.jaltalor.adconfig.AdConfigManager;
import com.jaltalor.common.LogUtils;
import com.jaltalor.common.PermissionHelper;
import com.jaltalor.game.App;
import com.jaltalor.lifecycle2.AppLifecycleManager;
import com.jaltalor.lifecycle2.DeviceInfo;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * 广告SDK初始化管理器
 * <p>
 * 职责：
 * - 仅 C 渠道由本类负责 Vivo 广告初始化
 */
public final class AdInitializer {

    private static volatile boolean initialized = false;

    public static void init() {
        if (DeviceInfo.isPlatformC) {
            initAds();
        }
    }

    private static void initAds() {
        LogUtils.v(StringDecoder.decode(new byte[]{}, ""));
        VAdConfig adConfig = new VAdConfig.Builder()
                .setMediaId(AdConfigManager.getAppInfo().mediaId)
                .setDebug(false)
                .setCustomController(new VCustomController() {

                    @Override
                    public boolean isCanUseLocation() {
                        return PermissionHelper.checkAndQueue(AppLifecycleManager.getCurrentActivity(), StringDecoder.decode(new byte[]{}, ""));
                    }

                    @Override
                    public String getImei() {
                        return null;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return PermissionHelper.checkAndQueue(AppLifecycleManager.getCurrentActivity(), StringDecoder.decode(new byte[]{}, ""));
                    }

                    @Override
                    public boolean isCanUseMac() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return true;
                    }

                    @Override
                    public boolean isCanUseApplist() {

                        return AppLifecycleManager.isAnyActivityStarted();
                    }

                    @Override
                    public VLocation getLocation() {
                        return null;
                    }

                    @Override
                    public boolean isCanUseIp() {
                        return true;
                    }
                })
                .build();

        VivoAdManager.getInstance().init(App.getInstance(), adConfig, new VInitCallback() {
            @Override
            public void suceess() {
                LogUtils.d(StringDecoder.decode(new byte[]{}, ""));
                initialized = true;
            }

            @Override
            public void failed(VivoAdError vivoAdError) {
                LogUtils.d(StringDecoder.decode(new byte[]{}, "") + vivoAdError);
            }
        });
    }
}
