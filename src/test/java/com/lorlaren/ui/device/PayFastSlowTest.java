/*
 * Covers the fast charge payment screen. picked builds the screen for one port and taps an amount
 * option, and enterPassword carries out the keypad round trip that balance payment needs. The
 * success test redeems a coupon first, so the 9 yuan option is cut by 5 and the wallet drops from
 * 200.00 to 196.00. The refusal test walks through each way a payment stops: no option, an unpaid
 * third-party answer, a wrong password, and an account with no pay password.
 */
package com.lorlaren.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlaren.AppTestCase;
import com.lorlaren.R;
import com.lorlaren.api.Api;
import com.lorlaren.api.vo.WalletInfo;
import com.lorlaren.ui.PasswordActivity;
import com.lorlaren.ui.look.ChargeStateActivity;
import com.lorlaren.ui.user.paypassword.PayPassWordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PayFastSlowTest extends AppTestCase {

	/** Job 2: pick 1 hour of fast charge, 9 yuan less a 5 yuan coupon, pay 4 from the balance with the pay password. */
	@Test
	public void payFastChargeByBalance() {
		login("13700137000");
		// Result is a callback holder whose msg and data fields the waits poll. The wait ends on
		// any message, so the redemption itself is not checked here.
		Result<String> coupon = new Result<>();
		Api.get().CouponConvert(RuntimeEnvironment.getApplication(), "LR5YUAN", coupon);
		waitFor(() -> coupon.msg != null);
		// Option 1 is the middle of the three cells, the one-hour choice shown as 1.0.
		PayFastSlowAcitivity pay = picked(1);
		assertEquals("快充支付", text(pay, R.id.tv_title));
		assertTrue(text(pay, R.id.tv_balance).startsWith("账户余额：200.0"));
		// Child 1 of the option row, whose first child holds the option's label.
		ViewGroup cell = (ViewGroup) ((ViewGroup) pay.findViewById(R.id.lt_main)).getChildAt(1);
		assertEquals("1.0", ((TextView) cell.getChildAt(0)).getText().toString());
		assertEquals("1.0小时", text(pay, R.id.tv_time));
		assertEquals("9.00元", text(pay, R.id.tv_spend));
		assertEquals("充电抵扣券5元", text(pay, R.id.tv_coupon));
		assertEquals("5.00元", text(pay, R.id.tv_discount));
		// 4.00 is the 9.00 spend minus the 5.00 coupon discount.
		assertEquals("实付：4.00元", text(pay, R.id.tv_pay));

		pay.findViewById(R.id.lt_pay_balance).performClick();
		PasswordActivity keypad = enterPassword(pay, "123456");
		assertEquals("快充", text(keypad, R.id.tv_content));
		assertEquals("4.00元", text(keypad, R.id.tv_money));
		// The pay screen finishes only after the keypad's result is handed back and the payment
		// goes through, so the charge state intent is queued by then.
		waitFor(pay::isFinishing);
		Intent state = shadowOf(pay).getNextStartedActivity();
		assertEquals(ChargeStateActivity.class.getName(), state.getComponent().getClassName());
		// A default of 0 makes a missing ispay extra fail, since the paid path must pass 1.
		assertEquals(1, state.getIntExtra("ispay", 0));
		Result<WalletInfo> wallet = new Result<>();
		Api.get().getWallet(pay, wallet);
		waitFor(() -> wallet.data != null);
		// 200.00 minus the 4.00 actually paid.
		assertEquals("196.00", wallet.data.balance);
	}

	/** No option picked; WeChat and Alipay answer unpaid; a wrong pay password; no pay password set yet. */
	@Test
	public void payRefusals() {
		login("13700137000");
		// With -1 no cell is tapped, so the balance button is refused at once with a toast and the
		// assertion needs no wait.
		PayFastSlowAcitivity none = picked(-1);
		none.findViewById(R.id.lt_pay_balance).performClick();
		assertEquals("请选择充电金额", lastToast());

		for (int method : new int[] { R.id.lt_pay_wx, R.id.lt_pay_ali }) {
			// Clearing toasts stops the previous method's message from satisfying the next wait.
			ShadowToast.reset();
			picked(0).findViewById(method).performClick();
			waitFor(() -> "支付取消".equals(lastToast()));
		}

		PayFastSlowAcitivity wrong = picked(0);
		wrong.findViewById(R.id.lt_pay_balance).performClick();
		enterPassword(wrong, "654321");
		waitFor(() -> "支付密码错误".equals(lastToast()));
		// A wrong password leaves the pay screen open so the user can try again.
		assertFalse(wrong.isFinishing());

		// This second account has no pay password, so balance payment leads to the set-password
		// screen instead of the keypad.
		login("13800138000");
		PayFastSlowAcitivity unset = picked(0);
		unset.findViewById(R.id.lt_pay_balance).performClick();
		waitFor(() -> shadowOf(unset).peekNextStartedActivity() != null);
		Intent set = shadowOf(unset).getNextStartedActivity();
		assertEquals(PayPassWordActivity.class.getName(), set.getComponent().getClassName());
		// A default of -1 makes a missing state extra fail; this path must pass 0.
		assertEquals(0, set.getIntExtra("state", -1));
	}

	/** The fast charge pay screen of port P1001-1 as a scan opens it, with option {@code option} tapped (-1: none). */
	private static PayFastSlowAcitivity picked(int option) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayFastSlowAcitivity.class)
				.putExtra("device_id", "T1001").putExtra("port_id", "P1001-1").putExtra("charge_type", 1);
		PayFastSlowAcitivity pay = Robolectric.buildActivity(PayFastSlowAcitivity.class, intent).setup().get();
		ViewGroup cells = pay.findViewById(R.id.lt_main);
		// The three option cells arrive from the server, and tapping earlier would reach a missing
		// child.
		waitFor(() -> cells.getChildCount() == 3);
		if (option >= 0) {
			cells.getChildAt(option).performClick();
		}
		return pay;
	}

	/** Types the digits on the pay password keypad that {@code payer} opened and hands its result back. */
	static PasswordActivity enterPassword(Activity payer, String digits) {
		// The keypad may be opened after the click returns, so the helper waits for the queued
		// intent before taking it.
		waitFor(() -> shadowOf(payer).peekNextStartedActivity() != null);
		Intent asked = shadowOf(payer).getNextStartedActivity();
		assertEquals(PasswordActivity.class.getName(), asked.getComponent().getClassName());
		PasswordActivity keypad = Robolectric.buildActivity(PasswordActivity.class, asked).setup().get();
		for (char c : digits.toCharArray()) {
			// Each key is found by the id name k_ plus the digit, so digits may only contain
			// characters that have such a key.
			keypad.findViewById(keypad.getResources().getIdentifier("k_" + c, "id", "com.lorlaren")).performClick();
		}
		// Typing the full password must close the keypad on its own; otherwise there is no result
		// to pass on.
		assertTrue(keypad.isFinishing());
		// Robolectric does not carry results between activities, so the keypad's code and intent
		// are handed to the payer by hand, which runs its onActivityResult.
		shadowOf(payer).receiveResult(asked, shadowOf(keypad).getResultCode(), shadowOf(keypad).getResultIntent());
		return keypad;
	}
}
