package com.lorlaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lorlaren.api.Api;
import com.lorlaren.api.ApiConfig.ApiRequestListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.Backend;

/** Starts a fresh backend stand-in on a free loopback port for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected Backend server;

	@Before
	public void startServer() throws Exception {
		server = Backend.start(0);
		System.setProperty("lorlaren.server", "http://127.0.0.1:" + server.port() + "/");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper and waits (network replies arrive from other threads) until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not reached in 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Logs the phone in through the app's own Api and Session, as Login2ndActivity does. */
	protected void login(final String phone) {
		final Context ctx = RuntimeEnvironment.getApplication();
		final String[] token = new String[1];
		Api.get().LoginCode(ctx, phone, new Listener<String>());
		waitFor(() -> server.lastCode(phone) != null);
		Api.get().Login(ctx, phone, server.lastCode(phone), null, new Listener<String>() {
			@Override
			public void onSuccess(String msg, String data) {
				token[0] = data;
			}
		});
		waitFor(() -> token[0] != null);
		Session.get(ctx).Login(phone, token[0]);
	}

	/** Takes the next activity that {@code from} started, checks its class and opens it. */
	protected static <T extends Activity> T startedActivity(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static class Listener<T> implements ApiRequestListener<T> {
		@Override
		public void onSuccess(String msg, T data) {
		}

		@Override
		public void onFailure(String msg) {
			fail(msg);
		}
	}
}
