// Stand-in for the OAID library: no device OAID service here, so getOAID reads empty; getGUID is a per-install random id.
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class DeviceIdentifier {
    private DeviceIdentifier() {}

    public static String getOAID(Context context) {
        return "";
    }

    public static String getGUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("oaid_stub", Context.MODE_PRIVATE);
        String guid = sp.getString("guid", null);
        if (guid == null) {
            guid = UUID.randomUUID().toString();
            sp.edit().putString("guid", guid).apply();
        }
        return guid;
    }
}
