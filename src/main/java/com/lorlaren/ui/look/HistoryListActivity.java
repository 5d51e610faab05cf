/*
 * Lists the user's history entries. It reuses the device-list layout and its listview. A single
 * request in onCreate fills the adapter, and a failure shows the server's message as a toast. Rows
 * have no click handling and the list never refreshes.
 */
package com.lorlaren.ui.look;

import android.os.Bundle;
import android.widget.ListView;

import com.lorlaren.R;
import com.lorlaren.api.Api;
import com.lorlaren.api.ApiConfig;
import com.lorlaren.api.vo.HistoryInfo;
import com.lorlaren.base.BaseActivity;
import com.lorlaren.common.util.Utils;
import com.lorlaren.ui.look.adapter.HistoryListAdapter;

import java.util.ArrayList;

public class HistoryListActivity extends BaseActivity {
	HistoryListAdapter mHistoryListAdapter;
	ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_device_list_activity);
		setTitle(R.string.history_0);

		mListView = (ListView) findViewById(R.id.listview);
		mHistoryListAdapter = new HistoryListAdapter(mContext);
		mListView.setAdapter(mHistoryListAdapter);
		getHistoryList();
	}

	private void getHistoryList() {
		Api.get().getHistoryList(mContext,
				new ApiConfig.ApiRequestListener<ArrayList<HistoryInfo>>() {

					@Override
					public void onSuccess(String msg,
							ArrayList<HistoryInfo> data) {
						mHistoryListAdapter.add(data);
					}

					@Override
					public void onFailure(String msg) {
						Utils.showCustomToast(mContext, msg);
					}
				});
	}
}
