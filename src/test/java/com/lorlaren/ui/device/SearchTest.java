/*
 * Exercises the search screen and its link to the main screen's station list. The test opens
 * search from the main screen, checks the collections page, types a place to get suggestions, and
 * hands the picked place back to the main screen. It then checks the stations found near that
 * place and finds the search in the history page. page finds a pager list by adapter class, and
 * rowText builds a single row from a list's adapter.
 */
package com.lorlaren.ui.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlaren.AppTestCase;
import com.lorlaren.R;
import com.lorlaren.ui.MainActivity;
import com.lorlaren.ui.device.adapter.SearchCollectionAdapter;
import com.lorlaren.ui.device.adapter.SearchHistoryAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SearchTest extends AppTestCase {

	/** The page list (history or collections) whose adapter is of the given class. */
	private static ListView page(SearchActivity search, Class<? extends Adapter> cls) {
		ViewPager pager = search.findViewById(R.id.viewpager);
		// Pages are found by adapter class rather than index, so the test does not depend on page
		// order.
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView list = (ListView) pager.getChildAt(i);
			if (cls.isInstance(list.getAdapter())) {
				return list;
			}
		}
		// Reached only when no attached page has that adapter.
		throw new AssertionError("no page with " + cls.getSimpleName());
	}

	private static String rowText(ListView list, int position, int id) {
		// Asking the adapter for a fresh row with no recycled view gives a filled row whether or
		// not the ListView has laid it out.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Job 4: collections, suggestions for typed text, the picked place's stations on the map, history. */
	@Test
	public void pickedPlaceListsItsStations() {
		login("13700137000"); // collects T1001
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.lt_search).performClick();
		Intent toSearch = shadowOf(main).getNextStartedActivity();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, toSearch).setup().get();

		ListView collections = page(search, SearchCollectionAdapter.class);
		// The user collects one station, so the page has exactly one row once the server answers.
		waitFor(() -> collections.getAdapter().getCount() == 1);
		assertEquals("市民中心充换电站", rowText(collections, 0, R.id.tv_device_address));
		collections.performItemClick(null, 0, 0);
		assertEquals("T1001", startedActivity(search, DeviceDetailActivity.class).getIntent().getStringExtra("id"));

		// Searching with empty text shows the search_text_6 toast instead of searching.
		search.findViewById(R.id.tv_search).performClick();
		assertEquals(search.getString(R.string.search_text_6), lastToast());
		((TextView) search.findViewById(R.id.et_search)).setText("市民中心");
		ListView suggestions = search.findViewById(R.id.listview);
		// Typing starts the suggestion lookup; the list shows once suggestions arrive.
		waitFor(() -> suggestions.getAdapter().getCount() > 0);
		assertEquals(View.VISIBLE, suggestions.getVisibility());
		assertEquals("深圳市民中心", rowText(suggestions, 0, R.id.tv_name));
		assertEquals("深圳市福田区", rowText(suggestions, 0, R.id.tv_address));
		suggestions.performItemClick(null, 0, 0);
		// Picking a suggestion sets RESULT_OK with the place for the caller.
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());

		// Robolectric does not deliver results by itself, so the search result is handed to the
		// main screen by hand.
		shadowOf(main).receiveResult(toSearch, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		TextView tip = main.findViewById(R.id.tv_search_tip);
		// The main screen searches for stations near the picked place; the tip with a count of 3
		// marks that the answer arrived.
		waitFor(() -> "共找到3个站点".equals(tip.getText().toString()));
		assertEquals("市民中心", ((TextView) main.findViewById(R.id.tv_search)).getText().toString());
		ListView stations = main.findViewById(R.id.list);
		assertEquals("华强北慢充站", rowText(stations, 1, R.id.tv_device_address));
		// The panel was not dragged (its state is 0), so a tap opens the station at once.
		stations.performItemClick(null, 1, 0);
		assertEquals("T1002", startedActivity(main, DeviceDetailActivity.class).getIntent().getStringExtra("id"));

		// The search is kept in the history; its bottom row clears it.
		main.findViewById(R.id.lt_search).performClick();
		SearchActivity again = startedActivity(main, SearchActivity.class);
		ListView history = page(again, SearchHistoryAdapter.class);
		// Two rows: the search just made and the bottom clear row. Clicking row 1 empties the
		// list.
		assertEquals(2, history.getAdapter().getCount());
		assertEquals("市民中心", rowText(history, 0, R.id.tv_name));
		history.performItemClick(null, 1, 0);
		assertEquals(0, history.getAdapter().getCount());
	}

	/** Opened on its second page, the screen shows the collections. */
	@Test
	public void opensOnSecondPage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
				.putExtra("keywords", "").putExtra("current", 1);
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		assertEquals(1, ((ViewPager) search.findViewById(R.id.viewpager)).getCurrentItem());
	}
}
