/*
 * Base for the app's Robolectric tests. Before each test it starts a Backend and puts its address
 * in the lorlaren.server property, and after each test it stops that Backend. The helpers drive
 * the app's own Api against it, with waitFor turning asynchronous replies into blocking steps.
 * login must run before helpers that need a user, such as payCharge.
 */
package com.lorlaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorlaren.api.Api;
import com.lorlaren.api.ApiConfig.ApiRequestListener;
import com.lorlaren.api.vo.OrderInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import backend.Backend;

/** Starts a fresh backend stand-in on a free loopback port for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected Backend server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, and port() reads back the one chosen.
		server = Backend.start(0);
		System.setProperty("lorlaren.server", "http://127.0.0.1:" + server.port() + "/");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper and waits (network replies arrive from other threads) until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) {
		// Each pass idles the main looper before checking, so callbacks posted to it have run. The
		// test fails after about 10 s, and each pass sleeps 20 ms so network threads can progress.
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
	protected void login(String phone) {
		Context ctx = RuntimeEnvironment.getApplication();
		// The reply to the code request is ignored: the backend records the code it sent, and that
		// code is read back for the real login.
		Api.get().LoginCode(ctx, phone, new Result<String>());
		waitFor(() -> server.lastCode(phone) != null);
		Result<String> token = new Result<>();
		Api.get().Login(ctx, phone, server.lastCode(phone), null, token);
		waitFor(() -> token.data != null);
		// Later Api calls treat the phone as logged in because of the token stored in the Session
		// here.
		Session.get(ctx).Login(phone, token.data);
	}

	/** A paid 0.5 hour fast charge (5 yuan) on port P1001-1 of T1001 for the logged in user, through the app's Api. */
	protected static void payFastCharge() {
		payCharge("F1", "P1001-1", 1);
	}

	/** A paid charge of the price option on the port of T1001 with the charge type (1 fast, 2 slow). */
	protected static void payCharge(String option, String port, int chargeType) {
		Context ctx = RuntimeEnvironment.getApplication();
		Result<OrderInfo> order = new Result<>();
		// The order reply must arrive first, since Pay needs its order_id.
		Api.get().getOrderId(ctx, option, "T1001", port, chargeType, 1, order);
		waitFor(() -> order.data != null);
		Result<String> pay = new Result<>();
		Api.get().Pay(ctx, order.data.order_id, "123456", 1, pay);
		// This waits on msg rather than data; Result writes data before msg, so once msg is set
		// data is in place too.
		waitFor(() -> pay.msg != null);
	}

	/** Takes the next activity that {@code from} started, checks its class and opens it. */
	protected static <T extends Activity> T startedActivity(Activity from, Class<T> cls) {
		// getNextStartedActivity removes the intent from the queue, so the next call sees the
		// activity started after this one.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// The new screen is built with the same intent and run through setup, so its onCreate sees
		// the extras.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The scanner's camera sees a QR code image of this text. */
	protected static void showCode(String text) throws Exception {
		// The image is 240 by 240 pixels, black where the matrix bit is set and white elsewhere;
		// its PNG path goes into the qrcode.image property.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
		BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < m.getWidth(); x++) {
			for (int y = 0; y < m.getHeight(); y++) {
				img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		File png = File.createTempFile("qrcode", ".png");
		png.deleteOnExit();
		ImageIO.write(img, "png", png);
		System.setProperty("qrcode.image", png.getPath());
	}

	/** An Api call's answer: the message and data of a success; a failure fails the test. */
	public static class Result<T> implements ApiRequestListener<T> {
		/**
		 * Both fields are volatile, so a value a callback writes on another thread is seen by
		 * waitFor's loop.
		 */
		public volatile String msg;
		public volatile T data;

		@Override
		public void onSuccess(String msg, T data) {
			this.data = data;
			this.msg = msg;
		}

		@Override
		public void onFailure(String msg) {
			// The error is thrown on whichever thread runs the callback and carries the server's
			// message.
			throw new AssertionError(msg);
		}
	}
}
