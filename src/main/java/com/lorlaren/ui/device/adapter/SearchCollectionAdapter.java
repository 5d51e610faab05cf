/*
 * Lists DeviceListInfo rows, showing the device address and a line built from the three
 * availability flags. Rows are only ever appended through add, which notifies the view. Recycled
 * rows are reused through a ViewHolder kept in the row's tag. getItem hands out the device id
 * string rather than the row object.
 */
package com.lorlaren.ui.device.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlaren.R;
import com.lorlaren.api.vo.DeviceListInfo;

import java.util.ArrayList;

public class SearchCollectionAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<DeviceListInfo> mDeviceListInfos = new ArrayList<DeviceListInfo>();

	public SearchCollectionAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return mDeviceListInfos.size();
	}

	@Override
	public String getItem(int position) {
		// Returns the device_id string, not the DeviceListInfo, so click handlers must cast the
		// item to String.
		return mDeviceListInfos.get(position).device_id;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the position is the only way to identify a clicked row.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and looks up the views only for a new row; a recycled row supplies its holder
		// through getTag.
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.search_collection_item, null);
			holder = new ViewHolder();
			holder.tv_device_address = (TextView) convertView
					.findViewById(R.id.tv_device_address);
			holder.tv_available = (TextView) convertView
					.findViewById(R.id.tv_available);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DeviceListInfo info = mDeviceListInfos.get(position);
		holder.tv_device_address.setText(info.device_address);
		// Labels are joined with "|" after the first one, and " 可用" is added only if some flag was
		// 1; slow charge alone gives "慢充 可用".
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

	/**
	 * The only method that changes the list and it never removes rows, so repeated calls keep
	 * adding to the rows already shown.
	 */
	public void add(ArrayList<DeviceListInfo> listInfos) {
		mDeviceListInfos.addAll(listInfos);
		notifyDataSetChanged();
	}
}
