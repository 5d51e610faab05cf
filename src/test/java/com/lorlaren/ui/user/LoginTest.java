package com.lorlaren.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.lorlaren.AppTestCase;
import com.lorlaren.R;
import com.lorlaren.Session;
import com.lorlaren.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Covers the login flow. Launching with no session leads from the map screen to the first login
 * screen. A phone number plus a texted code, read back from the test server, then logs in and
 * reaches the main screen showing the user's name.
 */
public class LoginTest extends AppTestCase {

	/** Job 1: the manifest's launcher opens the map; with no session its first requests are answered "not logged in" and bring the login screen. */
	@Test
	public void startWithoutSessionOpensLogin() {
		Context app = RuntimeEnvironment.getApplication();
		// The launch intent comes from the manifest, so this also checks which activity starts the
		// app.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Login1stActivity login = startedActivity(main, Login1stActivity.class);
		assertEquals("登录", ((TextView) login.findViewById(R.id.tv_title)).getText().toString());
	}

	/** Job 2: phone, code texted, a wrong code refused with the server's message, the right one logs in. */
	@Test
	public void loginWithTextedCode() {
		String phone = "13900139000";
		Login1stActivity first = Robolectric.buildActivity(Login1stActivity.class).setup().get();
		// An empty phone number is refused before any screen starts, so no started activity is
		// queued.
		first.findViewById(R.id.tv_submit).performClick();
		assertEquals(first.getString(R.string.tips_0), lastToast());
		assertNull(shadowOf(first).getNextStartedActivity());

		((TextView) first.findViewById(R.id.et_phone)).setText(phone);
		first.findViewById(R.id.tv_submit).performClick();
		// The intent is peeked, not taken, so it stays queued for startedActivity and can later be
		// handed back through receiveResult.
		Intent toSecond = shadowOf(first).peekNextStartedActivity();
		Login2ndActivity second = startedActivity(first, Login2ndActivity.class);
		assertEquals(phone, ((TextView) second.findViewById(R.id.tv_phone)).getText().toString());
		waitFor(() -> second.getString(R.string.tips_1).equals(lastToast()));

		((TextView) second.findViewById(R.id.et_code)).setText("99999");
		second.findViewById(R.id.tv_submit).performClick();
		waitFor(() -> "验证码错误".equals(lastToast()));
		// After a refused code, the token may be either null or empty; the test accepts both.
		assertTrue(Session.get(second).getToken() == null || Session.get(second).getToken().isEmpty());

		((TextView) second.findViewById(R.id.et_code)).setText(server.lastCode(phone));
		second.findViewById(R.id.tv_submit).performClick();
		waitFor(() -> shadowOf(second).peekNextStartedActivity() != null);
		assertTrue(Session.get(second).getToken().length() > 0);
		assertTrue(second.isFinishing());
		// Login2ndActivity's RESULT_OK closes the first screen too.
		shadowOf(first).receiveResult(toSecond, Activity.RESULT_OK, null);
		assertTrue(first.isFinishing());

		MainActivity main = startedActivity(second, MainActivity.class);
		TextView name = main.findViewById(R.id.tv_username);
		waitFor(() -> "李雷".equals(name.getText().toString()));
	}
}
