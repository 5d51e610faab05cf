/*
 * Small UI helpers: short toasts from text or a resource, a one-minute countdown on a TextView,
 * and an hh:mm:ss formatter. The running countdown is kept in the view's tag, so a later call can
 * find it and cancel it.
 */
package com.lorlaren.common.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

public class Utils {

	public static void showCustomToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showCustomToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The get-code button's countdown: disabled and showing "60s", "59s" … for a minute, then
	 * enabled again with its own text. A second call restarts the count.
	 */
	public static void wait(final TextView textView) {
		Object tag = textView.getTag();
		if (tag instanceof CountDown) {
			((CountDown) tag).cancel();
			// The old label is restored before the new CountDown reads the text, so a restart
			// keeps the button's own label instead of a seconds value.
			textView.setText(((CountDown) tag).text);
		}
		CountDown countDown = new CountDown(textView);
		textView.setTag(countDown);
		textView.setEnabled(false);
		textView.setText("60s");
		countDown.start();
	}

	private static class CountDown extends CountDownTimer {
		final TextView textView;
		final CharSequence text;

		CountDown(TextView textView) {
			super(60 * 1000, 1000);
			this.textView = textView;
			this.text = textView.getText();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Rounds up, so 58,400 ms left shows 59s.
			textView.setText((millisUntilFinished + 999) / 1000 + "s");
		}

		@Override
		public void onFinish() {
			textView.setTag(null);
			textView.setText(text);
			textView.setEnabled(true);
		}
	}

	/**
	 * Seconds as hh:mm:ss, for example 3725 gives "01:02:05". Negative values show as zero.
	 */
	public static String secToTime0(int seconds) {
		int s = Math.max(seconds, 0);
		// Hours are not capped: 360000 gives "100:00:00".
		return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}
}
