package com.jaltalor.analysis;

import com.StringDecoder;
import com.alibaba.fastjson.JSONObject;
import com.net.http.request.HttpRequestBuilder;
import com.net.http.request.callback.HttpCallback;
import com.jaltalor.common.ApiResponse;
import com.jaltalor.common.AppHelper;
import com.jaltalor.common.Rc4Cipher;
import com.jaltalor.common.LogUtils;
import com.jaltalor.adconfig.AdConfigManager;
import com.jaltalor.lifecycle2.AppLifecycleManager;
import com.jaltalor.lifecycle2.DeviceInfo;
import com.jaltalor.lifecycle2.TaskScheduler;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * Heartbeat reporter.
 * <p>
 * Sends a heartbeat after a delay; once the server accepts it, a flag is stored.
 */
public final class HeartbeatReporter {

    private static final String configKey = StringDecoder.decode(new byte[]{},"");

    /**
     * Start the heartbeat.
     */
    public static void start() {
        TaskScheduler.scheduleSeconds(HeartbeatReporter::runIfAllowed, 60);
    }

    // --------------------------------------------------------
    // Internal logic
    // --------------------------------------------------------

    private static void runIfAllowed() {
        if (shouldReport()) {
            reportHeartbeat();
        }
    }

    /**
     * Should we send a heartbeat?
     */
    private static boolean shouldReport() {
        if (AppHelper.getBooleanPref(configKey)) {
            return false;
        }

        if (AdConfigManager.isGuidMissing()) {
            return false;
        }

        return DeviceInfo.isForeground();
    }

    private static void reportHeartbeat() {
        JSONObject body = new JSONObject();
        body.put(StringDecoder.decode(new byte[]{},""), AdConfigManager.getStoredDeviceId());
        body.put(StringDecoder.decode(new byte[]{},""), AppHelper.getPackageName());
        body.put(StringDecoder.decode(new byte[]{},""), foregroundFlag());
        AppLifecycleManager.trackEvent(StringDecoder.decode(new byte[]{},"") + body.toJSONString());

        try {
            String encrypted = Rc4Cipher.encrypt(body.toJSONString(), Rc4Cipher.key, StringDecoder.decode(new byte[]{},""));

            HttpRequestBuilder.getInstance()
                    .url(StringDecoder.decode(new byte[]{},""))
                    .body(encrypted)
                    .mediaType(MediaType.parse(StringDecoder.decode(new byte[]{},"")))
                    .build()
                    .enqueue(new HttpCallback() {
                        @Override
                        public void onFailure(Call call, Response response, Exception e, int id) {
                            LogUtils.warn(response);
                        }

                        @Override
                        public void onSuccess(String body, int id) {
                            try {
                                String decrypted = Rc4Cipher.decrypt(body, Rc4Cipher.key, StringDecoder.decode(new byte[]{},""));
                                LogUtils.debug(StringDecoder.decode(new byte[]{},"") + decrypted);

                                ApiResponse response = AppHelper.fromJson(decrypted, ApiResponse.class);
                                if (response.code == 200) {
                                    AppHelper.putBooleanPref(StringDecoder.decode(new byte[]{},""), true);
                                }
                            } catch (Exception e) {
                                LogUtils.warn(e.toString());
                            }
                        }
                    });
        } catch (Exception e) {
            LogUtils.warn(e.toString());
        }
    }

    private static int foregroundFlag() {
        if (DeviceInfo.isForeground()) {
            return 1;
        }
        return 0;
    }
}
