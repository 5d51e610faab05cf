/*
 * List adapter over a growing list of QuestionInfo: add appends and refreshes, and getView shows
 * each title. A recycled row keeps its TextView in its tag, so the lookup is skipped.
 */
package com.lorlaren.ui.help.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlaren.R;
import com.lorlaren.api.vo.QuestionInfo;

import java.util.ArrayList;

/**
 * One row per help question, showing its title. Items are the QuestionInfo objects, appended
 * through add.
 */
public class HelpListAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<QuestionInfo> mInfos;

	public HelpListAdapter(Context context) {
		super();
		this.mContext = context;
		mInfos = new ArrayList<QuestionInfo>();
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public QuestionInfo getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv_name;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.help_list_item, null);
			tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			// The TextView is stored as the row's tag, so a reused row gets it back with getTag
			// instead of findViewById.
			convertView.setTag(tv_name);
		} else {
			tv_name = (TextView) convertView.getTag();
		}
		tv_name.setText(mInfos.get(position).title);
		return convertView;
	}

	public void add(ArrayList<QuestionInfo> list) {
		// New items are appended to what is already shown; nothing in the adapter clears the list.
		mInfos.addAll(list);
		notifyDataSetChanged();
	}
}
