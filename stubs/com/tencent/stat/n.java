// Replacement for the Tencent statistics SDK's device store: n.a(context).b(context) gives the
// DeviceInfo, read from the Context: Android id, Wi-Fi MAC (when readable) and whether the user was
// first seen today (kept in SharedPreferences "tencent_stat").
package com.tencent.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.util.Calendar;

public class n {
    private static final n INSTANCE = new n();

    public static n a(Context context) {
        return INSTANCE;
    }

    public DeviceInfo b(Context context) {
        String imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String mac = null;
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi != null && wifi.getConnectionInfo() != null) {
                mac = wifi.getConnectionInfo().getMacAddress();
            }
        } catch (RuntimeException e) {
            // No permission: no MAC.
        }
        SharedPreferences prefs = StatConfig.prefs(context);
        long first = prefs.getLong("first_seen", 0);
        long now = System.currentTimeMillis();
        if (first == 0) {
            first = now;
            prefs.edit().putLong("first_seen", first).apply();
        }
        return new DeviceInfo(imei, mac, sameDay(first, now) ? DeviceInfo.NEW_USER : DeviceInfo.OLD_USER);
    }

    private static boolean sameDay(long a, long b) {
        Calendar ca = Calendar.getInstance(), cb = Calendar.getInstance();
        ca.setTimeInMillis(a);
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }
}
