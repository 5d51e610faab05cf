package com.lorlaren.ui.user;

import static com.lorlaren.ui.user.InformationActivityTest.returnTo;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.lorlaren.AppTestCase;
import com.lorlaren.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Changes the phone number twice through a chain of five screens. The current number is proven
 * with a code, then the new number is entered and proven with its own code. Results are passed
 * back by hand, innermost screen first, and only then does the first screen finish.
 */
public class UpdatePhoneTest extends AppTestCase {

	@Test
	public void phoneIsChangedAfterBothCodes() {
		login("13700137000");
		ActivityController<InformationActivity> controller = Robolectric.buildActivity(InformationActivity.class).setup();
		InformationActivity info = controller.get();
		// from must be the number the session holds; the second change relies on the first one
		// having moved the session.
		change(info, "13700137000", "13600136000");
		controller.pause().resume();
		waitFor(() -> text(info, R.id.tv_phone).equals("13600136000"));
		// the session follows the new phone, so a second change starts from it
		change(info, "13600136000", "13500135000");
		controller.pause().resume();
		waitFor(() -> text(info, R.id.tv_phone).equals("13500135000"));
	}

	/**
	 * Each code is read from the test server's last text to that number, so from and to must be
	 * the numbers the server texted.
	 */
	private void change(InformationActivity info, String from, String to) {
		info.findViewById(R.id.lt_phone).performClick();
		UpdatePhone1stActivity update1 = startedActivity(info, UpdatePhone1stActivity.class);
		assertEquals(from, text(update1, R.id.tv_phone));
		update1.findViewById(R.id.tv_submit).performClick();

		// the current phone, checked with a code
		ValidatePhone1stActivity validate1 = startedActivity(update1, ValidatePhone1stActivity.class);
		validate1.findViewById(R.id.tv_submit).performClick();
		assertEquals(update1.getString(R.string.tips_0), lastToast());
		((TextView) validate1.findViewById(R.id.et_phone)).setText(from);
		validate1.findViewById(R.id.tv_submit).performClick();
		ValidatePhone2ndActivity validate2 = startedActivity(validate1, ValidatePhone2ndActivity.class);
		waitFor(() -> validate2.getString(R.string.tips_1).equals(lastToast()));
		((TextView) validate2.findViewById(R.id.et_code)).setText("0");
		validate2.findViewById(R.id.tv_submit).performClick();
		waitFor(() -> "验证码错误".equals(lastToast()));
		((TextView) validate2.findViewById(R.id.et_code)).setText(server.lastCode(from));
		validate2.findViewById(R.id.tv_submit).performClick();
		waitFor(validate2::isFinishing);
		// validate2's result goes to validate1 first, then validate1's to update1; the new-phone
		// screen is started from update1 after that.
		returnTo(validate1, validate2);
		returnTo(update1, validate1);

		// the new phone and its code
		UpdatePhone2ndActivity update2 = startedActivity(update1, UpdatePhone2ndActivity.class);
		update2.findViewById(R.id.tv_submit).performClick();
		assertEquals(update1.getString(R.string.tips_0), lastToast());
		((TextView) update2.findViewById(R.id.et_phone)).setText(to);
		update2.findViewById(R.id.tv_submit).performClick();
		UpdatePhone3rdActivity update3 = startedActivity(update2, UpdatePhone3rdActivity.class);
		assertEquals(to, text(update3, R.id.tv_phone));
		waitFor(() -> update3.getString(R.string.tips_1).equals(lastToast()));
		((TextView) update3.findViewById(R.id.et_code)).setText(server.lastCode(to));
		update3.findViewById(R.id.tv_submit).performClick();
		waitFor(update3::isFinishing);
		assertEquals("手机号修改成功", lastToast());
		returnTo(update2, update3);
		// update1 finishes only after both results from the new-phone screens have reached it.
		returnTo(update1, update2);
		waitFor(update1::isFinishing);
	}
}
