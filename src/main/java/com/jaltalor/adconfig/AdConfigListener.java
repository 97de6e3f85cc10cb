package com.jaltalor.adconfig;

/** Told by AdConfigManager about remote config results. */
public interface AdConfigListener {
    void onConfigReceived(RemoteConfig config);

    void onConfigStatus(ConfigStatus status, String code);

    void onConfigRetryExhausted();

    void onConfigUpdated(RemoteConfig config);
}
