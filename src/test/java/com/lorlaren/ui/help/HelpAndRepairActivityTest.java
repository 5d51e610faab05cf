/*
 * Walks the help screen for a logged-in user. One category opens a server-supplied question list
 * whose items open as web pages under the API server address. The phone entry dials a number the
 * server supplied. The repair form shows the server's refusal for an unknown device, then accepts
 * a known port and closes.
 */
package com.lorlaren.ui.help;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlaren.AppTestCase;
import com.lorlaren.R;
import com.lorlaren.api.ApiConfig;
import com.lorlaren.ui.WebActivity;
import com.lorlaren.ui.help.repair.RepairActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HelpAndRepairActivityTest extends AppTestCase {

	@Test
	public void helpListsQuestionsDialsAndSendsARepair() {
		login("13900139000");
		HelpAndRepairActivity help = Robolectric.buildActivity(HelpAndRepairActivity.class).setup().get();

		// a category lists the server's questions; one opens on the web
		help.findViewById(R.id.lt_help_3).performClick();
		HelpListActivity questions = startedActivity(help, HelpListActivity.class);
		assertEquals("支付与优惠", ((TextView) questions.findViewById(R.id.tv_title)).getText().toString());
		ListView list = (ListView) questions.findViewById(R.id.listview);
		// The category's two questions come from the server; the wait ends when both are in the
		// adapter.
		waitFor(() -> list.getAdapter().getCount() == 2);
		list.performItemClick(null, 1, 0);
		WebActivity web = startedActivity(questions, WebActivity.class);
		// The page address is the configured server plus web/question/ and the question's id, here
		// 6 for the second row.
		assertEquals(ApiConfig.getServer() + "web/question/6", web.getIntent().getStringExtra("http_url"));

		// the service phone, once the server has given it
		waitFor(() -> {
			help.findViewById(R.id.lt_help_7).performClick();
			return shadowOf(help).peekNextStartedActivity() != null;
		});
		Intent dial = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-886-6886", dial.getDataString());

		// a repair report; the server's answer shows
		help.findViewById(R.id.lt_help_6).performClick();
		RepairActivity repair = startedActivity(help, RepairActivity.class);
		((TextView) repair.findViewById(R.id.et_0)).setText("X9");
		((TextView) repair.findViewById(R.id.et_content)).setText("插座没电");
		repair.findViewById(R.id.tv_submit).performClick();
		// X9 is not a device the server knows, so the form stays open with the server's message.
		waitFor(() -> "设备号不存在".equals(lastToast()));
		((TextView) repair.findViewById(R.id.et_0)).setText("P1001-2");
		repair.findViewById(R.id.tv_submit).performClick();
		waitFor(repair::isFinishing);
		assertEquals("报修已提交，我们会尽快处理", lastToast());
	}
}
