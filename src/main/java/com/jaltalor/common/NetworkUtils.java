/*
 * Reports whether the device has a connected active network, using the system connectivity
 * service.
 */
package com.jaltalor.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.StringDecoder;

/**
 * 网络工具类，用于检查 Android 设备的网络连接状态。
 */
public class NetworkUtils {
    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        return connectivityManager.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo activeNetwork = NetworkUtils.getActiveNetwork(context);
        // With no active network the result is null, which counts as offline instead of throwing.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
