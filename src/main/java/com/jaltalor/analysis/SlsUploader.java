package com.jaltalor.analysis;

import android.text.TextUtils;

import com.StringDecoder;
import com.alibaba.fastjson.JSONObject;
import com.net.http.request.HttpRequestBuilder;
import com.net.http.request.callback.HttpCallback;
import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerCallback;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;
import com.jaltalor.ad.AdEvent;
import com.jaltalor.common.AppHelper;
import com.jaltalor.common.Rc4Cipher;
import com.jaltalor.common.LogUtils;
import com.jaltalor.adconfig.AdConfigManager;
import com.jaltalor.adconfig.RemoteConfig;
import com.jaltalor.game.App;
import com.jaltalor.lifecycle2.TaskScheduler;

import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * SLS (Log Service) uploader with dynamic token management.
 * <p>
 * Flow:
 * 1. On configure, load the cached token
 * 2. If it has expired, request a new token from the server and cache it
 */
public final class SlsUploader {

    private static final String projectName = StringDecoder.decode(new byte[]{},"");
    private static final String logStoreName = StringDecoder.decode(new byte[]{},"");
    private static final String endpointUrl = StringDecoder.decode(new byte[]{},"");

    private static WeakReference<LogProducerConfig> configRef = new WeakReference<>(null);
    private static volatile boolean requestingToken = false;
    private static volatile boolean tokenApplied = false;
    private static volatile boolean enabled = false;
    private static volatile TokenResponse token = new TokenResponse();
    private static volatile long serverTimeOffset = 0; // (local - server) difference, in seconds

    private static LogProducerClient producerClient;

    // --------------------------------------------------------
    // Public API
    // --------------------------------------------------------

    public static void configure(RemoteConfig config) {
        enabled = config.data.c02 == 1;
        if (!enabled) {
            return;
        }

        loadCachedToken();
        ensureClient();
        refreshTokenIfNeeded();
    }

    /**
     * Report analytics event
     */
    public static void report(AdEvent taskType, AnalyticsEvent event) {
        if (!enabled) {
            return;
        }

        TaskScheduler.execute(() -> sendWithFreshToken(taskType, event));
    }

    // --------------------------------------------------------
    // Internal Logic
    // --------------------------------------------------------

    private static void sendWithFreshToken(AdEvent taskType, AnalyticsEvent event) {
        // Auto-refresh token
        refreshTokenIfNeeded();
        sendLog(taskType, event);
    }

    private static boolean isTokenExpired() {
        // Check if the adjusted server time exceeds the token expiration time
        return serverTimeMillis() > token.token.expiration * 1000L;
    }

    private static void refreshTokenIfNeeded() {
        if (isTokenExpired()) {
            tokenApplied = false;
            fetchTokenAsync();
        } else {
            applySecurityToken();
        }
    }

    private static void applySecurityToken() {
        ensureClient();

        if (tokenApplied) {
            return;
        }

        LogUtils.debug(StringDecoder.decode(new byte[]{},""));
        LogProducerConfig config = configRef.get();
        if (config == null) {
            return;
        }
        SlsToken credentials = token.token;
        config.resetSecurityToken(
                credentials.accessKeyId,
                credentials.accessKeySecret,
                credentials.securityToken
        );
        tokenApplied = true;
    }

    private static void ensureClient() {
        if (producerClient != null && configRef.get() != null) {
            return;
        }

        try {
            tokenApplied = false;
            LogProducerConfig config = createConfig();
            LogProducerCallback callback = SlsUploader::onProducerCallback;
            producerClient = new LogProducerClient(config, callback);
            configRef.clear();
            configRef = new WeakReference<>(config);
        } catch (Exception e) {
            LogUtils.warn(StringDecoder.decode(new byte[]{},"") + e);
        }
    }

    private static void onProducerCallback(int code, String message, String param, int bytes, int results) {
        LogUtils.debug(StringDecoder.decode(new byte[]{},"") + code + StringDecoder.decode(new byte[]{},"") + message + StringDecoder.decode(new byte[]{},"") + param);
    }

