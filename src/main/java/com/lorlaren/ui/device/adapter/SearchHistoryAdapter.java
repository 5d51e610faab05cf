/*
 * Lists the saved search strings that HistoryUtil returns at construction, plus one bottom row
 * with its own layout whenever the list is non-empty. getCount, getItemViewType and getItem share
 * one index rule: positions 0 to size-1 are history entries of type 0, and position size is the
 * bottom row of type 1. clear empties both the in-memory list and HistoryUtil's store, then
 * notifies. add only passes the text to HistoryUtil.save and neither touches mArrayList nor
 * notifies the view.
 */
package com.lorlaren.ui.device.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlaren.R;
import com.lorlaren.common.util.HistoryUtil;

import java.util.ArrayList;

public class SearchHistoryAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<String> mArrayList;
	private HistoryUtil historyUtil;

	public SearchHistoryAdapter(Context context) {
		mContext = context;
		historyUtil = new HistoryUtil(context);
		mArrayList = historyUtil.getHistoryList();
	}

	// one extra row for the bottom item when there is any history
	@Override
	public int getCount() {
		// With 3 entries the count is 4; with none it is 0, so the bottom row never appears by
		// itself.
		return mArrayList.size() == 0 ? 0 : mArrayList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The bottom row yields null instead of reading one past the end of the list.
		return getItemViewType(position) == 0 ? mArrayList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// With 3 entries, position 3 is the bottom row (type 1) and positions 0 to 2 are type 0.
		return (position == mArrayList.size()) ? 1 : 0;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types make ListView recycle history rows and the bottom row separately, so a
		// convertView reaching getView always has the layout for that position's type.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.search_history_item,
					null);
			holder = new ViewHolder();
			// The layout depends on the type; both layouts are searched for tv_name, and the
			// holder is stored as the tag for reuse.
			switch (type) {
			case 0:
				convertView = View.inflate(mContext,
						R.layout.search_history_item, null);
				break;
			case 1:
				convertView = View.inflate(mContext,
						R.layout.search_history_bottom_item, null);
				break;
			}
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only history rows get text; the bottom row keeps whatever its layout shows.
		if (type == 0) {
			holder.tv_name.setText(mArrayList.get(position));
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
	}

	public void add(String text) {
		historyUtil.save(text);
	}

	/**
	 * After the notify getCount returns 0, so the bottom row disappears along with the entries.
	 */
	public void clear() {
		mArrayList.clear();
		historyUtil.clear();
		notifyDataSetChanged();
	}
}
