package com.tencent.stat.a;

import android.content.Context;

import com.tencent.stat.StatAppMonitor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 监控统计数据事件类，对调用各个监控项的结果进行统计
 */
public class h extends e {

    private StatAppMonitor a = null;

    public h(Context context, int sessionId, StatAppMonitor monitor) {
        super(context, sessionId);
        // Keeps the clone rather than the caller's object. A null monitor throws here.
        this.a = monitor.clone();
    }

    @Override
    public f a() {
        return f.MONITOR_STAT;
    }

    /**
     * Static, so it is shared by all instances and filled from whichever context first needs it.
     * Later events reuse the cached values.
     */
    private static String m = null;

    private static String l = null;

    @Override
    public boolean a(JSONObject jsonObj) throws JSONException {
        // Returning false makes e.b report failure after the common fields are already written.
        if (a == null) {
            return false;
        }

        jsonObj.put("na", a.getInterfaceName());
        jsonObj.put("rq", a.getReqSize());
        jsonObj.put("rp", a.getRespSize());

        jsonObj.put("rt", a.getResultType());
        jsonObj.put("tm", a.getMillisecondsConsume());
        jsonObj.put("rc", a.getReturnCode());
        jsonObj.put("sp", a.getSampling());

        if (m == null) {
            m = com.tencent.stat.common.k.r(k_10);
        }
        // The value comes from k.r, not from the field e.b uses for "av", and is written after
        // those common fields.
        com.tencent.stat.common.k.a(jsonObj, "av", m);

        if (l == null) {
            l = com.tencent.stat.common.k.m(k_10);
        }
        com.tencent.stat.common.k.a(jsonObj, "op", l);

        // Read fresh for each event, unlike the two cached values.
        jsonObj.put("cn", com.tencent.stat.common.k.p(k_10));

        return true;
    }
}
