package com.jaltalor.adconfig;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.StringDecoder;
import com.alibaba.fastjson.JSONObject;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.net.http.request.HttpRequestBuilder;
import com.net.http.request.callback.HttpCallback;
import com.jaltalor.ad.AdKeys;
import com.jaltalor.common.AppHelper;
import com.jaltalor.common.LogUtils;
import com.jaltalor.common.OaidFetcher;
import com.jaltalor.common.Rc4Cipher;
import com.jaltalor.game.App;
import com.jaltalor.lifecycle2.AppLifecycleManager;
import com.jaltalor.lifecycle2.DeviceInfo;
import com.jaltalor.lifecycle2.TaskScheduler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * 广告配置管理器（单例）。
 * <p>
 * 负责：远程配置拉取、本地配置加载、广告数据合并、状态通知。
 * </p>
 */
public final class AdConfigManager {

    public static final String LOG_PREFIX = StringDecoder.decode(new byte[]{}, "");
    public static final String EMPTY_GUID = StringDecoder.decode(new byte[]{}, "");

    private int retryCount = 0;
    private RemoteConfig cachedResponse;
    private RemoteConfig currentResponse = new RemoteConfig();

    private boolean configLoaded = false;

    private final List<AdConfigListener> listeners = new LinkedList<>();
    private final HttpCallback httpCallback = new HttpCallback() {
        @Override
        public void onFailure(Call call, Response response, Exception e, int id) {
            AppLifecycleManager.trackEvent(StringDecoder.decode(new byte[]{}, "") + e);
            reportStatus(ConfigStatus.NETWORK_ERROR, StringDecoder.decode(new byte[]{}, ""));
        }

        @Override
        public void onSuccess(String response, int id) {
            TaskScheduler.execute(() -> handleResponse(response));
        }
    };

    private final SettingsBundle localConfig;
    private final AppSettings appInfo;
    private AdIdSet adData;

    private AdConfigManager() {
        this.localConfig = loadConfigFromAssets();
        this.appInfo = localConfig.appData;
        LogUtils.d(StringDecoder.decode(new byte[]{}, "") + appInfo);
        this.adData = localConfig.adData.copy();
        loadLocalCache();
        mergeAdData();
    }

    private static class InstanceHolder {
        private static final AdConfigManager INSTANCE = new AdConfigManager();
    }

    public static AdConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // --- 对外 API ---

    public static void addListener(AdConfigListener listener) {
        getInstance().listeners.add(listener);
    }

    public static boolean isConfigLoaded() {
        return getInstance().configLoaded;
    }

    private void notifyStatus(ConfigStatus status, String code) {
        if (retryCount > 1 && status != ConfigStatus.MAINTENANCE) return;
        for (AdConfigListener l : listeners) l.onConfigStatus(status, code);
    }

    private void notifyResponse(RemoteConfig response) {
        if (retryCount > 1) return;
        for (AdConfigListener l : listeners) l.onConfigReceived(response);
    }

    private void notifyRetryExhausted() {
        if (retryCount <= 1) return;
        for (AdConfigListener l : listeners) l.onConfigRetryExhausted();
    }

    private void notifyUpdate(RemoteConfig response) {
        if (retryCount <= 1) return;
        for (AdConfigListener l : listeners) l.onConfigUpdated(response);
    }

    /** 上报状态并通知监听器 */
    private void reportStatus(ConfigStatus status, String code) {
        LogUtils.e(StringDecoder.decode(new byte[]{}, "") + status + StringDecoder.decode(new byte[]{}, "") + code);
        notifyStatus(status, code);
        if (status != ConfigStatus.MAINTENANCE && status != ConfigStatus.CACHED) {
            scheduleRetry();
        }
    }

    public static AppSettings getAppInfo() { return getInstance().appInfo; }
    public static AdIdSet getAdData() { return getInstance().adData; }
    public static RemoteConfig getCurrentResponse() { return getInstance().currentResponse; }

    // --- 加载本地缓存 ---

    private void loadLocalCache() {
        String data = AppHelper.loadData();
        LogUtils.i(StringDecoder.decode(new byte[]{}, "") + data);
        if (!TextUtils.isEmpty(data)) {
            RemoteConfig cached = AppHelper.fromJson(data, RemoteConfig.class);
            if (cached != null) {
                cachedResponse = cached;
                currentResponse = cached.copy();
            }
        }
    }

    private void mergeAdData() {
        LogUtils.i(StringDecoder.decode(new byte[]{}, "") + cachedResponse);
        if (cachedResponse != null) adData.merge(cachedResponse.adData);
    }

    // --- 远程响应更新 ---

    private void saveResponse(RemoteConfig response) {
        String json = JSONObject.toJSONString(response);
        AppHelper.saveData(json);
    }

    private void updateIfChanged(RemoteConfig response) {
        if (!response.isDataEqual(currentResponse.data)) {
            notifyUpdate(response);
            currentResponse = response.copy();
        }
    }

    private void applyAdData(AdIdSet newAdData) {
        boolean equal = cachedResponse != null
                ? newAdData.isEqual(cachedResponse.adData)
                : newAdData.isEmpty();
        if (!equal) {
            adData = localConfig.adData.copy();
            adData.merge(newAdData);
            notifyRetryExhausted();
        }
    }

    // --- 加载本地文件 ---

    private static SettingsBundle loadConfigFromAssets() {
        LogUtils.i(StringDecoder.decode(new byte[]{}, ""));
        AssetManager am = App.getContext().getAssets();
        StringBuilder sb = new StringBuilder();
        try {
            InputStream is = am.open(StringDecoder.decode(new byte[]{}, ""));
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            is.close();
        } catch (IOException e) {
            LogUtils.e(StringDecoder.decode(new byte[]{}, "") + e.getMessage());
            return new SettingsBundle();
        }
        return AppHelper.fromJson(sb.toString(), SettingsBundle.class);
    }

