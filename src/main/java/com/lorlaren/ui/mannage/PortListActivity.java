/*
 * Shows the ports of the device given by the "code" extra for one charge type, and reloads them
 * from Api.getDeviceApiList every time the screen resumes. check_type comes from the "check_type"
 * extra, defaults to 1, picks the title and is sent with the request.
 */
package com.lorlaren.ui.mannage;

import android.os.Bundle;
import android.widget.ListView;

import com.lorlaren.R;
import com.lorlaren.api.Api;
import com.lorlaren.api.ApiConfig;
import com.lorlaren.api.vo.PortInfo;
import com.lorlaren.base.BaseActivity;
import com.lorlaren.common.util.Utils;

import java.util.ArrayList;

public class PortListActivity extends BaseActivity {

	ListView mListView;
	PortChoiceAdapter mPortChoiceAdapter;
	private String code;
	private int check_type;//1=快充，2=慢充

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_activity);

		code = getIntent().getStringExtra("code");
		check_type = getIntent().getIntExtra("check_type", 1);
		switch (check_type) {
		case 1:
			setTitle(R.string.mannage_1);
			break;
		case 2:
			setTitle(R.string.mannage_2);
			break;
		default:
			break;
		}


		mListView = (ListView) findViewById(R.id.listview);
		mPortChoiceAdapter =new PortChoiceAdapter(mContext);
		mListView.setAdapter(mPortChoiceAdapter);
	}

	@Override
	protected void onResume() {
		// Fetching in onResume rather than onCreate means that returning from PortBindingActivity
		// shows the updated binding state.
		getDeviceApiList();
		super.onResume();
	}

	private void getDeviceApiList() {
		Api.get().getDeviceApiList(mContext,code,check_type,new ApiConfig.ApiRequestListener<ArrayList<PortInfo>>(){
			@Override
			public void onSuccess(String msg, ArrayList<PortInfo> data) {
				// Clear then add replaces the whole list, and the notify inside add covers both
				// steps.
				mPortChoiceAdapter.clear();
				mPortChoiceAdapter.add(data);
			}
			@Override
			public void onFailure(String msg) {
				Utils.showCustomToast(mContext,msg);
			}
		});
	}

}
