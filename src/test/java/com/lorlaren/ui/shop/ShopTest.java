/*
 * Opens the points shop for a seeded user and checks the points figure and the rule link. It then
 * opens the exchange records and reads the two rows the server returns.
 */
package com.lorlaren.ui.shop;

import static com.lorlaren.ui.user.wallet.WalletTest.click;
import static com.lorlaren.ui.user.wallet.WalletTest.open;
import static com.lorlaren.ui.user.wallet.WalletTest.row;
import static com.lorlaren.ui.user.wallet.WalletTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorlaren.AppTestCase;
import com.lorlaren.R;

import org.junit.Test;

public class ShopTest extends AppTestCase {

	/** Job 6: the user's points, the shop's page, and the user's exchanges (G2, G3) from the shop-records answer. */
	@Test
	public void shopShowsPointsAndExchanges() {
		login("13700137000");
		ShopActivity shop = open(ShopActivity.class, null);
		waitFor(() -> text(shop, R.id.tv_point).length() > 0);
		assertEquals("500", text(shop, R.id.tv_point));
		// Only the end of the path is checked, because the host is the test server.
		assertTrue(click(shop, R.id.tv_describe).getStringExtra("http_url").endsWith("/web/rule/shop"));

		shop.findViewById(R.id.lt_shop_record).performClick();
		ShopRecordActivity records = startedActivity(shop, ShopRecordActivity.class);
		// The record list fills asynchronously, so the test waits for exactly two rows before
		// reading them.
		waitFor(() -> rows(records) == 2);
		assertEquals("电动车雨衣", text(row(records, 0), R.id.tv_title));
		assertEquals("800积分", text(row(records, 0), R.id.tv_points));
		assertEquals("车载手机支架", text(row(records, 1), R.id.tv_title));
	}
}
