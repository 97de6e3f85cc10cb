package com.jaltalor.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.StringDecoder;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 应用助手类，提供全局的工具方法和数据持久化功能。
 */
public final class AppHelper {
    private static Application application;
    // Flags are kept apart from counters and texts, so that a key of one type never reads a value of another
    private static final String FLAGS = ".flags";

    /**
     * 设置应用程序实例。
     */
    public static void setApplication(Application app) {
        if (app == null) {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * 用 Gson 将 JSON 字符串转换为指定类型的对象
     * @param jsonStr JSON 字符串
     * @param type 目标类型
     * @param <T> 泛型类型
     * @return 转换后的对象
     */
    public static <T> T fromJson(String jsonStr, Class<T> type) {
        return fromJsonOptions(jsonStr, type, false);
    }

    /**
     * 用 Gson 将 JSON 字符串转换为指定类型的对象（可选下划线小写命名策略）
     * @param jsonStr JSON 字符串
     * @param type 目标类型
     * @param snakeCase 是否采用 LOWER_CASE_WITH_UNDERSCORES 命名策略
     * @param <T> 泛型类型
     * @return 转换后的对象；字符串为 null 或空时返回 null
     */
    public static <T> T fromJsonOptions(String jsonStr, Class<T> type, boolean snakeCase) {
        if (jsonStr == null || jsonStr.isEmpty()) {
            return null;
        }
        GsonBuilder gsonBuilder = new GsonBuilder();
        if (snakeCase) {
            gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        }
        Gson gson = gsonBuilder.create();
        return gson.fromJson(jsonStr, type);
    }

    /**
     * 将 dp 转换为 px
     * @param context 上下文
     * @param dpValue dp 值
     * @return px 值
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取应用版本名
     * @return 版本名
     */
    public static String getVersionName() {
        PackageManager pm = application.getPackageManager();
        String versionName = "";
        try {
            PackageInfo pi = pm.getPackageInfo(application.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logException(e);
        }
        return versionName;
    }

    /**
     * 获取应用包名
     * @return 包名
     */
    public static String getPackageName() {
        return application.getPackageName();
    }

    /**
     * 将字符串写入文件
     * @param data 字符串数据
     * @param fileName 文件名
     */
    public static void writeFile(String data, String fileName) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            File file = new File(application.getFilesDir(), fileName);
            try (BufferedWriter bw = new BufferedWriter(new FileWriter(file))) {
                bw.write(data);
                bw.flush();
            }
        } catch (IOException e) {
            LogUtils.logException(e);
        }
    }

    /**
     * 从文件中读取字符串
     * @param fileName 文件名
     * @return 字符串数据
     */
    public static String readFile(String fileName) {
        try {
            File file = new File(application.getFilesDir(), fileName);
            if (!file.exists()) {
                return null;
            }
            try (BufferedReader br = new BufferedReader(new FileReader(file))) {
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line).append("\n");
                }
                return sb.toString();
            }
        } catch (IOException e) {
            LogUtils.logException(e);
            return null;
        }
    }

    /**
     * 保存数据
     * @param data 数据
     */
    public static void saveData(String data) {
        writeFile(data, StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * 加载数据
     * @return 数据
     */
    public static String loadData() {
        return readFile(StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * 保存状态数据
     * @param data 数据
     */
    public static void saveState(String data) {
        writeFile(data, StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * 加载状态数据
     * @return 数据
     */
    public static String loadState() {
        return readFile(StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * 增加计数器
     * @param key 键
     */
    public static void incrementCounter(String key) {
        if (application != null) {
            SharedPreferences sp = application.getSharedPreferences(application.getPackageName(), Context.MODE_PRIVATE);
            int count = sp.getInt(key, 0);
            count++;
            sp.edit().putInt(key, count).apply();
        }
    }

    /**
     * 获取整型偏好设置
     * @param key 键
     * @return 值
     */
    public static int getIntPref(String key) {
        if (application != null) {
            SharedPreferences sp = application.getSharedPreferences(application.getPackageName(), Context.MODE_PRIVATE);
            return sp.getInt(key, 0);
        }
        return 0;
    }

    /**
     * 获取字符串偏好设置
     * @param key 键
     * @return 值
     */
    public static String getStringPref(String key) {
        if (application != null) {
            SharedPreferences sp = application.getSharedPreferences(application.getPackageName(), Context.MODE_PRIVATE);
            return sp.getString(key, "");
        }
        return "";
    }

    /**
     * 设置字符串偏好设置
     * @param key 键
     * @param value 值
     */
    public static void putStringPref(String key, String value) {
        if (application != null) {
            SharedPreferences sp = application.getSharedPreferences(application.getPackageName(), Context.MODE_PRIVATE);
            sp.edit().putString(key, value).apply();
        }
    }

    /**
     * 获取布尔偏好设置
     * @param key 键
     * @return 值
     */
    public static boolean getBooleanPref(String key) {
        if (application != null) {
            SharedPreferences sp = application.getSharedPreferences(application.getPackageName() + FLAGS, Context.MODE_PRIVATE);
            return sp.getBoolean(key, false);
        }
        return false;
    }

    /**
     * 设置布尔偏好设置
     * @param key 键
     * @param value 值
     */
    public static void putBooleanPref(String key, boolean value) {
        if (application != null) {
            SharedPreferences sp = application.getSharedPreferences(application.getPackageName() + FLAGS, Context.MODE_PRIVATE);
            sp.edit().putBoolean(key, value).apply();
        }
    }
}
