/*
 * Sends a one-time activation report in two stages, and stops for good once a stored pref records
 * success. applyConfig arms it from remote config. scheduleReport hands tryReport to
 * TaskScheduler, and tryReport counts calls until the configured threshold is reached. sendReport
 * then posts an RC4-encrypted device, package and version payload, decrypts the reply into an
 * AuthResponse and passes two of its fields to reportAdvertiser. reportAdvertiser posts a plain
 * JSON body to a URL built from those fields. The shared static state should be filled by
 * applyConfig and setAccessToken before scheduling.
 */
package com.jaltalor.analysis;

import android.text.TextUtils;

import com.StringDecoder;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.net.http.request.HttpRequestBuilder;
import com.net.http.request.callback.HttpCallback;
import com.jaltalor.ad.AdKeys;
import com.jaltalor.common.AppHelper;
import com.jaltalor.common.LogUtils;
import com.jaltalor.common.Rc4Cipher;
import com.jaltalor.adconfig.AdConfigManager;
import com.jaltalor.adconfig.RemoteConfig;
import com.jaltalor.lifecycle2.AppLifecycleManager;
import com.jaltalor.lifecycle2.TaskScheduler;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * SDK 激活上报管理器
 */
public final class AdReporter {

    /**
     * Secret taken from remote config. tryReport exits early while it is empty, and
     * reportAdvertiser writes it into the request body.
     */
    private static volatile String reportSecret;
    /**
     * Written only through setAccessToken. reportAdvertiser refuses to send while it is empty.
     */
    private static volatile String accessToken;
    /**
     * Number of counted attempts needed before a report is sent. applyConfig treats zero or less
     * as disabled.
     */
    private static volatile int retryLimit;
    private static volatile boolean enabled;
    /**
     * Counts tryReport calls that passed the secret and pref checks. It is never reset, so once
     * past the threshold every later call sends again until the success pref is stored.
     */
    private static final AtomicInteger attemptCounter = new AtomicInteger();

    /**
     * 应用配置
     */
    public static void applyConfig(RemoteConfig config) {
        // config and config.data must be non-null, or this line throws.
        reportSecret = config.data.ds;
        retryLimit = config.data.c00;
        // For example, c00 = 3 enables reporting, while c00 = 0 or a negative value leaves it off,
        // so scheduleReport returns at once.
        enabled = retryLimit > 0;
    }

    /**
     * 设置访问令牌
     */
    public static void setAccessToken(String token) {
        accessToken = token;
    }

    /**
     * 调度上报任务
     */
    public static void scheduleReport() {
        if (!enabled) {
            return;
        }
        // The check and send run on TaskScheduler, not on the caller's thread.
        TaskScheduler.execute(AdReporter::tryReport);
    }

