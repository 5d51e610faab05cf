/*
 * Builds dialogs that sit at the bottom of the screen. createDialog makes a title-less dialog on a
 * layout, full width and docked at the bottom, and the two public methods fill it in. One fills it
 * with a choice list whose tap dismisses the dialog and calls back; the other wires the photo
 * source entries for gallery, camera and cancel. No state is kept between calls, and every call
 * makes a new dialog.
 */
package com.lorlaren.common.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlaren.R;
import com.lorlaren.api.vo.ChoiceInfo;

import java.util.ArrayList;

public class DialogUtil {

	/**
	 * Receives the chosen ChoiceInfo after the dialog has already been dismissed.
	 */
	public interface OnChangeItem {
		void onClick(ChoiceInfo info);
	}

	/**
	 * A list of the choices' values. Tapping one dismisses the dialog and passes that choice on.
	 * The dialog is returned already shown, so callers may keep it and show it again.
	 */
	public static Dialog showChooseAlert(Context context, final ArrayList<ChoiceInfo> items, final OnChangeItem listener) {
		final Dialog dialog = createDialog(context, R.layout.alert_dialog_menu_layout);
		ListView listView = (ListView) dialog.findViewById(R.id.content_list);
		// The adapter reads items each time a row is drawn and shows each choice's value field, so
		// the list is shown as it stands at that moment.
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			public Object getItem(int position) {
				return items.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(parent.getContext(), R.layout.alert_dialog_menu_list_layout, null);
				}
				((TextView) convertView.findViewById(R.id.tv_text)).setText(items.get(position).value);
				return convertView;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog is dismissed before the callback runs, so the listener can open
				// another dialog or screen straight away.
				dialog.dismiss();
				listener.onClick(items.get(position));
			}
		});
		dialog.show();
		return dialog;
	}

	/**
	 * The avatar/photo source dialog: gallery, camera and cancel. The two listeners dismiss the
	 * dialog themselves; cancel just closes it. Returned unshown.
	 */
	public static Dialog getHeadImgDialog(Context context, View.OnClickListener gallery, View.OnClickListener camera) {
		final Dialog dialog = createDialog(context, R.layout.dialog_set_head_img);
		dialog.findViewById(R.id.tv_photo).setOnClickListener(gallery);
		dialog.findViewById(R.id.tv_0).setOnClickListener(camera);
		dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return dialog;
	}

	/**
	 * A title-less dialog on the layout, full width at the bottom of the screen.
	 */
	private static Dialog createDialog(Context context, int layout) {
		Dialog dialog = new Dialog(context);
		// A window feature has to be requested before content is set, and the Android Dialog
		// throws otherwise, so this order is fixed.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		// MATCH_PARENT stretches the window across the screen, and its height follows the content.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return dialog;
	}
}
