/*
 * Abstract base for statistics events. The constructor records the context, a timestamp in
 * seconds, the session id and app, user and device details. b(JSONObject) writes these shared
 * fields under short keys and then calls the subclass's a(JSONObject) for its own fields; d()
 * turns the result into a string. Subclasses report their f kind through a().
 */
package com.tencent.stat.a;

import android.content.Context;

import com.tencent.stat.DeviceInfo;
import com.tencent.stat.StatConfig;
import com.tencent.stat.n;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件数据类，记录一个事件
 */
public abstract class e
{

    private static volatile boolean a = false;

    protected Context context;

    // 事件时间（秒）
    protected long timestamp;

    protected int eventIndex;

    protected int sessionId;

    // app key
    protected String appKey = null;

    protected DeviceInfo deviceInfo = null;

    // 自定义用户 id
    protected String customUserId = null;

    // 安装渠道
    protected String installChannel = null;

    // app 版本
    protected String appVersion = null;

    protected String j = null;

    e(Context context, int sessionId) {
        this.context = context;
        // Milliseconds are divided by 1000 with truncation, so 5,999 ms becomes 5.
        this.timestamp = System.currentTimeMillis() / 1000;
        this.sessionId = sessionId;

        this.appKey = StatConfig.getAppKey(context);
        this.customUserId = StatConfig.getCustomUserId(context);
        this.deviceInfo = n.a(context).b(context);
        this.eventIndex = com.tencent.stat.common.k.w(context);
        this.appVersion = com.tencent.stat.common.k.n(context);
        this.installChannel = StatConfig.getInstallChannel(context);
    }

    public abstract f a();

    public long b() {
        return this.timestamp;
    }

    /**
     * Returns the subclass's a(JSONObject) result. Any Throwable, including one from the subclass,
     * is swallowed and gives false, and the fields already put stay in jsonObj.
     */
    public boolean b(JSONObject jsonObj) {
        try {
            com.tencent.stat.common.k.a(jsonObj, "ky", appKey);
            jsonObj.put("et", a().a());
            // Without device details, the "ui", "mc" and "ut" keys are left out.
            if (deviceInfo != null) {
                jsonObj.put("ui", deviceInfo.getImei());
                com.tencent.stat.common.k.a(jsonObj, "mc", deviceInfo.getMac());
                jsonObj.put("ut", deviceInfo.getUserType());
            }

            com.tencent.stat.common.k.a(jsonObj, "cui", customUserId);

            // Version and channel are written for every event kind except f.SESSION_ENV.
            if (a() != f.SESSION_ENV) {
                com.tencent.stat.common.k.a(jsonObj, "av", this.appVersion);
                com.tencent.stat.common.k.a(jsonObj, "ch", installChannel);
            }

            com.tencent.stat.common.k.a(jsonObj, "mid", StatConfig.getMid(context));
            jsonObj.put("idx", eventIndex);
            jsonObj.put("si", sessionId);
            jsonObj.put("ts", timestamp);

            // "ia" is added only when device details exist, the user type is 0 and k.E returns 1;
            // otherwise the key is absent.
            if (deviceInfo != null && deviceInfo.getUserType() == 0 && com.tencent.stat.common.k.E(context) == 1) {
                jsonObj.put("ia", 1);
            }
            
            return a(jsonObj);
        } catch (Throwable t) {
        }
        return false;
    }

    public abstract boolean a(JSONObject jsonObj) throws JSONException;

    public Context c() {
        return context;
    }

    /**
     * 输出事件的JSON字符串
     */
    public String d() {
        // b's return value is ignored, so a failed fill still produces whatever JSON was written
        // before the failure.
        String ret = "";
        try {
            JSONObject jsonObj = new JSONObject();
            b(jsonObj);
            ret = jsonObj.toString();
        } catch (Throwable t) {
        }
        return ret;
    }
}
