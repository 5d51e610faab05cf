/*
 * Backs a ListView of devices: add appends DeviceListInfo records and redraws the list, and
 * getView binds each record into a row. Each row's widget lookups are cached in a ViewHolder kept
 * as the row's tag. A row shows the device address, its distance and up to three availability
 * icons.
 */
package com.lorlaren.ui.look.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlaren.R;
import com.lorlaren.api.vo.DeviceListInfo;

import java.util.ArrayList;

public class CommonDeviceListAdapter extends BaseAdapter{
	Context mContext;
	ArrayList<DeviceListInfo> mDeviceListInfos;

	public CommonDeviceListAdapter(Context context) {
		super();
		this.mContext = context;
		mDeviceListInfos = new ArrayList<DeviceListInfo>();
	}
	@Override
	public int getCount() {
		return mDeviceListInfos.size();
	}

	@Override
	public String getItem(int position) {
		// Returns the record's device_id string, not the DeviceListInfo itself, so getItem callers
		// receive only an identifier.
		return mDeviceListInfos.get(position).device_id;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DeviceListInfo deviceListInfo = mDeviceListInfos.get(position);
		ViewHolder holder = null;
		// Only a new row is inflated and searched for its widgets. A recycled row already carries
		// its ViewHolder in the tag, which is set only here.
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.common_device_list_item, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			holder.iv_battery = convertView.findViewById(R.id.iv_battery);
			holder.iv_quick = convertView.findViewById(R.id.iv_quick);
			holder.iv_slow = convertView.findViewById(R.id.iv_slow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(deviceListInfo.device_address);
		holder.tv_distance.setText(deviceListInfo.distance);
		// Each flag sets visibility in both branches because a recycled row may still show an icon
		// from its previous item. Only the value 1 shows an icon; any other value hides it.
		if(deviceListInfo.is_exchange_battery_available == 1){
			holder.iv_battery.setVisibility(View.VISIBLE);
		} else {
			holder.iv_battery.setVisibility(View.GONE);
		}
		if(deviceListInfo.is_quick_charge_available == 1){
			holder.iv_quick.setVisibility(View.VISIBLE);
		}else {
			holder.iv_quick.setVisibility(View.GONE);
		}
		if(deviceListInfo.is_slow_charge_available == 1){
			holder.iv_slow.setVisibility(View.VISIBLE);
		}else {
			holder.iv_slow.setVisibility(View.GONE);
		}
		return convertView;
	}
	class ViewHolder{
		TextView tv_name,tv_distance;
		View iv_battery,iv_quick,iv_slow;
	}
	/**
	 * Appends to the existing records without removing any, then notifies the list so it redraws.
	 */
	public void add(ArrayList<DeviceListInfo> listInfos) {
		mDeviceListInfos.addAll(listInfos);
		notifyDataSetChanged();
	}	
}
