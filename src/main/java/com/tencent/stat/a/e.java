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

    protected Context k_10;

    // 事件时间（秒）
    protected long c;

    protected int f_3;

    protected int d;

    // app key
    protected String b = null;

    protected DeviceInfo e = null;

    // 自定义用户 id
    protected String g = null;

    // 安装渠道
    protected String h = null;

    // app 版本
    protected String i = null;

    protected String j = null;

    /**
     * Timestamp, session id and context-derived values are captured once here, so an event
     * serialized later still carries its creation-time values.
     */
    e(Context context, int sessionId) {
        this.k_10 = context;
        // Seconds, not milliseconds: 1,700,000,000,123 ms becomes 1,700,000,000.
        this.c = System.currentTimeMillis() / 1000;
        this.d = sessionId;

        this.b = StatConfig.getAppKey(context);
        this.g = StatConfig.getCustomUserId(context);
        this.e = n.a(context).b(context);
        this.f_3 = com.tencent.stat.common.k.w(context);
        this.i = com.tencent.stat.common.k.n(context);
        this.h = StatConfig.getInstallChannel(context);
    }

    public abstract f a();

    public long b() {
        return this.c;
    }

    /**
     * Writes the shared fields, then the subclass fields via a(JSONObject). Any exception is
     * swallowed and gives false, leaving jsonObj partly filled.
     */
    public boolean b(JSONObject jsonObj) {
        try {
            com.tencent.stat.common.k.a(jsonObj, "ky", b);
            jsonObj.put("et", a().a());
            if (e != null) {
                jsonObj.put("ui", e.getImei());
                com.tencent.stat.common.k.a(jsonObj, "mc", e.getMac());
                jsonObj.put("ut", e.getUserType());
            }

            com.tencent.stat.common.k.a(jsonObj, "cui", g);

            // Events of type SESSION_ENV carry no "av" or "ch".
            if (a() != f.SESSION_ENV) {
                com.tencent.stat.common.k.a(jsonObj, "av", this.i);
                com.tencent.stat.common.k.a(jsonObj, "ch", h);
            }

            com.tencent.stat.common.k.a(jsonObj, "mid", StatConfig.getMid(k_10));
            jsonObj.put("idx", f_3);
            jsonObj.put("si", d);
            jsonObj.put("ts", c);

            if (e != null && e.getUserType() == 0 && com.tencent.stat.common.k.E(k_10) == 1) {
                jsonObj.put("ia", 1);
            }
            
            return a(jsonObj);
        } catch (Throwable t) {
        }
        return false;
    }

    public abstract boolean a(JSONObject jsonObj) throws JSONException;

    public Context c() {
        return k_10;
    }

    /**
     * 输出事件的JSON字符串
     */
    public String d() {
        // The result is empty only if building the JSON throws. The boolean from b is ignored, so
        // a failed fill still returns the partial JSON.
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
