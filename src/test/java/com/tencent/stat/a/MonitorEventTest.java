package com.tencent.stat.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.tencent.stat.StatAppMonitor;
import com.tencent.stat.StatConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The monitor event (h) writes a monitored call as JSON, after the fields every event shares (e). */
@RunWith(RobolectricTestRunner.class)
public class MonitorEventTest {

    @Test
    public void monitorEventWritesTheCallAndTheSharedFields() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StatAppMonitor monitor = new StatAppMonitor("charge/start");
        monitor.setReqSize(120);
        monitor.setRespSize(2048);
        monitor.setResultType(StatAppMonitor.FAILURE_RESULT_TYPE);
        monitor.setMillisecondsConsume(350);
        monitor.setReturnCode(-1);
        monitor.setSampling(5);

        h event = new h(context, 42, monitor);
        // The event keeps its own copy of the monitor.
        monitor.setReturnCode(200);
        JSONObject json = new JSONObject(event.d());

        assertEquals("charge/start", json.getString("na"));
        assertEquals(120, json.getLong("rq"));
        assertEquals(2048, json.getLong("rp"));
        assertEquals(StatAppMonitor.FAILURE_RESULT_TYPE, json.getInt("rt"));
        assertEquals(350, json.getLong("tm"));
        assertEquals(-1, json.getInt("rc"));
        assertEquals(5, json.getInt("sp"));
        assertEquals(com.tencent.stat.common.k.p(context), json.getString("cn"));

        assertEquals(f.MONITOR_STAT.a(), json.getInt("et"));
        assertEquals(42, json.getInt("si"));
        assertEquals(event.b(), json.getLong("ts"));
        assertEquals(StatConfig.getMid(context), json.getString("mid"));
        String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        if (version == null || version.isEmpty()) {
            assertFalse(json.has("av"));
        } else {
            assertEquals(version, json.getString("av"));
        }
    }
}
