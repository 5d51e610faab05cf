/*
 * Backs a ListView of history records: add appends HistoryInfo entries and redraws the list.
 * getView fills each recycled row, cached through a ViewHolder tag, with a charge type label, the
 * formatted amount, the time, the payment text and the device address.
 */
package com.lorlaren.ui.look.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlaren.R;
import com.lorlaren.api.vo.HistoryInfo;

import java.util.ArrayList;

public class HistoryListAdapter extends BaseAdapter{
	Context mContext;
	ArrayList<HistoryInfo> mHistoryInfos;

	public HistoryListAdapter(Context context) {
		super();
		this.mContext = context;
		mHistoryInfos = new ArrayList<HistoryInfo>();
	}

	@Override
	public int getCount() {
		return mHistoryInfos.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so list callers get no item object back from this
		// adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final HistoryInfo historyInfo = mHistoryInfos.get(position);
		ViewHolder holder = null;
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.history_list_item, null);
			holder = new ViewHolder();
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_pay = (TextView) convertView.findViewById(R.id.tv_pay);
			holder.tv_sum = (TextView) convertView.findViewById(R.id.tv_sum);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// charge_type values 1, 2 and 3 each select one fixed label for tv_state.
		switch (historyInfo.charge_type) {
		case 1:
			holder.tv_state.setText("换电");
			break;
		case 2:
			holder.tv_state.setText("快充");
			break;
		case 3:
			holder.tv_state.setText("慢充");
			break;
		default:
			break;
		}
		// order_sum is inserted into the R.string.money resource with String.format, so that
		// resource needs a placeholder that accepts order_sum's type, or formatting throws.
		holder.tv_sum.setText(String.format(mContext.getResources().getString(R.string.money), historyInfo.order_sum));
		holder.tv_time.setText(historyInfo.use_time);
		holder.tv_pay.setText(historyInfo.pay_describe);
		holder.tv_title.setText(historyInfo.device_address);
		return convertView;
	}
	class ViewHolder{
		TextView tv_time,tv_pay,tv_sum,tv_state,tv_title;
	}
	/**
	 * Appends without clearing, then notifies the list to redraw.
	 */
	public void add(ArrayList<HistoryInfo> listInfos) {
		mHistoryInfos.addAll(listInfos);
		notifyDataSetChanged();
	}	
}
