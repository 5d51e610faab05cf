/*
 * Covers the wallet screens for one seeded user and provides helpers that other tests import. open
 * builds an activity with an optional url extra, click returns the intent a view started, and row
 * and rows read the list's adapter. The tests check the server's figures, the record lists,
 * recharge amounts with unpaid payments, and points and coupon exchange.
 */
package com.lorlaren.ui.user.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlaren.AppTestCase;
import com.lorlaren.R;
import com.lorlaren.ui.shop.ShopRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class WalletTest extends AppTestCase {

	/** Seeded: balance 200.00, points 500, bond 300.00, no coupons. */
	private static final String PHONE = "13700137000";

	/**
	 * url becomes the url extra only when it is not null; the activity is set up through resume
	 * before it is returned.
	 */
	public static <T extends Activity> T open(Class<T> cls, String url) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
		return Robolectric.buildActivity(cls, url == null ? i : i.putExtra("url", url)).setup().get();
	}

	/** Clicks the view and returns the intent it started. */
	public static Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		// getNextStartedActivity takes the intent off the queue, so each call sees the next intent
		// that was started.
		return shadowOf(a).getNextStartedActivity();
	}

	/** The row the list's adapter (header included) builds at this position. */
	public static View row(Activity a, int position) {
		ListView lv = a.findViewById(R.id.listview);
		// The row is built fresh by the adapter instead of being found on screen, so it reflects
		// the adapter's current data.
		return lv.getAdapter().getView(position, null, lv);
	}

	public static int rows(Activity a) {
		// The count is the adapter's, so any header row is included.
		return ((ListView) a.findViewById(R.id.listview)).getAdapter().getCount();
	}

	/** Job 1: the server's figures, and each row opens its screen. */
	@Test
	public void walletRowsOpenTheirScreens() {
		login(PHONE);
		WalletActivity w = open(WalletActivity.class, null);
		waitFor(() -> text(w, R.id.tv_balance).length() > 0);
		assertEquals("200.00", text(w, R.id.tv_balance));
		assertEquals("500", text(w, R.id.tv_points));
		assertEquals("0", text(w, R.id.tv_battery_capacity_ticket));
		assertEquals("300.00", text(w, R.id.tv_guarantee_money));

		assertEquals(BalanceActivity.class.getName(), click(w, R.id.lt_wallet_3).getComponent().getClassName());
		Intent points = click(w, R.id.lt_wallet_2);
		assertEquals(PointsActivity.class.getName(), points.getComponent().getClassName());
		assertTrue(points.getStringExtra("url").endsWith("/web/rule/points"));
		Intent coupons = click(w, R.id.lt_wallet_1);
		assertEquals(CouponListActivity.class.getName(), coupons.getComponent().getClassName());
		assertTrue(coupons.getStringExtra("url").endsWith("/web/rule/coupon"));
		assertEquals(CouponConvertActivity.class.getName(), click(w, R.id.lt_wallet_0).getComponent().getClassName());
		w.findViewById(R.id.lt_wallet_4).performClick();
		// The bond screen shows the same 300.00 that the wallet shows.
		assertEquals("300.00", text(startedActivity(w, BondActivity.class), R.id.tv_bond));
	}

	/** Job 2: balance and records; recharge is started for a result. */
	@Test
	public void balanceShowsRecordsAndOpensRecharge() {
		login(PHONE);
		BalanceActivity b = open(BalanceActivity.class, null);
		// More than one row means at least one record beyond the header.
		waitFor(() -> text(b, R.id.tv_balance).length() > 0 && rows(b) > 1);
		assertEquals("200.00", text(b, R.id.tv_balance));
		assertEquals("300.00", text(b, R.id.tv_bond));
		// Row 1 is the first record, because row 0 is the header.
		assertEquals("账户充值", text(row(b, 1), R.id.tv_title));
		assertEquals("+200.00", text(row(b, 1), R.id.tv_value));

		b.findViewById(R.id.tv_recharge).performClick();
		IntentForResult recharge = shadowOf(b).getNextStartedActivityForResult();
		assertEquals(RechargeActivity.class.getName(), recharge.intent.getComponent().getClassName());
		// Recharge is started for a result with request code 1.
		assertEquals(1, recharge.requestCode);
	}

	/** Job 3: six amounts three a row; no amount is refused; WeChat and Alipay answer unpaid. */
	@Test
	public void rechargeUnpaidLeavesBalance() {
		login(PHONE);
		RechargeActivity r = open(RechargeActivity.class, null);
		ViewGroup cells = r.findViewById(R.id.lt_main);
		assertEquals(6, cells.getChildCount());
		// Cells 0 and 2 share a top edge and cell 3 sits lower, so the six amounts lay out three
		// to a row.
		assertEquals(cells.getChildAt(0).getTop(), cells.getChildAt(2).getTop());
		assertTrue(cells.getChildAt(3).getTop() > cells.getChildAt(2).getTop());

		r.findViewById(R.id.lt_pay_wx).performClick();
		// Paying with no amount chosen is refused at once, with no request made.
		assertEquals("请选择或输入充值金额", lastToast());

		cells.getChildAt(1).performClick();
		// The second cell is 20, and it shows as the float text 20.0.
		assertEquals("20.0", text(r, R.id.tv_money));
		r.findViewById(R.id.lt_pay_wx).performClick();
		waitFor(() -> "支付取消".equals(lastToast()));
		// The toast count is taken before the second payment, so the wait sees a new toast even
		// though its text matches the last one.
		int shown = ShadowToast.shownToastCount();
		r.findViewById(R.id.lt_pay_ali).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > shown);
		assertEquals("支付取消", lastToast());
		assertFalse(r.isFinishing());

		// A freshly opened balance screen shows 200.00, the same figure as before.
		BalanceActivity b = open(BalanceActivity.class, null);
		waitFor(() -> text(b, R.id.tv_balance).length() > 0);
		assertEquals("200.00", text(b, R.id.tv_balance));
	}

	/** Job 4: points and records; the shop record entry opens its screen. */
	@Test
	public void pointsShowRecordsAndOpenShopRecords() {
		login(PHONE);
		// The url extra is the rule page that the describe text opens, as the assertion after it
		// shows.
		PointsActivity p = open(PointsActivity.class, "http://rule/points");
		waitFor(() -> text(p, R.id.tv_point).length() > 0 && rows(p) > 1);
		assertEquals("500", text(p, R.id.tv_point));
		assertEquals("注册赠送", text(row(p, 1), R.id.tv_title));
		assertEquals("http://rule/points", click(p, R.id.tv_describe).getStringExtra("http_url"));
		p.findViewById(R.id.lt_shop_record).performClick();
		startedActivity(p, ShopRecordActivity.class);
	}

	/** Job 5: events; an empty or unknown code is refused; a good code puts the coupon in the list. */
	@Test
	public void convertedCouponJoinsTheList() {
		login(PHONE);
		CouponConvertActivity c = open(CouponConvertActivity.class, null);
		// The event list is read only once it holds three rows; row 1 opens event E1.
		waitFor(() -> rows(c) == 3);
		ListView events = c.findViewById(R.id.listview);
		events.performItemClick(row(c, 1), 1, 0);
		assertTrue(shadowOf(c).getNextStartedActivity().getStringExtra("http_url").endsWith("/web/event/E1"));

		c.findViewById(R.id.tv_submit).performClick();
		assertEquals(c.getString(R.string.coupon_5), lastToast());
		((TextView) c.findViewById(R.id.et_coupon)).setText("NOSUCH");
		c.findViewById(R.id.tv_submit).performClick();
		waitFor(() -> "兑换码无效".equals(lastToast()));
		((TextView) c.findViewById(R.id.et_coupon)).setText("LR5YUAN");
		c.findViewById(R.id.tv_submit).performClick();
		// A good code finishes the convert screen.
		waitFor(c::isFinishing);

		// The coupon list, empty for this user before the exchange, now holds just the new coupon.
		CouponListActivity list = open(CouponListActivity.class, "http://rule/coupon");
		waitFor(() -> rows(list) == 1);
		assertEquals("充电抵扣券5元", text(row(list, 0), R.id.tv_describe));
		list.findViewById(R.id.tv_describe).performClick();
		assertEquals("http://rule/coupon", shadowOf(list).getNextStartedActivity().getStringExtra("http_url"));
	}
}
