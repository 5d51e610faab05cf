/*
 * Sets a pay password from the profile, then changes it through the manage screen, typing on the
 * screen's keypad. Setting needs two matching entries. Changing needs the old password, which the
 * server checks, followed by two matching new ones.
 */
package com.lorlaren.ui.user.paypassword;

import static com.lorlaren.ui.user.InformationActivityTest.returnTo;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lorlaren.AppTestCase;
import com.lorlaren.R;
import com.lorlaren.ui.user.InformationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PayPassWordTest extends AppTestCase {

	/**
	 * Indexed by digit, so KEYS[3] is the key for 3.
	 */
	private static final int[] KEYS = {R.id.k_0, R.id.k_1, R.id.k_2, R.id.k_3, R.id.k_4, R.id.k_5, R.id.k_6, R.id.k_7,
			R.id.k_8, R.id.k_9};

	/** Types the digits on the screen's keypad and taps submit. */
	private static void enter(Activity a, String digits) {
		for (char c : digits.toCharArray()) {
			// c - '0' turns '7' into 7. Any character other than 0 to 9 gives an index outside the
			// array.
			a.findViewById(KEYS[c - '0']).performClick();
		}
		a.findViewById(R.id.tv_submit).performClick();
	}

	@Test
	public void payPasswordIsSetThenChanged() {
		login("13500135000");
		ActivityController<InformationActivity> controller = Robolectric.buildActivity(InformationActivity.class).setup();
		InformationActivity info = controller.get();
		// Before a password is set, the row shows user_7; the wait makes sure the profile has
		// loaded.
		waitFor(() -> text(info, R.id.tv_paypwd).equals(info.getString(R.string.user_7)));
		info.findViewById(R.id.lt_paypwd).performClick();

		// set: two entries that must match
		PayPassWordActivity set = startedActivity(info, PayPassWordActivity.class);
		enter(set, "111111");
		enter(set, "222222");
		assertEquals("两次输入的支付密码不相同", lastToast());
		// A mismatch sends the screen back to its first-entry prompt, so the next pair starts
		// over.
		assertEquals(set.getString(R.string.pwd_1), text(set, R.id.tv_tips));
		enter(set, "111111");
		enter(set, "111111");
		waitFor(set::isFinishing);
		assertEquals("支付密码设置成功", lastToast());
		// the result goes back to the profile, which no longer takes it for a gallery pick
		returnTo(info, set);

		controller.pause().resume();
		// Once a password is set, the row's label is empty and the row opens the manage screen
		// instead.
		waitFor(() -> text(info, R.id.tv_paypwd).isEmpty());
		info.findViewById(R.id.lt_paypwd).performClick();
		PayPassWordManageActivity manage = startedActivity(info, PayPassWordManageActivity.class);
		manage.findViewById(R.id.lt_find).performClick();
		Intent reset = shadowOf(manage).getNextStartedActivity();
		assertEquals(PayPassWordActivity.class.getName(), reset.getComponent().getClassName());
		// The reset entry opens the same set screen, with state 0 in its extras.
		assertEquals(0, reset.getIntExtra("state", -1));

		// change: old, new, again; the server checks the old one
		manage.findViewById(R.id.lt_change).performClick();
		PayPassWordActivity change = startedActivity(manage, PayPassWordActivity.class);
		enter(change, "000000");
		enter(change, "222222");
		enter(change, "333333");
		assertEquals("两次输入的支付密码不相同", lastToast());
		enter(change, "222222");
		enter(change, "222222");
		// The old password reaches the server only after the two new entries match, so its error
		// arrives later. The prompt then shows pwd_6, and the next try starts again with the old
		// password.
		waitFor(() -> "原支付密码错误".equals(lastToast()));
		assertEquals(change.getString(R.string.pwd_6), text(change, R.id.tv_tips));
		enter(change, "111111");
		enter(change, "222222");
		enter(change, "222222");
		waitFor(change::isFinishing);
		assertEquals("支付密码修改成功", lastToast());
	}
}