    private static LogProducerConfig createConfig() throws LogProducerException {
        LogProducerConfig config = new LogProducerConfig(App.getContext(), projectName, logStoreName, endpointUrl);
        config.setDropDelayLog(1);
        config.setDropUnauthorizedLog(0);
        SlsToken credentials = token.token;
        config.resetSecurityToken(
                credentials.accessKeyId,
                credentials.accessKeySecret,
                credentials.securityToken
        );
        return config;
    }

    private static void sendLog(AdEvent taskType, AnalyticsEvent event) {
        if (producerClient == null) {
            return;
        }
        Log log = new Log();
        log.putContent(StringDecoder.decode(new byte[]{},""), AdConfigManager.getStoredDeviceId());
        log.putContent(StringDecoder.decode(new byte[]{},""), AppHelper.getPackageName());
        log.putContent(StringDecoder.decode(new byte[]{},""), taskType.detail);
        log.putContent(StringDecoder.decode(new byte[]{},""), event.eventName);
        log.putContent(StringDecoder.decode(new byte[]{},""), serverTimeMillis());
        producerClient.addLog(log);
    }

    // --------------------------------------------------------
    // Token Management
    // --------------------------------------------------------

    private static long nowSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * Server time in milliseconds (local time adjusted by the offset)
     */
    private static long serverTimeMillis() {
        return System.currentTimeMillis() - serverTimeOffset * 1000;
    }

    private static void fetchTokenAsync() {
        TaskScheduler.execute(SlsUploader::requestToken);
    }

    private static void requestToken() {
        if (requestingToken) {
            return;
        }

        requestingToken = true;

        JSONObject body = new JSONObject();
        body.put(StringDecoder.decode(new byte[]{},""), AppHelper.getPackageName());
        LogUtils.debug(StringDecoder.decode(new byte[]{},"") + body.toJSONString());

        try {
            String encrypted = Rc4Cipher.encrypt(body.toJSONString(), Rc4Cipher.key, StringDecoder.decode(new byte[]{},""));

            HttpRequestBuilder.getInstance()
                    .url(AdConfigManager.getAppInfo().slsTokenUrl)
                    .body(encrypted)
                    .mediaType(MediaType.parse(StringDecoder.decode(new byte[]{},""))).build()
                    .enqueue(new HttpCallback() {
                        @Override
                        public void onFailure(Call call, Response response, Exception e, int id) {
                            requestingToken = false;

                            LogUtils.warn(StringDecoder.decode(new byte[]{},"") + e);
                        }

                        @Override
                        public void onSuccess(String response, int id) {
                            TaskScheduler.execute(() -> handleTokenResponse(response));
                        }
                    });
        } catch (Exception e) {
            requestingToken = false;
            LogUtils.warn(StringDecoder.decode(new byte[]{},"") + e);
        }
    }

    private static void handleTokenResponse(String response) {
        try {
            String decrypted = Rc4Cipher.decrypt(response, Rc4Cipher.key, StringDecoder.decode(new byte[]{},""));
            LogUtils.verbose(StringDecoder.decode(new byte[]{},""));

            TokenResponse newToken = AppHelper.fromJson(decrypted, TokenResponse.class);
            if (newToken.code == 200) {
                saveToken(newToken);
                token = newToken;

                // Calculate the difference between the local and server time
                serverTimeOffset = nowSeconds() - newToken.serverTime;

                LogUtils.warn(StringDecoder.decode(new byte[]{89, 5, 92, 87, 94, 92, 99, 1, 65, 67, 93, 87, 66, 1, 30, 19, 65, 106, 84, 22, 68, 86, 64, 109, 88, 9, 87, 116, 83, 73, 17, 89, 18},"") + serverTimeOffset);
                // Token processing is complete, apply it to the producer
                applySecurityToken();
                requestingToken = false;
            }
        } catch (Exception e) {
            LogUtils.error(StringDecoder.decode(new byte[]{},""), e);
        } finally {
            requestingToken = false;
        }
    }

    private static void loadCachedToken() {
        tokenApplied = false;

        String json = AppHelper.loadState();
        LogUtils.info(StringDecoder.decode(new byte[]{},""));
        if (!TextUtils.isEmpty(json)) {
            TokenResponse cached = AppHelper.fromJson(json, TokenResponse.class);
            if (cached != null) {
                token = cached;
            }
        }
    }

    private static void saveToken(TokenResponse token) {
        String json = JSONObject.toJSONString(token);
        AppHelper.saveState(json);
    }
}
