/*
 * Runs a battery swap through to payment. A scanned cabinet code opens the wait screen, which
 * polls until it finishes and starts the pay screen for the swap order. WeChat and Alipay are
 * tried and come back cancelled, then the balance pays, and the paid order shows its detail.
 */
package com.lorlaren.ui.device;

import static com.lorlaren.ui.device.PayFastSlowTest.enterPassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lorlaren.AppTestCase;
import com.lorlaren.R;
import com.lorlaren.ui.look.PayDetailActivity;
import com.lorlaren.ui.user.wallet.BalanceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class BatterySwapTest extends AppTestCase {

	/** Job 3: the wait screen polls the cabinet until the swap order comes, which is then paid. */
	@Test
	public void swapThenPay() {
		login("13700137000");
		// The code extra carries the cabinet code C1003, as a scan would.
		Intent scanned = new Intent(RuntimeEnvironment.getApplication(), WaitChangeActivity.class).putExtra("code", "C1003");
		WaitChangeActivity wait = Robolectric.buildActivity(WaitChangeActivity.class, scanned).setup().get();
		assertEquals("等待换电", text(wait, R.id.tv_title));
		// Each pass lets the 3 s poll delay run out.
		waitFor(() -> {
			// Advancing the looper 3 s per pass fires each pending poll, while waitFor's own 10 s
			// limit still bounds the loop in real time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			return wait.isFinishing();
		});
		// The intent is peeked before startedActivity consumes it, so the same order intent can
		// reopen the pay screen later.
		Intent order = shadowOf(wait).peekNextStartedActivity();
		PayChangeAcitivity pay = startedActivity(wait, PayChangeAcitivity.class);
		assertEquals("换电支付", text(pay, R.id.tv_title));
		assertEquals("应付：6.00元", text(pay, R.id.tv_pay));
		assertEquals("换电完成，请支付换电费用", text(pay, R.id.tv_tips));
		waitFor(() -> text(pay, R.id.tv_balance).startsWith("账户余额：200.0"));

		// WeChat and Alipay answer unpaid; each try on a fresh screen (the pay rows take one tap a second).
		for (int method : new int[] { R.id.lt_pay_wx, R.id.lt_pay_ali }) {
			ShadowToast.reset();
			Robolectric.buildActivity(PayChangeAcitivity.class, order).setup().get().findViewById(method).performClick();
			waitFor(() -> "支付取消".equals(lastToast()));
		}

		pay.findViewById(R.id.lt_pay_balance).performClick();
		// The view that enterPassword returns shows 换电 as the item being paid.
		assertEquals("换电", text(enterPassword(pay, "123456"), R.id.tv_content));
		waitFor(pay::isFinishing);
		assertEquals("支付成功", lastToast());
		startedActivity(pay, BalanceActivity.class);

		// A fresh screen on the same order, now paid, offers the detail view, and that view shows
		// an amount paid.
		PayChangeAcitivity again = Robolectric.buildActivity(PayChangeAcitivity.class, order).setup().get();
		again.findViewById(R.id.tv_detail).performClick();
		PayDetailActivity detail = startedActivity(again, PayDetailActivity.class);
		assertEquals("支付详情", text(detail, R.id.tv_title));
		assertTrue(text(detail, R.id.tv_pay).startsWith("已付："));
	}
}
