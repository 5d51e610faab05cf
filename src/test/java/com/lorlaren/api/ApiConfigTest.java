/*
 * Checks how Api reports replies to a listener. A failure reaches onFailure with the server's
 * message, a not-logged-in reply also opens the login screen, and an unreachable server is
 * reported as no network.
 */
package com.lorlaren.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.lorlaren.AppTestCase;
import com.lorlaren.api.ApiConfig.ApiRequestListener;
import com.lorlaren.api.vo.UserInfo;
import com.lorlaren.base.BaseActivity;
import com.lorlaren.ui.user.Login1stActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The transport's rules, through Api against the backend stand-in. */
public class ApiConfigTest extends AppTestCase {

	/** What a listener got: "ok:" or "fail:" and the message. */
	private static class Answer<T> implements ApiRequestListener<T> {
		/**
		 * Unlike Result in the base class, it records a failure instead of throwing, so a test can
		 * assert on it.
		 */
		String text;
		T data;

		@Override
		public void onSuccess(String msg, T data) {
			this.data = data;
			text = "ok:" + msg;
		}

		@Override
		public void onFailure(String msg) {
			text = "fail:" + msg;
		}
	}

	@Test
	public void repliesGoToSuccessOnlyWithStatusOne() {
		BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
		final Answer<String> code = new Answer<>();
		Api.get().LoginCode(screen, "13600136000", code);
		waitFor(() -> code.text != null);
		// Only the "ok:" prefix is checked, so any success message passes.
		assertEquals("ok:", code.text.substring(0, 3));

		final Answer<String> login = new Answer<>();
		Api.get().Login(screen, "13600136000", "x", null, login);
		waitFor(() -> login.text != null);
		// A wrong code fails with the server's message and, unlike the not-logged-in case, starts
		// no screen.
		assertEquals("fail:验证码错误", login.text);
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void notLoggedInOpensTheLoginScreen() {
		BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
		final Answer<UserInfo> info = new Answer<>();
		Api.get().getUserInfo(screen, info);
		waitFor(() -> info.text != null);
		assertEquals("fail:请先登录", info.text);
		// The same failed call also started Login1stActivity from the screen passed to Api.
		assertEquals(Login1stActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		login("13700137000");
		final Answer<UserInfo> again = new Answer<>();
		Api.get().getUserInfo(screen, again);
		waitFor(() -> again.text != null);
		assertEquals("ok:", again.text.substring(0, 3));
		assertEquals("13700137000", again.data.user_phone);
	}

	@Test
	public void noServerIsReportedAsNoNetwork() {
		// With the server stopped before the call, nothing listens on the port, and Api reports
		// this as no connection.
		server.stop();
		final Answer<UserInfo> info = new Answer<>();
		Api.get().getUserInfo(Robolectric.buildActivity(BaseActivity.class).setup().get(), info);
		waitFor(() -> info.text != null);
		assertEquals("fail:无网络连接", info.text);
	}
}
