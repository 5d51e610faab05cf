/*
 * Grid adapter over the caller's path list plus one add cell at the end. getView shows a decoded
 * thumbnail for each path, or the add button at the last position, and decode shrinks each image
 * by a power-of-two sample size.
 */
package com.lorlaren.ui.help.repair;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorlaren.R;

import java.util.ArrayList;

/**
 * The picture grid: one cell per image path, then a last "add" cell whose tap goes to the given
 * listener. The list is the caller's own, so its changes show after notifyDataSetChanged.
 */
public class RepairGridViewAdapter extends BaseAdapter {
	Activity mActivity;
	ArrayList<String> mPaths;
	View.OnClickListener mAddListener;

	public RepairGridViewAdapter(Activity activity, ArrayList<String> paths, View.OnClickListener addListener) {
		mActivity = activity;
		mPaths = paths;
		mAddListener = addListener;
	}

	@Override
	public int getCount() {
		// Two paths give three cells, with position 2 as the add cell; an empty list gives only
		// the add cell.
		return mPaths.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The add cell has no path.
		return position < mPaths.size() ? mPaths.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.repair_item, null);
		}
		ImageView iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
		View iv_add = convertView.findViewById(R.id.iv_add);
		// A recycled view may have been the other kind of cell, so each branch resets visibility,
		// listener and image.
		if (position < mPaths.size()) {
			iv_img.setVisibility(View.VISIBLE);
			iv_add.setVisibility(View.GONE);
			iv_add.setOnClickListener(null);
			iv_img.setImageBitmap(decode(mPaths.get(position)));
		} else {
			iv_img.setVisibility(View.GONE);
			iv_img.setImageBitmap(null);
			iv_add.setVisibility(View.VISIBLE);
			iv_add.setOnClickListener(mAddListener);
		}
		return convertView;
	}

	/**
	 * The image at path scaled down to about 200 px, or null when it cannot be read.
	 */
	private static Bitmap decode(String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the image size and loads no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// The sample doubles while both halved sides stay at least 200. For 1600 by 1200 it goes
		// to 2, then 4, and stops before 8 since 1200 / 8 = 150, so the image loads at 400 by 300.
		// An unreadable file leaves outWidth at -1, the loop never runs and the second decode
		// returns null.
		while (options.outWidth / (sample * 2) >= 200 && options.outHeight / (sample * 2) >= 200) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
