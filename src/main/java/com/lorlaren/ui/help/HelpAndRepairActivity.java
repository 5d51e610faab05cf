/*
 * Help menu screen with eight clickable rows. onCreate sends every row to onClick and then
 * requests OtherInfo from the API, keeping its service phone in a field. Six rows open a help list
 * with type codes 1 to 6, one opens RepairActivity, and one opens the dialer. The dial row does
 * nothing until that request has succeeded.
 */
package com.lorlaren.ui.help;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.lorlaren.R;
import com.lorlaren.api.Api;
import com.lorlaren.api.ApiConfig;
import com.lorlaren.api.vo.OtherInfo;
import com.lorlaren.base.BaseActivity;
import com.lorlaren.ui.help.repair.RepairActivity;

public class HelpAndRepairActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Service phone number; null until getOtherInfo succeeds, and it stays null if the request
	 * fails.
	 */
	String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_and_repair_activity);
		setTitle(R.string.help_0);

		findViewById(R.id.lt_help_0).setOnClickListener(this);
		findViewById(R.id.lt_help_1).setOnClickListener(this);
		findViewById(R.id.lt_help_2).setOnClickListener(this);
		findViewById(R.id.lt_help_3).setOnClickListener(this);
		findViewById(R.id.lt_help_4).setOnClickListener(this);
		findViewById(R.id.lt_help_5).setOnClickListener(this);
		findViewById(R.id.lt_help_6).setOnClickListener(this);
		findViewById(R.id.lt_help_7).setOnClickListener(this);
		
		getOtherInfo();
	}
	
	private void getOtherInfo() {
		Api.get().getOtherInfo(mContext,new ApiConfig.ApiRequestListener<OtherInfo>() {
			
			@Override
			public void onSuccess(String msg, OtherInfo data) {
				// Runs asynchronously after onCreate has returned, so a tap on the dial row made
				// before this runs finds phone still null.
				phone = data.service_phone;
				
			}
			
			@Override
			public void onFailure(String msg) {
				
				
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lt_help_0:
			// Each of the first six rows passes a type one higher than the digit in its id;
			// lt_help_3, for example, passes 4.
			startHelpListActivity(1);
			break;
		case R.id.lt_help_1:
			startHelpListActivity(2);
			break;
		case R.id.lt_help_2:
			startHelpListActivity(3);
			break;
		case R.id.lt_help_3:
			startHelpListActivity(4);
			break;
		case R.id.lt_help_4:
			startHelpListActivity(5);
			break;
		case R.id.lt_help_5:
			startHelpListActivity(6);
			break;
		case R.id.lt_help_6:
			Intent intent2 = new Intent(mContext, RepairActivity.class);
			startActivity(intent2);
			break;
		case R.id.lt_help_7:
			// Skips the tap while the number is unknown; ACTION_DIAL only opens the dialer with
			// the number filled in and does not place the call.
			if(phone!=null){
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ phone));
				startActivity(intent);
			}
			break;
		}
	}

}
