/*
 * Reads the OAID through DeviceIdentifier on the calling thread and calls back once: onFailure
 * with a fixed message when the value is null or empty, otherwise onSuccess with it.
 */
package com.jaltalor.common;

import android.content.Context;
import android.text.TextUtils;

import com.github.gzuliyujiang.oaid.DeviceIdentifier;

/** Reads the device OAID and hands it to a callback. */
public class OaidFetcher {

    public interface Callback {
        void onSuccess(String oaid);

        void onFailure(String errorMsg);
    }

    public void fetch(Context context, Callback callback) {
        String oaid = DeviceIdentifier.getOAID(context);
        if (TextUtils.isEmpty(oaid)) {
            callback.onFailure("oaid unavailable");
        } else {
            callback.onSuccess(oaid);
        }
    }
}
