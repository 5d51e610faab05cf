/*
 * Feeds a ListView with DeviceBean rows. Each row shows the device address and a line naming the
 * charging services whose flags are set. Callers fill the backing list through add and empty it
 * through clear, and both notify the view so it redraws. getView reuses recycled rows through a
 * ViewHolder stored as the row's tag.
 */
package com.lorlaren.ui.device.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlaren.R;
import com.lorlaren.api.vo.DeviceBean;

import java.util.ArrayList;

public class SearchAdapter extends BaseAdapter {
	Context mContext;
	/**
	 * Backing list for the rows; only add and clear change it, and both notify afterwards, so
	 * getCount and getItem match what the view was last told.
	 */
	ArrayList<DeviceBean> mDeviceListInfos = new ArrayList<DeviceBean>();

	public SearchAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return mDeviceListInfos.size();
	}

	@Override
	public DeviceBean getItem(int position) {
		return mDeviceListInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so click handlers cannot use the id argument to tell rows apart
		// and must use the position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available, so one is inflated and its two
		// TextViews are looked up once; a recycled row already carries that holder in its tag.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.search_item, null);
			holder = new ViewHolder();
			holder.tv_device_address = (TextView) convertView
					.findViewById(R.id.tv_device_address);
			holder.tv_available = (TextView) convertView
					.findViewById(R.id.tv_available);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DeviceBean info = mDeviceListInfos.get(position);
		holder.tv_device_address.setText(info.address);
		// A "|" goes before a label only when one is already present, and the suffix is added only
		// when some flag is 1; quick and exchange set gives "快充|换电 可用", and no flag set leaves the
		// text empty.
		String available = new String();
		if (info.is_quick_charge_available == 1) {
			available = "快充";
		}
		if (info.is_slow_charge_available == 1) {
			available += (available.length() > 0 ? "|" : "") + "慢充";
		}
		if (info.is_exchange_battery_available == 1) {
			available += (available.length() > 0 ? "|" : "") + "换电";
		}
		if (available.length() > 0) {
			available += " 可用";
		}
		holder.tv_available.setText(available);
		return convertView;
	}

	class ViewHolder {
		TextView tv_device_address, tv_available;
	}

	public void clear() {
		mDeviceListInfos.clear();
		notifyDataSetChanged();
	}

	/**
	 * Appends rather than replaces, so a caller wanting only new results must call clear first.
	 */
	public void add(ArrayList<DeviceBean> listInfos) {
		mDeviceListInfos.addAll(listInfos);
		notifyDataSetChanged();
	}

}
