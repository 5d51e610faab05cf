/*
 * Lists ports and lets the user bind or unbind each one. getView stores the row position as the
 * tag of two buttons, and two shared listeners read it back. The manage button opens
 * PortBindingActivity with the port id so a code can be scanned. The cancel button sends
 * Api.RelationCode with an empty code, then marks the port unbound locally and redraws.
 * is_associate == 1 gives a row its bound look and shows cancel.
 */
package com.lorlaren.ui.mannage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlaren.R;
import com.lorlaren.api.Api;
import com.lorlaren.api.ApiConfig;
import com.lorlaren.api.vo.PortInfo;
import com.lorlaren.common.util.Utils;

import java.util.ArrayList;

public class PortChoiceAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<PortInfo> mPortInfos;
	
	public PortChoiceAdapter(Context context) {
		super();
		this.mContext = context;
		mPortInfos = new ArrayList<PortInfo>();
	}
	@Override
	public int getCount() {
		return mPortInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mPortInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	/**
	 * One listener instance serves every row. The Integer position tag set in getView is its only
	 * link back to the record.
	 */
	View.OnClickListener mClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			PortInfo info = mPortInfos.get(position);
			Intent intent = new Intent(mContext, PortBindingActivity.class);
			// Only the port id is passed; PortBindingActivity reads it as the "id" extra and pairs
			// it with the scanned code.
			intent.putExtra("id", info.id);
			mContext.startActivity(intent);
		}
	};
	View.OnClickListener CancelListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			final int position = (Integer) v.getTag();
			PortInfo info = mPortInfos.get(position);
			// Makes the same call PortBindingActivity makes, but with an empty code in place of a
			// scanned one.
			Api.get().RelationCode(mContext, "", info.id, new ApiConfig.ApiRequestListener<String>() {

				@Override
				public void onSuccess(String msg, String data) {
					Utils.showCustomToast(mContext, msg);
					// Updates the local record instead of refetching, so the row switches to the
					// unbound look and hides cancel right away.
					mPortInfos.get(position).is_associate = 0;
					notifyDataSetChanged();
				}

				@Override
				public void onFailure(String msg) {
					Utils.showCustomToast(mContext, msg);
				}
			});
		}
	};
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PortInfo info = mPortInfos.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.port_choice_item, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.tv_manager = (TextView) convertView.findViewById(R.id.tv_manager);
			holder.tv_describe = (TextView) convertView.findViewById(R.id.tv_describe);
			holder.tv_cancel = (TextView) convertView.findViewById(R.id.tv_cancel);
			convertView.setTag(holder);
		} else {
			holder =  (ViewHolder)convertView.getTag();
		}
		
		holder.tv_name.setText(info.name);
		holder.tv_describe.setText(info.describe);
		if(info.is_associate == 1){
			holder.tv_manager.setBackgroundResource(R.drawable.bg_button_17);
			holder.tv_manager.setText(mContext.getResources().getString(R.string.mannage_4));
			holder.tv_cancel.setVisibility(View.VISIBLE);
		} else {
			holder.tv_manager.setBackgroundResource(R.drawable.bg_button_12);
			holder.tv_manager.setText(mContext.getResources().getString(R.string.mannage_3));
			holder.tv_cancel.setVisibility(View.GONE);
		}
		// Tags are reset on every bind because a recycled row's buttons still hold the position of
		// the item they showed before.
		holder.tv_manager.setTag(position);
		holder.tv_manager.setOnClickListener(mClickListener);
		holder.tv_cancel.setTag(position);
		holder.tv_cancel.setOnClickListener(CancelListener);
		return convertView;
	}
	/**
	 * Does not notify the list, so call add afterwards to trigger the redraw.
	 */
	public void clear() {
		mPortInfos.clear();
	}
	public void add(ArrayList<PortInfo> infos) {
		mPortInfos.addAll(infos);
		notifyDataSetChanged();
	}
	class ViewHolder {
		TextView tv_name,tv_manager,tv_describe,tv_cancel;
	}
}
