/*
 * Settings screen with two rows that each open a web page whose address comes from the server.
 * onCreate wires both rows to onClick and starts getOtherInfo. Its success callback shows the rows
 * and stores the two addresses, which onClick later passes to startWebActivity.
 */
package com.lorlaren.ui.set;

import android.os.Bundle;
import android.view.View;

import com.lorlaren.R;
import com.lorlaren.api.Api;
import com.lorlaren.api.ApiConfig;
import com.lorlaren.api.vo.OtherInfo;
import com.lorlaren.base.BaseActivity;

/**
 * 设置
 * 
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {

	View lt_set_1;

	View lt_set_2;

	/**
	 * Both stay null until getOtherInfo succeeds, and onClick checks for null, so taps before then
	 * or after a failed request do nothing.
	 */
	String setting_about_us, setting_low_terms;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_activity);

		setTitle(R.string.set_0);

		lt_set_1 = findViewById(R.id.lt_set_1);
		lt_set_2 = findViewById(R.id.lt_set_2);

		lt_set_1.setOnClickListener(this);
		lt_set_2.setOnClickListener(this);

		getOtherInfo();
	}

	/*
	 * 获取其他
	 */
	private void getOtherInfo() {
		Api.get().getOtherInfo(mContext, new ApiConfig.ApiRequestListener<OtherInfo>() {

			@Override
			public void onSuccess(String msg, OtherInfo otherInfo) {
				// The rows are made visible only here, so they appear once the server data has
				// arrived.
				lt_set_1.setVisibility(View.VISIBLE);
				lt_set_2.setVisibility(View.VISIBLE);

				setting_low_terms = otherInfo.setting_low_terms;
				setting_about_us = otherInfo.setting_about_us;
			}

			@Override
			public void onFailure(String msg) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lt_set_1:
			if (setting_low_terms != null) {
				startWebActivity(setting_low_terms);
			}
			break;
		case R.id.lt_set_2:
			if (setting_about_us != null) {
				startWebActivity(setting_about_us);
			}
			break;

		default:
			break;
		}
	}
}
