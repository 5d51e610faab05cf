/*
 * Checks how a scanned code picks the next screen. showCode sets what the scanner will read, the
 * scanner screen finishes once the server answers, and scanned takes the intent it started. A port
 * code leads to payment with device, port and charge type, and a swap code leads to the wait
 * screen. An unknown code finishes with a toast, and a user with an unpaid order is sent to pay it
 * whatever code he scans.
 */
package com.lorlaren.ui.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lorlaren.AppTestCase;
import com.lorlaren.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ScanTest extends AppTestCase {

	/** Job 1: the scan button opens the scanner; the server's answer to the code picks the next screen. */
	@Test
	public void scanRoutesByServerAnswer() throws Exception {
		login("13700137000");
		showCode("Q1001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.Code(null);
		// The scanner here comes from the main screen's scan entry; later scans build the scanner
		// directly.
		Intent pay = scanned(startedActivity(main, UseQRCodeActivity.class));
		assertEquals(PayFastSlowAcitivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("T1001", pay.getStringExtra("device_id"));
		assertEquals("P1001-1", pay.getStringExtra("port_id"));
		assertEquals(1, pay.getIntExtra("charge_type", 0));

		showCode("C1003");
		Intent swap = scanned(Robolectric.buildActivity(UseQRCodeActivity.class).setup().get());
		assertEquals(WaitChangeActivity.class.getName(), swap.getComponent().getClassName());
		assertEquals("C1003", swap.getStringExtra("code"));

		showCode("NO-SUCH-CODE");
		UseQRCodeActivity scan = Robolectric.buildActivity(UseQRCodeActivity.class).setup().get();
		// An unknown code starts no screen, so the test waits for the finish and reads the toast
		// instead of an intent.
		waitFor(scan::isFinishing);
		assertEquals("无效的二维码", lastToast());

		// 李雷 has an unpaid swap order: any scan sends him to pay it first.
		login("13900139000");
		showCode("Q1001");
		Intent unpaid = scanned(Robolectric.buildActivity(UseQRCodeActivity.class).setup().get());
		assertEquals(PayChangeAcitivity.class.getName(), unpaid.getComponent().getClassName());
		assertEquals("HD20240001", unpaid.getStringExtra("order_id"));
		// The 0.001 tolerance absorbs floating-point rounding of the order sum.
		assertEquals(6.0, unpaid.getDoubleExtra("order_sum", 0), 0.001);
	}

	/**
	 * Waiting for the finish ensures the routed intent is queued. getNextStartedActivity also
	 * removes it, so each scan's intent is read once.
	 */
	private static Intent scanned(UseQRCodeActivity scan) {
		waitFor(scan::isFinishing);
		return shadowOf(scan).getNextStartedActivity();
	}
}