    private void handleResponse(String response) {
        try {
            String decoded = Rc4Cipher.decrypt(response, Rc4Cipher.key, StringDecoder.decode(new byte[]{}, ""));
            AppLifecycleManager.trackEventWithFlag(StringDecoder.decode(new byte[]{}, "") + decoded, true);
            RemoteConfig result = AppHelper.fromJson(decoded, RemoteConfig.class);

            if (result.code == 200) {
                LogUtils.i(StringDecoder.decode(new byte[]{}, "") + result.adData);
                configLoaded = true;
                saveResponse(result);
                updateIfChanged(result);
                applyAdData(result.adData);
                if (!TextUtils.isEmpty(result.ufrom)) {
                    AppHelper.putStringPref(AdKeys.KEY_UFROM, result.ufrom);
                }
                if (!TextUtils.isEmpty(result.data.ds)) {
                    appInfo.adSourceId = result.data.ds;
                }
                notifyResponse(result);
            } else if (result.code == 102) {
                reportStatus(ConfigStatus.INVALID_APP, StringDecoder.decode(new byte[]{}, ""));
            } else if (result.code == 103) {
                reportStatus(ConfigStatus.DISABLED, StringDecoder.decode(new byte[]{}, ""));
            } else if (result.code == 300) {
                reportStatus(ConfigStatus.MAINTENANCE, StringDecoder.decode(new byte[]{}, ""));
            } else {
                reportStatus(ConfigStatus.ERROR, StringDecoder.decode(new byte[]{}, ""));
            }
        } catch (Exception e) {
            LogUtils.e(e);
            reportStatus(ConfigStatus.PARSE_ERROR, StringDecoder.decode(new byte[]{}, ""));
        }
    }

    // --- 远程配置拉取 ---

    private void requestConfig() {
        if (DeviceInfo.isAdbEnabled()) {
            LogUtils.v(StringDecoder.decode(new byte[]{}, ""));
            RemoteConfig result = new RemoteConfig();
            if (cachedResponse != null) {
                result.adData = cachedResponse.adData;
            }
            saveResponse(result);
            cachedResponse = result;
            currentResponse = result;
            configLoaded = true;
            reportStatus(ConfigStatus.CACHED, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        LogUtils.v(StringDecoder.decode(new byte[]{}, "") + retryCount);

        retryCount++;
        JSONObject params = new JSONObject();
        params.put(StringDecoder.decode(new byte[]{}, ""), getStoredDeviceId());
        params.put(StringDecoder.decode(new byte[]{}, ""), AppHelper.getPackageName());
        params.put(StringDecoder.decode(new byte[]{}, ""), AppHelper.getVersionName());

        AppLifecycleManager.trackEvent(StringDecoder.decode(new byte[]{}, "") + params.toJSONString());
        try {
            String body = Rc4Cipher.encrypt(params.toJSONString(), Rc4Cipher.key, StringDecoder.decode(new byte[]{}, ""));
            HttpRequestBuilder.getInstance()
                    .url(appInfo.configUrl)
                    .body(body)
                    .mediaType(MediaType.parse(StringDecoder.decode(new byte[]{}, "")))
                    .build()
                    .connectTimeout(2000L)
                    .readTimeout(2000L)
                    .writeTimeout(2000L)
                    .enqueue(httpCallback);
        } catch (UnsupportedEncodingException e) {
            LogUtils.e(e);
        }
    }

    // --- 设备标识获取 ---

    public static String getStoredDeviceId() { return AppHelper.getStringPref(AdKeys.KEY_DEVICE_ID); }

    public static String getStoredGuid() { return AppHelper.getStringPref(AdKeys.KEY_ID_TYPE); }

    public static boolean isGuidMissing() { return EMPTY_GUID.equals(getStoredGuid()); }

    public static void refresh() {
        LogUtils.i(StringDecoder.decode(new byte[]{}, ""));
        ensureDeviceId(getInstance()::requestConfig);
    }

    private void scheduleRetry() {
        if (retryCount <= 5) {
            TaskScheduler.scheduleSeconds(() -> requestConfig(), 5);
        }
    }

    private static void ensureDeviceId(Runnable callback) {
        String deviceId = AppHelper.getStringPref(AdKeys.KEY_DEVICE_ID);
        LogUtils.d(StringDecoder.decode(new byte[]{}, "") + deviceId);
        if (TextUtils.isEmpty(deviceId)) {
            new OaidFetcher().fetch(App.getContext(), new OaidFetcher.Callback() {
                @Override
                public void onSuccess(String oaid) {
                    LogUtils.i(StringDecoder.decode(new byte[]{}, "") + oaid);
                    AppHelper.putStringPref(AdKeys.KEY_DEVICE_ID, oaid);
                    AppHelper.putStringPref(AdKeys.KEY_ID_TYPE, StringDecoder.decode(new byte[]{}, ""));
                    callback.run();
                }
                @Override
                public void onFailure(String errorMsg) {
                    LogUtils.w(StringDecoder.decode(new byte[]{}, "") + errorMsg);
                    String guid = DeviceIdentifier.getGUID(App.getContext()).replace(StringDecoder.decode(new byte[]{}, ""), "");
                    AppHelper.putStringPref(AdKeys.KEY_DEVICE_ID, guid);
                    AppHelper.putStringPref(AdKeys.KEY_ID_TYPE, StringDecoder.decode(new byte[]{}, ""));
                    callback.run();
                }
            });
        } else {
            callback.run();
        }
    }
}
