/*
 * Shows the user's common devices in a list. The list is filled once by a server request in
 * onCreate, and a failed request shows the server's message as a toast. Tapping a row passes that
 * row's adapter item to DeviceDetail.
 */
package com.lorlaren.ui.look;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorlaren.R;
import com.lorlaren.api.Api;
import com.lorlaren.api.ApiConfig;
import com.lorlaren.api.vo.DeviceListInfo;
import com.lorlaren.base.BaseActivity;
import com.lorlaren.common.util.Utils;
import com.lorlaren.ui.look.adapter.CommonDeviceListAdapter;

import java.util.ArrayList;

public class CommonDeviceListActivity extends  BaseActivity{
	CommonDeviceListAdapter mDeviceListAdapter;
	ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_device_list_activity);
		setTitle(R.string.common_0);
		
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
					// The cast requires CommonDeviceListAdapter.getItem to return a String. Any
					// other type throws ClassCastException on tap.
					DeviceDetail( (String)parent.getAdapter().getItem(position));
			}
		});
		mDeviceListAdapter = new CommonDeviceListAdapter(mContext);
		mListView.setAdapter(mDeviceListAdapter);
		getCommonDeviceList();	
	}
	
	private void getCommonDeviceList(){
		Api.get().getCommonDeviceList(mContext,new ApiConfig.ApiRequestListener<ArrayList<DeviceListInfo>>() {
			
			@Override
			public void onSuccess(String msg, ArrayList<DeviceListInfo> data) {
				// The whole result list goes to the adapter in one call, and no further request
				// follows.
				mDeviceListAdapter.add(data);
			}
			
			@Override
			public void onFailure(String msg) {
				Utils.showCustomToast(mContext, msg);
			}
		});
	}
	
}
