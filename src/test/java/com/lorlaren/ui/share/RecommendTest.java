/*
 * Drives the invite screen as a logged-in user. It waits for the award texts from the server, then
 * saves an invite code, trying a blank entry, an unknown code and then a known one. Last, it
 * checks the SMS intent and the share call. Both of those carry the user's own code, LR137000, not
 * the code that was saved.
 */
package com.lorlaren.ui.share;

import static com.lorlaren.ui.user.wallet.WalletTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lorlaren.AppTestCase;
import com.lorlaren.R;
import com.umeng.socialize.ShareAction;

import org.junit.Test;

public class RecommendTest extends AppTestCase {

	/** Job 8: the award, the invite code (empty refused by the screen, unknown by the server), SMS text and share. */
	@Test
	public void recommendSavesCodeAndShares() {
		login("13700137000");
		RecommendActivity r = open(RecommendActivity.class, null);
		waitFor(() -> text(r, R.id.tv_describe_title).length() > 0);
		assertEquals("邀请好友 各得5元", text(r, R.id.tv_describe_title));
		assertEquals("5元", text(r, R.id.tv_coupon_value));
		assertEquals("好友首次充电后发放", text(r, R.id.tv_condition));

		TextView code = r.findViewById(R.id.et_invite_code);
		// A lone space is refused by the screen itself, so its toast is there at once and needs no
		// wait.
		code.setText(" ");
		r.findViewById(R.id.tv_invite_save).performClick();
		assertEquals(r.getString(R.string.recommend_7), lastToast());
		code.setText("LR000000");
		r.findViewById(R.id.tv_invite_save).performClick();
		// An unknown code is judged by the server, whose message arrives later, hence the wait.
		waitFor(() -> "邀请码不存在".equals(lastToast()));
		code.setText("LR139000");
		r.findViewById(R.id.tv_invite_save).performClick();
		waitFor(() -> "邀请码已保存".equals(lastToast()));
		// After a save the field is locked and the button's label changes, and a newly opened
		// screen loads the saved code back.
		assertFalse(code.isEnabled());
		assertEquals(r.getString(R.string.recommend_5), text(r, R.id.tv_invite_save));
		RecommendActivity again = open(RecommendActivity.class, null);
		waitFor(() -> "LR139000".equals(text(again, R.id.et_invite_code)));

		r.findViewById(R.id.lt_sms).performClick();
		waitFor(() -> shadowOf(r).peekNextStartedActivity() != null);
		Intent sms = shadowOf(r).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertTrue(sms.getStringExtra("sms_body").contains("LR137000"));

		r.findViewById(R.id.lt_share).performClick();
		// The share link points at the local test server's port and ends in the user's own code.
		String link = "http://127.0.0.1:" + server.port() + "/web/invite/LR137000";
		waitFor(() -> ShareAction.lastShared() != null && link.equals(ShareAction.lastShared().link));
		assertEquals("EV充换电 邀你绿色出行", ShareAction.lastShared().title);
		assertTrue(ShareAction.lastShared().text.contains("LR137000"));
		waitFor(() -> "分享成功".equals(lastToast()));
	}
}
