/*
 * Tests the manager screens against the test server: the manager's menu entry, checking a station
 * by id, editing its details, binding port codes and the code login for charge users. The edit
 * tests cover a gallery picture, a camera shot and a map address. open builds a screen with the
 * station id as the code extra, next takes and checks the next started intent, and text reads a
 * laid-out list row. Screen results are handed back with receiveResult or callOnActivityResult,
 * because Robolectric does not return them.
 */
package com.lorlaren.ui.mannage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.lorlaren.AppTestCase;
import com.lorlaren.R;
import com.lorlaren.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class MannageTest extends AppTestCase {

	/**
	 * The account every test logs in with; the charge user screens also show it as the phone.
	 */
	static final String MANAGER = "13800138000";

	/** Job 7: the menu entry shows for a manager; a station is checked by id and its screens get the id. */
	@Test
	public void stationCheckById() {
		login(MANAGER);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View menu = main.findViewById(R.id.lt_menu_7);
		// The entry is shown asynchronously, so the test waits before clicking it.
		waitFor(() -> menu.getVisibility() == View.VISIBLE);
		menu.performClick();
		MannageActivity mannage = startedActivity(main, MannageActivity.class);
		mannage.findViewById(R.id.lt_station).performClick();
		StationChoiceActivity choice = startedActivity(mannage, StationChoiceActivity.class);
		EditText id = choice.findViewById(R.id.et_0);
		// A blank id is refused with a toast before any request, so the assertion needs no wait.
		id.setText(" ");
		choice.findViewById(R.id.tv_submit).performClick();
		assertEquals("请输入当前设备号", lastToast());
		id.setText("T9999");
		choice.findViewById(R.id.tv_submit).performClick();
		// An unknown id gets the server's refusal, so this one needs a wait.
		waitFor(() -> "设备不存在".equals(lastToast()));
		id.setText("T1001");
		choice.findViewById(R.id.tv_submit).performClick();
		waitFor(() -> shadowOf(choice).peekNextStartedActivity() != null);
		StationMannageActivity station = startedActivity(choice, StationMannageActivity.class);
		station.findViewById(R.id.lt_add).performClick();
		// Both station screens receive the checked id as their code extra.
		assertEquals("T1001", next(station, StationEditActivity.class).getStringExtra("code"));
		station.findViewById(R.id.lt_edit).performClick();
		assertEquals("T1001", next(station, PortMannageActivity.class).getStringExtra("code"));
	}

	/** Job 7: the edit screen shows the server's details; a gallery image and a map address are saved. */
	@Test
	public void editStation() throws Exception {
		login(MANAGER);
		StationEditActivity edit = open(StationEditActivity.class, "T1001").get();
		EditText name = edit.findViewById(R.id.et_station_name);
		waitFor(() -> name.length() > 0);
		assertEquals("市民中心充换电站", name.getText().toString());
		assertEquals("地下停车场B2层，24小时开放", ((TextView) edit.findViewById(R.id.et_remark)).getText().toString());
		// The details empty the picture list; their download makes its folder.
		waitFor(() -> new File(edit.mPath).isDirectory());

		GridView grid = edit.findViewById(R.id.gridview);
		// Only the add cell shows at first; one picked image makes two cells.
		waitFor(() -> grid.getChildCount() == 1);
		grid.getChildAt(0).findViewById(R.id.iv_add).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
		// A real 8 by 8 PNG, so the file URI below points to a readable image.
		File png = File.createTempFile("station", ".png");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
		// Answers the gallery request with a file URI, which has a path the screen can list.
		shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		waitFor(() -> grid.getChildCount() == 2);

		edit.findViewById(R.id.tv_address).performClick();
		IntentForResult map = shadowOf(edit).getNextStartedActivityForResult();
		// The map picker is built from the intent the edit screen requested, so its result matches
		// that request.
		ItenizdActivity place = Robolectric.buildActivity(ItenizdActivity.class, map.intent).setup().get();
		((MapView) place.findViewById(R.id.bmapView)).getMap().performMapClick(new LatLng(22.5180, 113.9530));
		TextView picked = place.findViewById(R.id.tv_address);
		// The address lookup answers asynchronously; the text ends in the road name once it
		// arrives.
		waitFor(() -> picked.getText().toString().endsWith("滨海大道"));
		place.findViewById(R.id.tv_submit).performClick();
		shadowOf(edit).receiveResult(map.intent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
		assertEquals("广东省深圳市南山区滨海大道", ((TextView) edit.findViewById(R.id.tv_address)).getText().toString());

		// An empty name is refused before any save request.
		name.setText("");
		edit.findViewById(R.id.tv_submit).performClick();
		assertEquals("请输入设备名称", lastToast());
		name.setText("深圳湾充电站");
		edit.findViewById(R.id.tv_submit).performClick();
		waitFor(edit::isFinishing);
		assertEquals("保存成功", lastToast());

		// Reopening reads the saved station back from the server.
		StationEditActivity again = open(StationEditActivity.class, "T1001").get();
		waitFor(() -> ((TextView) again.findViewById(R.id.et_station_name)).getText().toString().equals("深圳湾充电站"));
		assertEquals("广东省深圳市南山区滨海大道", ((TextView) again.findViewById(R.id.tv_address)).getText().toString());
		// The saved picture comes back from the server: one picture cell and the add cell.
		waitFor(() -> ((GridView) again.findViewById(R.id.gridview)).getChildCount() == 2);
	}

	/** Job 7's pictures: a camera shot is listed after the screen was recreated; a pick with no file path is not. */
	@Test
	public void stationPictureShotAndPick() {
		login(MANAGER);
		// Camera output needs mounted external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<StationEditActivity> controller = open(StationEditActivity.class, "T1001");
		GridView grid = controller.get().findViewById(R.id.gridview);
		waitFor(() -> grid.getChildCount() == 1);
		grid.getChildAt(0).findViewById(R.id.iv_add).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_0).performClick();
		IntentForResult camera = shadowOf(controller.get()).getNextStartedActivityForResult();
		// The URI the camera was told to write to; the screen must still know it after recreation.
		Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

		// Recreation replaces the activity instance, so the pending shot's path must survive
		// through the saved state.
		StationEditActivity edit = controller.recreate().get();
		waitFor(() -> ((TextView) edit.findViewById(R.id.et_station_name)).length() > 0);
		// Delivers the camera answer with the original request code to the new instance; the empty
		// intent means the path must come from the screen itself.
		shadowOf(edit).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, new Intent());
		GridView shots = edit.findViewById(R.id.gridview);
		// The shot's path is the first picture item.
		assertEquals(shot.getPath(), shots.getAdapter().getItem(0));

		// mClickListener is the add cell's listener, called directly with no view.
		edit.mClickListener.onClick(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
		IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
		// A content URI with no file path cannot be read, so a toast shows and the count stays at
		// 2: the shot and the add cell.
		shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs/1")));
		assertEquals("无法读取该图片", lastToast());
		assertEquals(2, shots.getAdapter().getCount());
	}

	/** Job 7: the slow ports of a station are listed; one is bound by scanning a code, then unbound. */
	@Test
	public void bindAndUnbindPort() throws Exception {
		login(MANAGER);
		PortMannageActivity ports = open(PortMannageActivity.class, "T1001").get();
		ports.findViewById(R.id.lt_slow).performClick();
		Intent listIntent = next(ports, PortListActivity.class);
		ActivityController<PortListActivity> controller = Robolectric.buildActivity(PortListActivity.class, listIntent).setup();
		PortListActivity list = controller.get();
		assertEquals("慢充端口", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
		ListView lv = list.findViewById(R.id.listview);
		// text reads laid-out children, so the test waits until both slow port rows are attached.
		waitFor(() -> lv.getChildCount() == 2);
		assertEquals("慢2", text(lv, 1, R.id.tv_name));
		assertEquals("未绑定二维码", text(lv, 1, R.id.tv_describe));
		// An unbound port shows no cancel button.
		assertEquals(View.GONE, lv.getChildAt(1).findViewById(R.id.tv_cancel).getVisibility());

		// A code another port holds is refused; a new one is bound.
		for (String[] scan : new String[][] { { "Q1001", "该二维码已被使用" }, { "Q9001", "绑定成功" } }) {
			lv.getChildAt(1).findViewById(R.id.tv_manager).performClick();
			Intent bindIntent = next(list, PortBindingActivity.class);
			// Row 1 is port P1001-4.
			assertEquals("P1001-4", bindIntent.getStringExtra("id"));
			showCode(scan[0]);
			PortBindingActivity bind = Robolectric.buildActivity(PortBindingActivity.class, bindIntent).setup().get();
			waitFor(bind::isFinishing);
			assertEquals(scan[1], lastToast());
		}
		// Pausing and resuming the list makes it reload, so the new binding shows.
		controller.pause().resume();
		waitFor(() -> "已绑定二维码 Q9001".equals(text(lv, 1, R.id.tv_describe)));
		View cancel = lv.getChildAt(1).findViewById(R.id.tv_cancel);
		cancel.performClick();
		// Unbinding hides the cancel button again.
		waitFor(() -> cancel.getVisibility() == View.GONE);
		assertEquals("已解除绑定", lastToast());
	}

	/** Job 7: adding and logging off a charge user is a code login for the session's phone. */
	@Test
	public void chargeUserAddAndLogOff() {
		login(MANAGER);
		MannageActivity mannage = Robolectric.buildActivity(MannageActivity.class).setup().get();
		// Both entries follow the same flow, so one loop covers them.
		for (int entry : new int[] { R.id.lt_add_charge_user, R.id.lt_log_off_charge_user }) {
			mannage.findViewById(entry).performClick();
			Activity user = entry == R.id.lt_add_charge_user ? startedActivity(mannage, ChargeUserAddActivity.class)
					: startedActivity(mannage, ChargeUserLogOffActivity.class);
			assertEquals(MANAGER, ((TextView) user.findViewById(R.id.tv_phone)).getText().toString());
			// Opening the screen sends a code to the session's phone.
			waitFor(() -> "验证码已发送".equals(lastToast()));
			EditText code = user.findViewById(R.id.et_code);
			code.setText("0");
			user.findViewById(R.id.tv_submit).performClick();
			waitFor(() -> "验证码错误".equals(lastToast()));
			// server.lastCode returns the code the test server last sent to that phone.
			code.setText(server.lastCode(MANAGER));
			user.findViewById(R.id.tv_submit).performClick();
			waitFor(user::isFinishing);
			// A successful login returns to the main screen.
			next(user, MainActivity.class);
		}
	}

	private static <T extends Activity> ActivityController<T> open(Class<T> cls, String code) {
		// setup runs the whole create, start and resume sequence before the controller is
		// returned.
		return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("code", code)).setup();
	}

	private static Intent next(Activity from, Class<? extends Activity> cls) {
		// getNextStartedActivity removes the intent, so successive calls check different starts.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static String text(ListView lv, int row, int id) {
		// Reads laid-out children, unlike the other tests' adapter-built rows, so callers must
		// wait for the rows to attach.
		return ((TextView) lv.getChildAt(row).findViewById(id)).getText().toString();
	}

}
