/*
 * Posts per-ad state events to a URL from app info when remote config turns the feature on.
 * applyConfig must run first, because it sets the flag and URL; until then both public methods
 * return without doing anything. Each accepted call queues postState on TaskScheduler, which
 * builds a JSON record, RC4-encrypts it and sends it asynchronously, only logging the outcome.
 */
package com.jaltalor.analysis;

import com.StringDecoder;
import com.alibaba.fastjson.JSONObject;
import com.net.http.request.HttpRequestBuilder;
import com.net.http.request.callback.HttpCallback;
import com.jaltalor.common.AppHelper;
import com.jaltalor.common.LogUtils;
import com.jaltalor.common.Rc4Cipher;
import com.jaltalor.adconfig.AdConfigManager;
import com.jaltalor.adconfig.RemoteConfig;
import com.jaltalor.lifecycle2.TaskScheduler;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * 广告状态上报管理器
 */
public final class AdStateReporter {

    /**
     * Set only by applyConfig, and true only when c01 equals exactly 1.
     */
    private static boolean enabled;
    /**
     * Stays empty until applyConfig copies the state-report URL from the app info.
     */
    private static String reportUrl = "";

    /**
     * 应用配置
     */
    public static void applyConfig(RemoteConfig config) {
        enabled = config.data.c01 == 1;
        reportUrl = AdConfigManager.getAppInfo().adStateReportUrl;
    }

    /**
     * 上报广告状态
     */
    public static void reportState(String adId, AdEvent state) {
        if (!enabled) {
            return;
        }
        // The plain variant sends an empty extra field, so both entry points produce the same set
        // of JSON keys.
        TaskScheduler.execute(() -> postState(adId, state, ""));
    }

    /**
     * 上报广告状态（包含额外信息）
     */
    public static void reportStateWithExtra(String adId, AdEvent state, String extraInfo) {
        if (!enabled) {
            return;
        }
        TaskScheduler.execute(() -> postState(adId, state, extraInfo));
    }

    private static void postState(String adId, AdEvent state, String extraInfo) {
        JSONObject jsonData = new JSONObject();
        jsonData.put(StringDecoder.decode(new byte[]{}, ""), AdConfigManager.getStoredDeviceId());
        jsonData.put(StringDecoder.decode(new byte[]{}, ""), AppHelper.getPackageName());
        jsonData.put(StringDecoder.decode(new byte[]{}, ""), adId);
        // state must be non-null, since its type field is read here on the worker thread.
        jsonData.put(StringDecoder.decode(new byte[]{}, ""), state.type);
        jsonData.put(StringDecoder.decode(new byte[]{}, ""), extraInfo);
        jsonData.put(StringDecoder.decode(new byte[]{}, ""), AppHelper.getVersionName());

        LogUtils.verbose(StringDecoder.decode(new byte[]{}, "") + jsonData.toJSONString());

        try {
            // Uses the same shared Rc4Cipher.key as AdReporter's activation payload.
            String encryptedData = Rc4Cipher.encrypt(jsonData.toJSONString(), Rc4Cipher.key,
                    StringDecoder.decode(new byte[]{}, ""));
            HttpRequestBuilder.getInstance()
                    .url(reportUrl)
                    .body(encryptedData)
                    .mediaType(MediaType.parse(StringDecoder.decode(new byte[]{}, "")))
                    .build()
                    .enqueue(new HttpCallback() {
                        @Override
                        public void onFailure(Call call, Response response, Exception e, int id) {
                            LogUtils.error(StringDecoder.decode(new byte[]{}, "") + e);
                        }

                        @Override
                        public void onSuccess(String response, int id) {
                            LogUtils.verbose(StringDecoder.decode(new byte[]{}, "") + response);
                        }
                    });
        } catch (Exception e) {
            // Any failure while encrypting or building the request is only logged, and that event
            // is dropped without retry.
            LogUtils.error(StringDecoder.decode(new byte[]{}, "") + e);
        }
    }
}
