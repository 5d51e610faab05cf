/*
 * Shows the system message list: an empty MassageListAdapter is attached to the ListView, then
 * getMessageList fetches MessageInfo items and hands them to that adapter. Tapping a row opens the
 * item's link through startWebActivity.
 */
package com.lorlaren.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorlaren.R;
import com.lorlaren.api.Api;
import com.lorlaren.api.ApiConfig;
import com.lorlaren.api.vo.MessageInfo;
import com.lorlaren.base.BaseActivity;
import com.lorlaren.common.util.Utils;
import com.lorlaren.ui.user.adapter.MassageListAdapter;

import java.util.ArrayList;

/***
 * 系统消息列表页
 */
public class MassageListAcitivity extends BaseActivity {
	MassageListAdapter mListAdapter;
	ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.massage_list_activity);
		setTitle(R.string.massage_0);

		mListAdapter = new MassageListAdapter(mContext);

		mListView = (ListView) findViewById(R.id.listview);
		mListView.setAdapter(mListAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the tapped position; reading it back through the view's own adapter
				// returns the MessageInfo stored there.
				MessageInfo info = (MessageInfo) arg0.getAdapter().getItem(arg2);
				startWebActivity(info.link);
			}
		});

		// Loading starts only after the adapter and click listener are attached, so rows added by
		// the response can be tapped at once.
		getMessageList();
	}

	private void getMessageList() {
		Api.get().getMessageList(mContext, new ApiConfig.ApiRequestListener<ArrayList<MessageInfo>>() {

			@Override
			public void onSuccess(String msg, ArrayList<MessageInfo> data) {
				// The list is fetched once per onCreate; on failure only msg is toasted and the
				// list keeps whatever it already holds.
				mListAdapter.add(data);
			}

			@Override
			public void onFailure(String msg) {
				Utils.showCustomToast(mContext, msg);
			}

		});
	}
}
