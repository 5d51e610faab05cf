// Replacement for the Tencent statistics SDK's helpers: JSON put of non-empty values and values read
// from the Context (app version, operator, network type, event index, fresh install).
package com.tencent.stat.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

public class k {
    /** Puts the value unless it is null or empty. */
    public static void a(JSONObject json, String key, String value) throws JSONException {
        if (value != null && value.length() > 0) {
            json.put(key, value);
        }
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The app's version name (the one monitor events report). */
    public static String r(Context context) {
        return n(context);
    }

    /** The app's version name. */
    public static String n(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? null : info.versionName;
    }

    /** The mobile operator's name, empty without a SIM. */
    public static String m(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    /** The active network's type: "WIFI", "MOBILE" or another, "" when offline. */
    public static String p(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        switch (info.getType()) {
        case ConnectivityManager.TYPE_WIFI:
            return "WIFI";
        case ConnectivityManager.TYPE_MOBILE:
            return "MOBILE";
        default:
            return info.getTypeName() == null ? "OTHER" : info.getTypeName();
        }
    }

    /** The index of the next event of this install (counts up from 1). */
    public static synchronized int w(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("tencent_stat", Context.MODE_PRIVATE);
        int idx = prefs.getInt("idx", 0) + 1;
        prefs.edit().putInt("idx", idx).apply();
        return idx;
    }

    /** 1 when the app has never been updated since it was installed, else 0. */
    public static int E(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null && info.firstInstallTime == info.lastUpdateTime ? 1 : 0;
    }
}
