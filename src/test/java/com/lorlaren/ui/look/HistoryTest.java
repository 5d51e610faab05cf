/*
 * Checks two menu lists for a user who has an unpaid swap order and then pays a fast charge. The
 * order history shows both orders, the new fast charge first, with type, sum and payment state.
 * The common stations list shows the one station charged at, with both service icons, and opens
 * its detail. assertRow builds a row from the adapter and checks it against id and text pairs.
 */
package com.lorlaren.ui.look;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlaren.AppTestCase;
import com.lorlaren.R;
import com.lorlaren.ui.MainActivity;
import com.lorlaren.ui.device.DeviceDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HistoryTest extends AppTestCase {

	/** Job 5: the menu's history lists the user's orders, its common stations the stations he charged at. */
	@Test
	public void historyAndCommonStations() {
		login("13900139000"); // has an unpaid swap order at 车公庙
		payFastCharge();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		main.findViewById(R.id.lt_menu_1).performClick();
		ListView history = startedActivity(main, HistoryListActivity.class).findViewById(R.id.listview);
		// Both orders are listed once the server answers.
		waitFor(() -> history.getAdapter().getCount() == 2);
		assertRow(history, 0, R.id.tv_title, "市民中心充换电站", R.id.tv_state, "快充", R.id.tv_sum, "5.00元", R.id.tv_pay, "余额支付");
		assertRow(history, 1, R.id.tv_title, "车公庙换电站", R.id.tv_state, "换电", R.id.tv_sum, "6.00元", R.id.tv_pay, "待支付");

		main.findViewById(R.id.lt_menu_4).performClick();
		CommonDeviceListActivity common = startedActivity(main, CommonDeviceListActivity.class);
		ListView stations = common.findViewById(R.id.listview);
		waitFor(() -> stations.getAdapter().getCount() == 1);
		View row = assertRow(stations, 0, R.id.tv_name, "市民中心充换电站");
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_quick).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_battery).getVisibility());
		// The click passes the built row as the view; the detail intent is read directly and the
		// screen is not built.
		stations.performItemClick(row, 0, 0);
		Intent detail = shadowOf(common).getNextStartedActivity();
		assertEquals(DeviceDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("T1001", detail.getStringExtra("id"));
	}

	/** Checks the texts (id, text pairs) of one list row and returns the row. */
	private static View assertRow(ListView list, int position, Object... idsAndTexts) {
		View row = list.getAdapter().getView(position, null, list);
		// Arguments go in pairs, an id at each even index followed by its expected text, so their
		// count must be even.
		for (int i = 0; i < idsAndTexts.length; i += 2) {
			assertEquals(idsAndTexts[i + 1], ((TextView) row.findViewById((Integer) idsAndTexts[i])).getText().toString());
		}
		return row;
	}
}
