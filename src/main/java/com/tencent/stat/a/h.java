/*
 * Statistics event that carries one StatAppMonitor's call results. It adds the name, sizes, result
 * type, time, return code and sampling to the shared event fields, along with app version,
 * operator and "cn" values. The monitor is stored as the result of monitor.clone(), so a null
 * monitor argument throws in the constructor.
 */
package com.tencent.stat.a;

import android.content.Context;

import com.tencent.stat.StatAppMonitor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 监控统计数据事件类，对调用各个监控项的结果进行统计
 */
public class h extends e {

    private StatAppMonitor monitor = null;

    public h(Context context, int sessionId, StatAppMonitor monitor) {
        super(context, sessionId);
        this.monitor = monitor.clone();
    }

    @Override
    public f a() {
        return f.MONITOR_STAT;
    }

    /**
     * These two values are static and filled on the first a(JSONObject) call, so every later h
     * event in the process reuses them.
     */
    private static String sAppVersion = null;

    private static String sOperatorName = null;

    @Override
    public boolean a(JSONObject jsonObj) throws JSONException {
        // With no monitor, the event adds nothing and b(JSONObject) reports false.
        if (monitor == null) {
            return false;
        }

        jsonObj.put("na", monitor.getInterfaceName());
        jsonObj.put("rq", monitor.getReqSize());
        jsonObj.put("rp", monitor.getRespSize());

        jsonObj.put("rt", monitor.getResultType());
        jsonObj.put("tm", monitor.getMillisecondsConsume());
        jsonObj.put("rc", monitor.getReturnCode());
        jsonObj.put("sp", monitor.getSampling());

        if (sAppVersion == null) {
            sAppVersion = com.tencent.stat.common.k.r(context);
        }
        com.tencent.stat.common.k.a(jsonObj, "av", sAppVersion);

        if (sOperatorName == null) {
            sOperatorName = com.tencent.stat.common.k.m(context);
        }
        com.tencent.stat.common.k.a(jsonObj, "op", sOperatorName);

        // Unlike "av" and "op", this value is looked up again for every event.
        jsonObj.put("cn", com.tencent.stat.common.k.p(context));

        return true;
    }
}
