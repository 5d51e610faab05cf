package com.lorlaren.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lorlaren.AppTestCase;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WeChatTest extends AppTestCase {

	/** Job 8: WeChat's refresh broadcast registers the app id; the WeChat entry screen starts (and closes, nothing to answer). */
	@Test
	public void registersAndEntryStarts() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		waitFor(() -> WXAPIFactory.registeredAppId() != null);
		assertEquals(Constants.APP_ID, WXAPIFactory.registeredAppId());
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
	}
}