    private static void tryReport() {
        if (TextUtils.isEmpty(reportSecret)) {
            return;
        }

        // Once success has been stored, reporting switches itself off so that later scheduleReport
        // calls return immediately.
        if (AppHelper.getBooleanPref(AdKeys.KEY_ACTIVE_REPORTED)) {
            enabled = false;
            AppLifecycleManager.trackEvent(StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // 未达到次数阈值时只记录当前次数
        int current = attemptCounter.incrementAndGet();
        // With retryLimit 3, calls 1 and 2 only log the count and call 3 onward sends.
        // attemptCounter.get() in the message may already be higher if another thread incremented
        // in between.
        if (current < retryLimit) {
            String cacheMsg = String.format(Locale.getDefault(), StringDecoder.decode(new byte[]{}, ""),
                    attemptCounter.get(), retryLimit);
            AppLifecycleManager.trackEvent(cacheMsg);
            return;
        }

        sendReport();
    }

    private static void sendReport() {
        JSONObject jsonData = new JSONObject();
        jsonData.put(StringDecoder.decode(new byte[]{}, ""), AdConfigManager.getStoredDeviceId());
        jsonData.put(StringDecoder.decode(new byte[]{}, ""), AppHelper.getPackageName());
        jsonData.put(StringDecoder.decode(new byte[]{}, ""), AppHelper.getVersionName());

        AppLifecycleManager.trackEvent(StringDecoder.decode(new byte[]{}, "") + jsonData.toJSONString());

        try {
            // Encrypts the payload with the shared Rc4Cipher.key. Only
            // UnsupportedEncodingException is caught here.
            String encryptedData = Rc4Cipher.encrypt(jsonData.toJSONString(), Rc4Cipher.key,
                    StringDecoder.decode(new byte[]{}, ""));
            LogUtils.info(StringDecoder.decode(new byte[]{}, "") + encryptedData);

            // The request is asynchronous and nothing here retries it, so a failed send waits for
            // the next scheduleReport call.
            HttpRequestBuilder.getInstance()
                    .url(AdConfigManager.getAppInfo().adActiveUrl)
                    .body(encryptedData)
                    .mediaType(MediaType.parse(StringDecoder.decode(new byte[]{}, "")))
                    .build()
                    .enqueue(new HttpCallback() {
                        @Override
                        public void onFailure(Call call, Response response, Exception e, int id) {
                            LogUtils.error(response);
                        }

                        @Override
                        public void onSuccess(String response, int id) {
                            try {
                                // The reply is expected to be RC4-encrypted with the same key. Any
                                // decrypt or parse error is logged by the catch below, and the
                                // second stage is skipped.
                                String decrypted = Rc4Cipher.decrypt(response, Rc4Cipher.key,
                                        StringDecoder.decode(new byte[]{}, ""));
                                LogUtils.debug(StringDecoder.decode(new byte[]{}, "") + decrypted);
                                AuthResponse authResult = AppHelper.fromJsonOptions(decrypted, AuthResponse.class, true);
                                // The reply's accessToken becomes placementId for the second
                                // request. It is separate from the stored accessToken field, which
                                // is sent in the body.
                                reportAdvertiser(authResult.accessToken, authResult.advertiserId);
                            } catch (Exception e) {
                                LogUtils.error(e.toString());
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            LogUtils.error(e.toString());
        }
    }

    private static void reportAdvertiser(String placementId, String advertiserId) {
        // Both values from the first reply are required, and they are logged when either is
        // missing.
        if (TextUtils.isEmpty(placementId) || TextUtils.isEmpty(advertiserId)) {
            LogUtils.error(StringDecoder.decode(new byte[]{}, "") + placementId
                    + StringDecoder.decode(new byte[]{}, "") + advertiserId);
            return;
        }

        if (TextUtils.isEmpty(accessToken)) {
            LogUtils.error(StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        JSONObject jsonData = new JSONObject();
        jsonData.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        jsonData.put(StringDecoder.decode(new byte[]{}, ""), reportSecret);
        jsonData.put(StringDecoder.decode(new byte[]{}, ""), AppHelper.getPackageName());

        JSONArray cuidArray = new JSONArray();
        JSONObject cuidData = new JSONObject();
        cuidData.put(StringDecoder.decode(new byte[]{}, ""), AdConfigManager.getStoredGuid());
        cuidData.put(StringDecoder.decode(new byte[]{}, ""), AdConfigManager.getStoredDeviceId());
        cuidData.put(StringDecoder.decode(new byte[]{}, ""), accessToken);
        cuidData.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        // Millisecond timestamp taken when the body is built, separate from the one used in the
        // URL.
        cuidData.put(StringDecoder.decode(new byte[]{}, ""), System.currentTimeMillis());
        cuidArray.add(cuidData);

        jsonData.put(StringDecoder.decode(new byte[]{}, ""), cuidArray);
        LogUtils.info(StringDecoder.decode(new byte[]{}, "") + jsonData.toJSONString());

        String sysCode = StringDecoder.decode(new byte[]{}, "");
        // Nonce is a random UUID with the decoded regex pattern stripped out by replaceAll.
        String nonce = UUID.randomUUID().toString().replaceAll(StringDecoder.decode(new byte[]{}, ""), "");
        long timestamp = System.currentTimeMillis();
        // The URL comes from a decoded format template filled with sysCode, placementId,
        // millisecond timestamp, nonce and advertiserId, in that order.
        String requestUrl = String.format(Locale.getDefault(), StringDecoder.decode(new byte[]{}, ""),
                sysCode, placementId, timestamp, nonce, advertiserId);

        try {
            String reportData = jsonData.toJSONString();
            LogUtils.info(StringDecoder.decode(new byte[]{}, "") + reportData);
            HttpRequestBuilder.getInstance().url(requestUrl).body(reportData)
                    .header(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""))
                    .build().enqueue(new HttpCallback() {
                @Override
                public void onFailure(Call call, Response response, Exception e, int id) {
                    LogUtils.error(e);
                }

                @Override
                public void onSuccess(String response, int id) {
                    LogUtils.debug(StringDecoder.decode(new byte[]{}, "") + response);
                    AuthResponse authResponse = AppHelper.fromJson(response, AuthResponse.class);
                    // Only code 0 counts as done. Storing the pref is what makes tryReport disable
                    // reporting on later runs. Any other code is just logged, so a later schedule
                    // tries again.
                    if (authResponse.code == 0) {
                        AppLifecycleManager.trackEvent(StringDecoder.decode(new byte[]{}, ""));
                        AppHelper.putBooleanPref(AdKeys.KEY_ACTIVE_REPORTED, true);
                    } else {
                        LogUtils.error(authResponse.message);
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.error(e.toString());
        }
    }
}
