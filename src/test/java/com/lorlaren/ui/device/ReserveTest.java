/*
 * Walks a reservation from check to cancel for one user. reserve builds the reserve screen with
 * the extras the map panel passes. The test reserves, advances the main looper to watch the hold
 * count down, and sees a second reserve screen jump to the existing hold. It then cancels with two
 * reasons and confirms the check offers a fresh reservation. The hold lives on the server and is
 * shared by these screens, so the steps must run in this order.
 */
package com.lorlaren.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.lorlaren.AppTestCase;
import com.lorlaren.R;
import com.lorlaren.ui.look.ReserveCompleteActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class ReserveTest extends AppTestCase {

	/** The intent the map's reserve panel builds (BaseActivity.Reserve). */
	private static ReserveActivity reserve(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReserveActivity.class)
				.putExtra("name", "市民中心充换电站").putExtra("distance", "距离123m").putExtra("id", id);
		return Robolectric.buildActivity(ReserveActivity.class, intent).setup().get();
	}

	/** Job 6: check, reserve, the hold time counting down, a cancel with checked reasons. */
	@Test
	public void reserveCountDownAndCancel() {
		login("13900139000");
		ReserveActivity reserve = reserve("T1001");
		// The 10 minute hold time appears once the server's check answers; the count of 3 comes
		// from the same answer.
		waitFor(() -> "10分钟".equals(text(reserve, R.id.tv_time)));
		assertEquals("3", text(reserve, R.id.tv_number));
		reserve.findViewById(R.id.tv_submit).performClick();
		waitFor(() -> shadowOf(reserve).peekNextStartedActivity() != null);
		ReserveCompleteActivity complete = startedActivity(reserve, ReserveCompleteActivity.class);
		assertEquals("市民中心充换电站", text(complete, R.id.tv_name));
		// Idling the main looper for two seconds runs the countdown's posted ticks, so the 10
		// minutes read 9 minutes 58 seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("9分58秒", text(complete, R.id.tv_time));

		// While the hold lasts, the reserve screen goes straight to it.
		ReserveActivity again = reserve("T1003");
		waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		// Both complete screens must carry the same reservation id, showing that the T1003 request
		// was routed to the existing hold.
		assertEquals(complete.getIntent().getStringExtra("id"),
				startedActivity(again, ReserveCompleteActivity.class).getIntent().getStringExtra("id"));

		complete.findViewById(R.id.tv_right).performClick();
		// Kept so the cancel screen's result can be returned against the exact intent that started
		// it.
		Intent toCancel = shadowOf(complete).peekNextStartedActivity();
		ReserveCancelActivity cancel = startedActivity(complete, ReserveCancelActivity.class);
		ViewGroup reasons = cancel.findViewById(R.id.lt_main);
		// Four reasons come from the server; rows 0 and 2 are ticked before submitting.
		waitFor(() -> reasons.getChildCount() == 4);
		reasons.getChildAt(0).performClick();
		reasons.getChildAt(2).performClick();
		cancel.findViewById(R.id.tv_submit).performClick();
		waitFor(cancel::isFinishing);
		assertEquals("预约已取消", lastToast());
		// Handing the cancel result back by hand is what makes the complete screen close.
		shadowOf(complete).receiveResult(toCancel, shadowOf(cancel).getResultCode(), null);
		assertTrue(complete.isFinishing());

		// Cancelled on the server: the check offers a new reservation again.
		ReserveActivity after = reserve("T1001");
		waitFor(() -> "10分钟".equals(text(after, R.id.tv_time)));
	}
}
