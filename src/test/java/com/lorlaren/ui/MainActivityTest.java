/*
 * Drives MainActivity, the map screen, against the test backend. Each test logs in, opens the
 * activity and waits for the map markers that the station replies produce, then taps views and
 * checks texts and the intents the screen starts. next and startedActivity consume started intents
 * in order, so each tap that opens a screen needs one check before the next intent can be read.
 */
package com.lorlaren.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.lorlaren.AppTestCase;
import com.lorlaren.R;
import com.lorlaren.ui.address.CityChoiceActivity;
import com.lorlaren.ui.device.DeviceDetailActivity;
import com.lorlaren.ui.device.ReserveActivity;
import com.lorlaren.ui.help.HelpAndRepairActivity;
import com.lorlaren.ui.look.ChargeStateActivity;
import com.lorlaren.ui.look.CommonDeviceListActivity;
import com.lorlaren.ui.look.HistoryListActivity;
import com.lorlaren.ui.mannage.MannageActivity;
import com.lorlaren.ui.set.SetActivity;
import com.lorlaren.ui.share.RecommendActivity;
import com.lorlaren.ui.shop.ShopActivity;
import com.lorlaren.ui.user.InformationActivity;
import com.lorlaren.ui.user.MassageListAcitivity;
import com.lorlaren.ui.user.wallet.WalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class MainActivityTest extends AppTestCase {

	private MainActivity main;

	/**
	 * Stores the built activity in main, which text and next read, so open must run before them.
	 */
	private MainActivity open() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		return main;
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/** The next screen the map started, checked by class. */
	private Intent next(Class<? extends Activity> cls) {
		// Consumes the intent, so a screen started here but not checked would be the one a later
		// call reads.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Job 3: stations near the fix as markers per tab, selection, panels, charge tip, locate, navigate, menu, back. */
	@Test
	public void mapShowsNearbyStations() {
		login("13900139000");
		// A paid fast charge on T1001's port P1001-1 keeps one of its fast ports busy, which the
		// port count and the charge tip below rely on.
		payFastCharge();
		open();
		BaiduMap map = ((MapView) main.findViewById(R.id.bmapView)).getMap();
		waitFor(() -> map.getMarkers().size() == 2); // fast: T1001, T1003
		assertEquals("市民中心充换电站", text(R.id.tv_name));
		assertEquals("1个快充接口可用", text(R.id.tv_power)); // the other one charges
		assertTrue(text(R.id.tv_distance).startsWith("距离"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_main_0).getVisibility());

		// The charge tip appears only after its own reply, so it is waited for separately from the
		// markers.
		waitFor(() -> main.findViewById(R.id.tv_charge_state).getVisibility() == View.VISIBLE);
		main.findViewById(R.id.tv_charge_state).performClick();
		next(ChargeStateActivity.class);

		main.findViewById(R.id.lt_tab_2).performClick(); // slow: T1001, T1002
		assertEquals(2, map.getMarkers().size());
		assertEquals("2个慢充接口可用", text(R.id.tv_power));
		// Among the slow markers, index 1 is T1002, as the id in the detail intent confirms.
		map.performMarkerClick(map.getMarkers().get(1));
		assertEquals("华强北慢充站", text(R.id.tv_name));
		assertEquals("3个慢充接口可用", text(R.id.tv_power));
		main.findViewById(R.id.lt_more).performClick();
		assertEquals("T1002", next(DeviceDetailActivity.class).getStringExtra("id"));
		main.findViewById(R.id.iv_navigate).performClick();
		Intent navi = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, navi.getAction());
		// The navigation intent's destination carries the selected station's position.
		assertEquals("latlng:22.547,114.0856|name:终点", navi.getData().getQueryParameter("destination"));

		main.findViewById(R.id.lt_tab_0).performClick(); // battery: T1001, T1003
		assertEquals(2, map.getMarkers().size());
		assertEquals("可供电池电量10格", text(R.id.tv_power));
		main.findViewById(R.id.lt_reserve).performClick();
		Intent reserve = next(ReserveActivity.class);
		assertEquals("T1001", reserve.getStringExtra("id"));
		assertEquals("市民中心充换电站", reserve.getStringExtra("name"));

		// Locate: a datagram to the server, and the map back from the selection to the fix.
		waitFor(() -> map.getMapStatus().target.latitude == 22.547);
		// The tap comes only once the map sits on the selected station at 22.547, so the return to
		// the fix at 22.5431 shows as a real move.
		main.findViewById(R.id.iv_location).performClick();
		waitFor(() -> server.datagrams().contains("location") && map.getMapStatus().target.latitude == 22.5431);

		main.findViewById(R.id.iv_menu).performClick();
		// The drawer slides open as frames are drawn.
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
		// Ten 50 ms steps, each followed by a draw into an off-screen canvas, give the drawer
		// about 500 ms to open.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			main.getWindow().getDecorView().draw(canvas);
		}
		assertTrue(((DrawerLayout) main.findViewById(R.id.drawerLayout)).isDrawerOpen(Gravity.LEFT));
		Object[][] menu = { { R.id.lt_menu_0, WalletActivity.class }, { R.id.lt_menu_1, HistoryListActivity.class },
				{ R.id.lt_menu_2, MassageListAcitivity.class }, { R.id.lt_menu_3, ShopActivity.class },
				{ R.id.lt_menu_4, CommonDeviceListActivity.class }, { R.id.lt_menu_5, RecommendActivity.class },
				{ R.id.lt_menu_6, SetActivity.class }, { R.id.lt_menu_7, MannageActivity.class },
				{ R.id.lt_menu_8, HelpAndRepairActivity.class }, { R.id.lt_menu_9, InformationActivity.class } };
		// Each menu row must start exactly its own screen; next consumes each intent, so rows are
		// checked in table order.
		for (Object[] item : menu) {
			main.findViewById((Integer) item[0]).performClick();
			next((Class<? extends Activity>) item[1]);
		}

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only shows the exit toast; the second finishes the activity.
		main.dispatchKeyEvent(back);
		assertEquals("再按一次返回键退出", lastToast());
		assertTrue(!main.isFinishing());
		main.dispatchKeyEvent(back);
		assertTrue(main.isFinishing());
	}

	/** Markers keep their stations after a search and a pan that find none; closing the map stops locating. */
	@Test
	public void markersOutliveEmptyAnswers() {
		login("13900139000");
		// The controller is kept so the test can later pause, stop and destroy the activity.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		BaiduMap map = ((MapView) main.findViewById(R.id.bmapView)).getMap();
		waitFor(() -> map.getMarkers().size() == 2); // fast: T1001, T1003

		// The map moves to the searched place, far from every station, and asks for the stations there too.
		main.findViewById(R.id.lt_search).performClick();
		// The search screen's intent is answered with OK and a place, and MainActivity handles
		// that as a search result.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("keywords", "北京").putExtra("latitude", 39.9).putExtra("longitude", 116.4));
		waitFor(() -> "共找到0个站点".equals(text(R.id.tv_search_tip)));
		waitFor(() -> map.getMapStatus().target.latitude == 39.9);
		// After the zero-station reply, another 500 ms passes so any late station reply for the
		// new area can arrive before the markers are checked.
		long answered = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > answered);
		// Marker 1 still opens a station, which shows the empty answers did not clear the earlier
		// markers.
		map.performMarkerClick(map.getMarkers().get(1));
		assertEquals("车公庙换电站", text(R.id.tv_name));

		controller.pause().stop().destroy();
		// mLocClient is read by reflection because the test has no other handle on the location
		// client.
		assertFalse(((LocationClient) ReflectionHelpers.getField(main, "mLocClient")).isStarted());
	}

	/** Job 7: the city button opens the city choice screen. */
	@Test
	public void cityButtonOpensCityChoice() {
		login("13900139000");
		open().findViewById(R.id.iv_location_choice).performClick();
		CityChoiceActivity city = startedActivity(main, CityChoiceActivity.class);
		assertEquals("选择城市", ((TextView) city.findViewById(R.id.tv_title)).getText().toString());
	}

	/** Job 8: a newer version offered by the server is shown at start and downloaded with progress. */
	@Test
	public void startOffersUpdateAndDownloadsIt() {
		// The update is offered before the activity opens, so the check made at start sees version
		// 2, named "2.0".
		server.offerUpdate(2, "2.0");
		login("13900139000");
		open();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本 2.0", ((TextView) offer.findViewById(R.id.tv_title)).getText().toString());
		offer.findViewById(R.id.tv_submit).performClick();
		// Confirming the offer replaces it with the download dialog, whose progress bar is read
		// once the download is done.
		Dialog download = ShadowDialog.getLatestDialog();
		ProgressBar progress = download.findViewById(R.id.updateProgress);
		// The download ends by starting an install intent with the APK MIME type; peek waits for
		// it without consuming it.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(100, progress.getProgress());
		assertEquals("application/vnd.android.package-archive", shadowOf(main).getNextStartedActivity().getType());
	}
}
