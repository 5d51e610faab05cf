// Stand-in for the Umeng push SDK's PushAgent: no push service; records whether push is enabled,
// the debug switch and the app starts in the app's SharedPreferences ("umeng_push").
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

public class PushAgent {
    private final SharedPreferences prefs;

    private PushAgent(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    public static PushAgent getInstance(Context context) {
        return new PushAgent(context);
    }

    public boolean isEnabled() {
        return prefs.getBoolean("enabled", false);
    }

    /**
     * This only stores the flag, whereas the real PushAgent also registers the device with the
     * push service.
     */
    public void enable() {
        prefs.edit().putBoolean("enabled", true).apply();
    }

    public void setDebugMode(boolean debug) {
        prefs.edit().putBoolean("debug", debug).apply();
    }

    /** Counts the app starts (statistics only). */
    public void onAppStart() {
        prefs.edit().putInt("app_starts", prefs.getInt("app_starts", 0) + 1).apply();
    }
}
