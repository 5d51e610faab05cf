/*
 * Lets the user book a charging device, identified by the "id" extra, after showing its name and
 * distance. On creation, validateReserve asks the server whether a booking already exists: if it
 * does, the app goes straight to the booking complete screen, and if not, the validity time and
 * remaining count are shown. Tapping submit books through Reserve and opens the same complete
 * screen.
 */
package com.lorlaren.ui.device;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorlaren.R;
import com.lorlaren.api.Api;
import com.lorlaren.api.ApiConfig;
import com.lorlaren.api.vo.ReserveInfo;
import com.lorlaren.base.BaseActivity;
import com.lorlaren.common.util.Utils;

public class ReserveActivity extends BaseActivity implements View.OnClickListener {
	TextView tv_name, tv_distance, tv_time, tv_number;
	String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reserve_activity);
		setTitle(R.string.reserve_text_0);
		// May be null; both validateReserve and Reserve then return without calling the API.
		id = getIntent().getStringExtra("id");
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_distance = (TextView) findViewById(R.id.tv_distance);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_number = (TextView) findViewById(R.id.tv_number);

		findViewById(R.id.tv_submit).setOnClickListener(this);
		tv_name.setText(getIntent().getStringExtra("name"));
		tv_distance.setText(getIntent().getStringExtra("distance"));


		validateReserve();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//确定预订
		case R.id.tv_submit:
			Reserve();
			break;
		default:
			break;
		}
	}

	/**
	 * 检查预约
	 */
	private void validateReserve() {
		if (id == null) {
			return;
		}
		Api.get().validateReserve(mContext, id, new ApiConfig.ApiRequestListener<ReserveInfo>() {
			@Override
			public void onSuccess(String msg, ReserveInfo data) {
				if (data.haveBook) {
					// An existing booking forwards the server's order id and left_time, and finish
					// removes this form from the back stack.
					startReserveCompleteActivity(data.order_id,getIntent().getStringExtra("name"), data.left_time);
					finish();
				}
				else {
					tv_time.setText(data.validatetime);
					// The count is turned into text before it is displayed.
					tv_number.setText(String.valueOf(data.left_times));
				}
			}
			@Override
			public void onFailure(String msg) {
				Utils.showCustomToast(mContext, msg);
			}
		});
	}

	/**
	 * 预约充电设备
	 */
	private void Reserve() {
		if (id == null) {
			return;
		}
		Api.get().Reserve(mContext, id, new ApiConfig.ApiRequestListener<String>() {
			@Override
			public void onSuccess(String msg, String data) {
				// A new booking uses the returned data as the order id and a fixed countdown of 10
				// * 60 = 600, while an existing booking uses the server's left_time.
				startReserveCompleteActivity(data,getIntent().getStringExtra("name"), 10 * 60);
				finish();
			}
			@Override
			public void onFailure(String msg) {
				Utils.showCustomToast(mContext, msg);
			}
		});
	}

}
