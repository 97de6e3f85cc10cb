// Stand-in for the Vivo union SDK (sign-in service, not rebuilt): privacy consent, a local guest login and the exit dialog.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class VivoUnionSDK {

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static Context appContext;
    private static VivoAccountCallback accountCallback;

    private VivoUnionSDK() {}

    public static void onPrivacyAgreed(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The stand-in has no channel file to read: it answers null. */
    public static void getChannelInfo(ChannelInfoCallback callback) {
        main.post(() -> callback.onReadResult(null));
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    /** Logs in a local guest account, kept on this device; refused until privacy is agreed. */
    public static void login(Activity activity) {
        VivoAccountCallback callback = accountCallback;
        if (callback == null) return;
        if (appContext == null) {
            main.post(callback::onVivoAccountLoginCancel);
            return;
        }
        SharedPreferences prefs = appContext.getSharedPreferences("vivo_union_stub", Context.MODE_PRIVATE);
        String openId = prefs.getString("openId", null);
        if (openId == null) {
            openId = UUID.randomUUID().toString();
            prefs.edit().putString("openId", openId).apply();
        }
        String id = openId;
        String token = UUID.randomUUID().toString();
        main.post(() -> callback.onVivoAccountLogin(id, token, "guest-" + id.substring(0, 8)));
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", (d, w) -> callback.onExitConfirm())
                .setNegativeButton("Cancel", (d, w) -> callback.onExitCancel())
                .setCancelable(false)
                .show();
    }
}
