package com.lorlaren.ui.user;

import static com.lorlaren.ui.user.wallet.WalletTest.open;
import static com.lorlaren.ui.user.wallet.WalletTest.row;
import static com.lorlaren.ui.user.wallet.WalletTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.lorlaren.AppTestCase;
import com.lorlaren.R;
import com.lorlaren.ui.WebActivity;

import org.junit.Test;

/**
 * Loads the message list for a seeded user. It checks the first row's title, time and content, and
 * that clicking the row opens the web screen for that message.
 */
public class MessageListTest extends AppTestCase {

	/** Job 7: the server's messages, newest first; a message opens its page. */
	@Test
	public void messageOpensItsPage() {
		login("13900139000");
		MassageListAcitivity list = open(MassageListAcitivity.class, null);
		waitFor(() -> rows(list) == 2);
		View first = row(list, 0);
		assertEquals("车公庙换电站上线", text(first, R.id.tv_title));
		assertEquals("2024-06-15 10:30", text(first, R.id.tv_time));
		assertEquals("车公庙地铁站C出口换电柜已开放使用。", text(first, R.id.tv_content));

		((ListView) list.findViewById(R.id.listview)).performItemClick(first, 0, 0);
		WebActivity web = startedActivity(list, WebActivity.class);
		assertTrue(web.getIntent().getStringExtra("http_url").endsWith("/web/message/M2"));
	}
}
