/*
 * Checks a fixed set of runtime permissions and adds each missing one to a shared static list. It
 * then asks for them through the Activity at most once an hour. The time of the last request is
 * kept in the package-named SharedPreferences file, the same file AppHelper uses for counters and
 * texts, so AppHelper.setApplication must have run first.
 */
package com.jaltalor.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.format.DateUtils;

import com.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用权限助手类，统一处理应用所需的运行时权限请求。
 */
public class PermissionHelper {

    static final String lastRequestKey = StringDecoder.decode(new byte[]{}, "");
    static List<String> pendingPermissions = new ArrayList<>();

    /**
     * 检查应用所需的权限组合，并请求缺失的权限（一小时内最多请求一次）。
     *
     * @param activity    当前的Activity上下文，用于发起权限请求。
     * @param requestCode 权限请求码，用于识别请求的来源。
     * @return 如果所有权限已授予则返回true；有缺失权限或系统低于 Android 6.0 时返回false。
     */
    public static boolean requestPermissions(Activity activity, int requestCode) {
        SharedPreferences sharedPreferences = AppHelper.getApplication().getSharedPreferences(
                AppHelper.getApplication().getPackageName(),
                Context.MODE_PRIVATE);
        // A missing timestamp reads as 0, so the first request is never held back.
        long lastRequestTime = sharedPreferences.getLong(lastRequestKey, 0);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return false;

        // The list is static and kept between calls; clearing it stops permissions from an earlier
        // call leaking into this request.
        pendingPermissions.clear();

        checkAndQueue(activity, StringDecoder.decode(new byte[]{}, ""));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            checkAndQueue(activity, StringDecoder.decode(new byte[]{}, ""));
        }
        checkAndQueue(activity, StringDecoder.decode(new byte[]{}, ""));
        checkAndQueue(activity, StringDecoder.decode(new byte[]{}, ""));
        checkAndQueue(activity, StringDecoder.decode(new byte[]{}, ""));
        checkAndQueue(activity, StringDecoder.decode(new byte[]{}, ""));
        checkAndQueue(activity, StringDecoder.decode(new byte[]{}, ""));

        if (!pendingPermissions.isEmpty()) {
            long curTime = System.currentTimeMillis();
            // The window is 3,600,000 ms: if the last request was 1,800,000 ms ago, this returns
            // false without asking again.
            if (curTime - lastRequestTime < DateUtils.HOUR_IN_MILLIS) {
                return false;
            }
            // The time is saved before asking, so the hour counts from the attempt whatever the
            // user answers.
            sharedPreferences.edit().putLong(lastRequestKey, System.currentTimeMillis()).apply();
            String[] permissions = new String[pendingPermissions.size()];
            pendingPermissions.toArray(permissions);
            activity.requestPermissions(permissions, requestCode);
            // Returns false because the grant arrives later, through the Activity's permission
            // result callback.
            return false;
        }
        return true;
    }

    /**
     * 检查并队列化缺失的权限
     */
    public static boolean checkAndQueue(Activity activity, String permission) {
        // Below Android 6.0 there are no runtime permissions, so nothing is queued and the check
        // passes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            pendingPermissions.add(permission);
            return false;
        }
        return true;
    }
}
