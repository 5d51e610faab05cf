/*
 * List adapter that shows only each event's logo image. It grows through add() and recycles row
 * views by storing the ImageView in the row's tag.
 */
package com.lorlaren.ui.user.wallet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorlaren.R;
import com.lorlaren.api.vo.EventInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class EventListAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<EventInfo> mInfos;

	public EventListAdapter(Context context) {
		super();
		this.mContext = context;
		mInfos = new ArrayList<EventInfo>();
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public EventInfo getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EventInfo item = mInfos.get(position);
		ImageView iv_logo;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.event_list_item, null);
			iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			// The row holds a single view, so the ImageView itself serves as the tag instead of a
			// holder object.
			convertView.setTag(iv_logo);
		} else {
			iv_logo = (ImageView) convertView.getTag();
		}
		// The image is requested again on every bind, so a recycled row gets the logo for its new
		// position.
		ImageLoader.getInstance().displayImage(item.logo_url, iv_logo);
		return convertView;
	}

	/**
	 * Appends to the current items and never clears them; it refreshes the list at once.
	 */
	public void add(ArrayList<EventInfo> list) {
		mInfos.addAll(list);
		notifyDataSetChanged();
	}

}
