// Replacement for the Tencent statistics SDK's StatConfig: the app key and install channel from the
// manifest's meta-data (TA_APPKEY, InstallChannel), the custom user id and the generated device id
// ("mid") from SharedPreferences "tencent_stat".
package com.tencent.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.UUID;

public class StatConfig {
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("tencent_stat", Context.MODE_PRIVATE);
    }

    private static String metaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppKey(Context context) {
        return metaData(context, "TA_APPKEY");
    }

    public static String getInstallChannel(Context context) {
        return metaData(context, "InstallChannel");
    }

    public static String getCustomUserId(Context context) {
        return prefs(context).getString("custom_user_id", null);
    }

    /** The id of this install, made once. */
    public static synchronized String getMid(Context context) {
        SharedPreferences prefs = prefs(context);
        String mid = prefs.getString("mid", null);
        if (mid == null) {
            mid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("mid", mid).apply();
        }
        return mid;
    }
}
