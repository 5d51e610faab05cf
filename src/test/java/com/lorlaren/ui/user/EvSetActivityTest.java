/*
 * Sets a vehicle from the profile screen. Each missing choice is refused in turn (brand, battery,
 * year). A full set is then submitted, and the resumed profile shows the saved brand and model.
 */
package com.lorlaren.ui.user;

import static com.lorlaren.ui.user.InformationActivityTest.choose;
import static com.lorlaren.ui.user.InformationActivityTest.returnTo;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.lorlaren.AppTestCase;
import com.lorlaren.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class EvSetActivityTest extends AppTestCase {

	@Test
	public void vehicleIsSavedOnTheServer() {
		login("13900139000");
		ActivityController<InformationActivity> controller = Robolectric.buildActivity(InformationActivity.class).setup();
		InformationActivity info = controller.get();
		waitFor(() -> text(info, R.id.tv_model).equals("未设置"));
		info.findViewById(R.id.lt_model).performClick();
		EvSetActivity ev = startedActivity(info, EvSetActivity.class);
		// Submitting with nothing chosen is refused locally, so the toast is checked without
		// waiting.
		ev.findViewById(R.id.tv_submit).performClick();
		assertEquals("请选择品牌", lastToast());

		// brand, then one of its models
		ev.findViewById(R.id.lt_brand).performClick();
		EvBrandChoiceActivity brands = startedActivity(ev, EvBrandChoiceActivity.class);
		ListView list = (ListView) brands.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() == 3);
		// Clicking position 1 in the three-brand list swaps the same list to that brand's two
		// models. The second click at position 1 then picks a model.
		list.performItemClick(null, 1, 0);
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 1, 0);
		// The brand screen's result is passed back by hand before the brand text is read.
		returnTo(ev, brands);
		assertEquals("爱玛 麦速", text(ev, R.id.tv_brand));
		ev.findViewById(R.id.tv_submit).performClick();
		assertEquals("请选择电池型号", lastToast());

		// battery and motor from the server's lists, the year from the local one
		choose(ev, R.id.lt_battery_model, 1);
		choose(ev, R.id.lt_motor_model, 2);
		ev.findViewById(R.id.tv_submit).performClick();
		assertEquals("请选择年份", lastToast());
		choose(ev, R.id.lt_year, 1);
		assertEquals("48V24Ah 锂电", text(ev, R.id.tv_battery_model));
		assertEquals("800W", text(ev, R.id.tv_motor_model));
		ev.findViewById(R.id.tv_submit).performClick();
		waitFor(ev::isFinishing);

		// Pausing and resuming makes the profile load again, so the new model is read from the
		// server.
		controller.pause().resume();
		waitFor(() -> text(info, R.id.tv_model).equals("爱玛 麦速"));
	}
}
