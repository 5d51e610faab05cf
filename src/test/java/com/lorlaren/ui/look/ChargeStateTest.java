/*
 * Tests the charge state screen after a paid charge. The looper is advanced one second per poll so
 * the screen's timed refresh runs. The shown state is compared with the panels, fields and
 * progress circles, and a further tick must replace the state object. Sharing is checked through
 * ShareAction's last shared content and the wallet's points. points and tick wrap the wallet read
 * and the clock steps.
 */
package com.lorlaren.ui.look;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lorlaren.AppTestCase;
import com.lorlaren.R;
import com.lorlaren.api.Api;
import com.lorlaren.api.vo.ChareStateInfo;
import com.lorlaren.api.vo.WalletInfo;
import com.lorlaren.common.util.Utils;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class ChargeStateTest extends AppTestCase {

	/** Job 4: after a fast charge is paid the screen shows the server's state, refreshes it, shares and gives points. */
	@Test
	public void chargeStateShareAndPoints() {
		login("13700137000");
		payFastCharge();
		// ispay 1 marks the screen as opened right after paying.
		Intent paid = new Intent(RuntimeEnvironment.getApplication(), ChargeStateActivity.class).putExtra("ispay", 1);
		ChargeStateActivity state = Robolectric.buildActivity(ChargeStateActivity.class, paid).setup().get();
		// A second passes on each round; "preparing" answers right after paying are not drawn.
		waitFor(() -> {
			tick(1);
			return "快充充电中".equals(text(state, R.id.tv_title));
		});
		assertEquals(View.VISIBLE, state.lt_fast_1.getVisibility());
		assertEquals(View.GONE, state.lt_fast_2.getVisibility());
		assertEquals("48V", text(state, R.id.tv_battery_v_0));
		assertEquals("10A", text(state, R.id.tv_battery_a_0));
		assertEquals("已付：5.00元", text(state, R.id.tv_pay));
		assertEquals(3, state.lt_main.getChildCount());
		ChareStateInfo shown = state.mChareStateInfo;
		// text1 is the circles' label field, read through reflection: cp_1 shows the left time
		// formatted by secToTime0 and cp_3 the battery capacity.
		assertEquals(Utils.secToTime0(shown.left_time), ReflectionHelpers.getField(state.cp_1, "text1"));
		assertEquals(shown.current_battery_capacity, ReflectionHelpers.getField(state.cp_3, "text1"));

		tick(5);
		// Five more seconds let the refresh fetch a new state; object identity, not equality,
		// shows that it was replaced.
		waitFor(() -> state.mChareStateInfo != shown);

		String before = points();
		state.findViewById(R.id.lt_share).performClick();
		waitFor(() -> "分享成功".equals(lastToast()));
		assertTrue(ShareAction.lastShared().title.endsWith("完成了一次快充"));
		// The shared link ends with the order id of the state shown before sharing.
		assertTrue(ShareAction.lastShared().link.endsWith(shown.order_id));
		// Sharing adds 10 points; the wallet is polled until the server's total shows them.
		waitFor(() -> Integer.parseInt(points()) == Integer.parseInt(before) + 10);
	}

	/** A slow charge shows the slow charge panel. */
	@Test
	public void slowChargeShowsSlowPanel() {
		login("13700137000");
		payCharge("S1", "P1001-3", 2);
		// Opened with no extras, the screen still loads the slow charge paid just before.
		ChargeStateActivity state = Robolectric.buildActivity(ChargeStateActivity.class).setup().get();
		waitFor(() -> state.mChareStateInfo != null);
		assertEquals(View.VISIBLE, state.lt_slow_0.getVisibility());
		assertEquals(View.GONE, state.lt_fast_0.getVisibility());
	}

	/** The user's points as the server's wallet answer gives them. */
	private static String points() {
		Result<WalletInfo> wallet = new Result<>();
		Api.get().getWallet(RuntimeEnvironment.getApplication(), wallet);
		waitFor(() -> wallet.data != null);
		return wallet.data.points;
	}

	private static void tick(int seconds) {
		// Moves the main looper's clock ahead, running every task posted for that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
}
