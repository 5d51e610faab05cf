/*
 * List adapter that shows each record's value, title and time in one row. Rows are recycled
 * through a ViewHolder kept in the view's tag, and items are only ever appended through add().
 */
package com.lorlaren.ui.user.wallet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlaren.R;
import com.lorlaren.api.vo.RecordInfo;

import java.util.ArrayList;

public class RecordAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<RecordInfo> mInfos;

	public RecordAdapter(Context context) {
		super();
		this.mContext = context;
		mInfos = new ArrayList<RecordInfo>();
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public RecordInfo getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordInfo item = mInfos.get(position);
		ViewHolder holder;
		// A holder is built only when a new row is inflated; recycled rows reuse the three
		// TextView lookups.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.record_item, null);
			holder = new ViewHolder();
			holder.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All three fields are set on every bind, so a recycled row never keeps text from its
		// earlier position.
		holder.tv_value.setText(item.value);
		holder.tv_title.setText(item.title);
		holder.tv_time.setText(item.time);
		return convertView;
	}
	
	class ViewHolder {
		TextView tv_value;
		TextView tv_title;
		TextView tv_time;
	}

	/**
	 * Appends to the current items and never clears them; it refreshes the list at once.
	 */
	public void add(ArrayList<RecordInfo> list) {
		mInfos.addAll(list);
		notifyDataSetChanged();
	}

}
