/*
 * Shows Baidu map search suggestions, with the suggestion key on one line and city plus district
 * on the other. The list is filled through the two add overloads and emptied through clear. None
 * of these call notifyDataSetChanged, so the caller must notify the view after changing the data.
 */
package com.lorlaren.ui.device.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.lorlaren.R;

import java.util.ArrayList;
import java.util.List;

public class SuggestionAdapter extends BaseAdapter {
	Context mContext;
	List<SuggestionInfo> suggestionInfos;

	public SuggestionAdapter(Context context) {
		mContext = context;
		suggestionInfos = new ArrayList<SuggestionInfo>();
	}

	@Override
	public int getCount() {
		return suggestionInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return suggestionInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; use the position to find a clicked suggestion.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SuggestionInfo info = suggestionInfos.get(position);
		ViewHolder holder;
		// A new row is inflated and its views cached in a holder on the tag; a recycled row reuses
		// that holder.
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.search_suggestion_item, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(info.key);
		// Null parts are skipped and the parts are joined with no separator; a null city with a
		// district set shows only the district, and both null show an empty line.
		String address = new String();
		if (info.city != null) {
			address = info.city;
		}
		if (info.district != null) {
			address += info.district;
		}
		holder.tv_address.setText(address);
		return convertView;
	}

	class ViewHolder {
		TextView tv_name, tv_address;
	}

	/**
	 * No notify here; the caller must call notifyDataSetChanged or the list view keeps drawing
	 * stale rows.
	 */
	public void clear() {
		suggestionInfos.clear();
	}

	public void add(List<SuggestionInfo> infos) {
		suggestionInfos.addAll(infos);
	}

	public void add(SuggestionInfo info) {
		suggestionInfos.add(info);
	}
}
