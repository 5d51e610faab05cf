package com.lorlaren.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlaren.AppTestCase;
import com.lorlaren.R;
import com.lorlaren.Session;
import com.lorlaren.ui.device.SetNameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Edits a profile end to end and offers two helpers that other tests import. choose taps a row and
 * then an item of the dialog it opens. returnTo passes a finished child's result back to its
 * parent. The test changes the name on its own screen and the sex and age through dialogs, then
 * uploads a cropped gallery picture. Finally it resumes to reload from the server and logs out.
 */
public class InformationActivityTest extends AppTestCase {

	/** Taps the row, waits for the choice dialog it opens (DialogUtil.showChooseAlert) and taps an item of it. */
	public static void choose(Activity a, int row, int position) {
		// The dialog seen before the click is kept, so the wait can tell the new dialog from an
		// old one that is still showing.
		Dialog old = ShadowDialog.getLatestDialog();
		a.findViewById(row).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != old && ShadowDialog.getLatestDialog().isShowing());
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.content_list);
		// The view argument is null; the item listener gets the position, and the same number is
		// passed as the id.
		list.performItemClick(null, position, position);
	}

	/** Hands the result the child set back to the parent that started it. */
	public static void returnTo(Activity parent, Activity child) {
		// receiveResult matches the child's starting intent to the parent's request, then delivers
		// the code and data the child set.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	@Test
	public void profileIsSavedOnTheServer() {
		login("13700137000");
		ActivityController<InformationActivity> controller = Robolectric.buildActivity(InformationActivity.class).setup();
		InformationActivity info = controller.get();
		waitFor(() -> text(info, R.id.tv_name).equals("韩梅梅"));
		assertEquals("女", text(info, R.id.tv_sex));
		assertEquals("26", text(info, R.id.tv_age));

		info.findViewById(R.id.lt_name).performClick();
		SetNameActivity setName = startedActivity(info, SetNameActivity.class);
		assertEquals("韩梅梅", text(setName, R.id.et_name));
		((TextView) setName.findViewById(R.id.et_name)).setText("小韩");
		setName.findViewById(R.id.tv_submit).performClick();
		waitFor(setName::isFinishing);

		choose(info, R.id.lt_sex, 0);
		waitFor(() -> text(info, R.id.tv_sex).equals("男"));
		// The age list runs one above its positions: position 40 shows as 41.
		choose(info, R.id.lt_age, 40);
		waitFor(() -> text(info, R.id.tv_age).equals("41"));

		// the avatar: gallery pick, crop, upload
		info.findViewById(R.id.lt_header).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
		Intent pick = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The gallery result carries a content URI, and the screen answers by starting the crop
		// intent checked next.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(info).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		// The crop result carries the 150 by 150 bitmap in the data extra, which the screen
		// uploads.
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		waitFor(() -> "头像上传成功".equals(lastToast()));
		ImageView head = (ImageView) info.findViewById(R.id.iv_head);
		// the uploaded 150 px picture (sampled down to the view), no longer the server's 48 px default
		waitFor(() -> head.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() > 48);

		// back on the screen, everything comes from the server again
		controller.pause().resume();
		waitFor(() -> text(info, R.id.tv_name).equals("小韩"));
		assertEquals("男", text(info, R.id.tv_sex));
		assertEquals("41", text(info, R.id.tv_age));

		// Logging out starts the first login screen and leaves the stored token empty.
		info.findViewById(R.id.lt_exit).performClick();
		assertEquals(Login1stActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		assertTrue(Session.get(info).getToken().isEmpty());
	}
}
