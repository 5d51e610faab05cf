/*
 * Feeds a list view from an internal list that only grows: add appends a batch and refreshes the
 * view, and getView fills recycled rows through a holder stored as the row's tag.
 */
package com.lorlaren.ui.user.wallet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlaren.R;
import com.lorlaren.api.vo.CouponInfo;

import java.util.ArrayList;

/**
 * One row per coupon: its value, description and validity. Rows are appended through add.
 */
public class CouponListAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<CouponInfo> mInfos;

	public CouponListAdapter(Context context) {
		super();
		this.mContext = context;
		mInfos = new ArrayList<CouponInfo>();
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public CouponInfo getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the ids never tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CouponInfo info = mInfos.get(position);
		ViewHolder holder;
		// A new row is inflated and its three text views are looked up once; a recycled row reuses
		// the holder from its tag, so each later call only sets text.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.coupon_list_item, null);
			holder = new ViewHolder();
			holder.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
			holder.tv_describe = (TextView) convertView.findViewById(R.id.tv_describe);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_value.setText(info.value);
		holder.tv_describe.setText(info.describe);
		holder.tv_time.setText(info.validate_time);
		return convertView;
	}

	class ViewHolder {
		TextView tv_value, tv_describe, tv_time;
	}

	/**
	 * Appends rather than replaces, so passing the same coupons again shows them twice; an empty
	 * list still triggers a refresh.
	 */
	public void add(ArrayList<CouponInfo> list) {
		mInfos.addAll(list);
		notifyDataSetChanged();
	}
}
