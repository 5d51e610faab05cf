/*
 * Drives the station detail screen in Robolectric for a user who already collects station T1001.
 * The test opens the screen with the station id as an intent extra and waits for the server's
 * answer to fill the title. It then checks the address, picture pager, port and battery rows and
 * both percentages, toggles the collect icon twice, and reads the navigation intent. Both helpers
 * read from the shared detail field, so they only work once the test has built the screen.
 */
package com.lorlaren.ui.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlaren.AppTestCase;
import com.lorlaren.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DeviceDetailTest extends AppTestCase {

	/**
	 * Assigned by the test before text and heart are called; both helpers dereference it.
	 */
	private DeviceDetailActivity detail;

	private String text(int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the resource id Robolectric recorded for the collection icon's current drawable, so
	 * a drawable swap can be compared with R.drawable constants.
	 */
	private int heart() {
		return shadowOf(((ImageView) detail.findViewById(R.id.iv_collection)).getDrawable()).getCreatedFromResId();
	}

	/** Job 5: a station's name, pictures, ports and batteries; the collect star; navigation. */
	@Test
	public void showsStationAndTogglesCollection() {
		login("13700137000"); // collects T1001
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceDetailActivity.class).putExtra("id", "T1001");
		detail = Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup().get();
		// The title is the first sign that the server's answer arrived; every assertion below
		// reads views filled from that same answer.
		waitFor(() -> "市民中心充换电站".equals(text(R.id.tv_title)));
		assertEquals("深圳市福田区福中三路市民中心B区停车场", text(R.id.tv_address));
		assertEquals(1, ((ViewPager) detail.findViewById(R.id.adv_pager)).getAdapter().getCount());
		assertEquals(1, ((ViewGroup) detail.findViewById(R.id.viewGroup)).getChildCount());
		// The main row has five children and each charge group two, so fast row 1 is the second
		// fast port and slow row 0 the first slow port.
		assertEquals(5, ((ViewGroup) detail.findViewById(R.id.lt_main_0)).getChildCount());
		ViewGroup fast = detail.findViewById(R.id.lt_main_1), slow = detail.findViewById(R.id.lt_main_2);
		assertEquals(2, fast.getChildCount());
		assertEquals("快2", ((TextView) fast.getChildAt(1).findViewById(R.id.tv_0)).getText().toString());
		assertEquals(2, slow.getChildCount());
		assertEquals("慢1", ((TextView) slow.getChildAt(0).findViewById(R.id.tv_0)).getText().toString());
		assertEquals("100%", text(R.id.tv_quick_percent));
		assertEquals("60%", text(R.id.tv_exchange_percent)); // 3 of 5 batteries full

		// love_icon_0 shows while the station is collected. The first click removes the collection
		// and the second restores it, so the icon ends where it began.
		assertEquals(R.drawable.love_icon_0, heart());
		detail.findViewById(R.id.iv_collection).performClick();
		waitFor(() -> "已取消收藏".equals(lastToast()));
		assertEquals(R.drawable.love_icon_1, heart());
		detail.findViewById(R.id.iv_collection).performClick();
		waitFor(() -> "收藏成功".equals(lastToast()));
		assertEquals(R.drawable.love_icon_0, heart());

		// Reads the navigation intent without launching anything; the destination parameter
		// carries the station's coordinates followed by a label after the pipe.
		detail.findViewById(R.id.lt_navi).performClick();
		Intent navi = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, navi.getAction());
		assertEquals("latlng:22.5442,114.0595|name:终点", navi.getData().getQueryParameter("destination"));
	}
}
