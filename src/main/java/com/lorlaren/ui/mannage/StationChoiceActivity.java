/*
 * Takes a device number typed by the user and checks it with Api.StationExist. On success it opens
 * StationMannageActivity with that number as the "code" extra. This screen stays open underneath,
 * so going back returns to the input.
 */
package com.lorlaren.ui.mannage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lorlaren.R;
import com.lorlaren.api.Api;
import com.lorlaren.api.ApiConfig;
import com.lorlaren.base.BaseActivity;
import com.lorlaren.common.util.Utils;

public class StationChoiceActivity extends BaseActivity {

	private EditText  et_0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.station_choice_activity);
		setTitle(R.string.menu_8);
		et_0 = (EditText) findViewById(R.id.et_0);

		findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming makes input of only spaces count as empty, so it is rejected with a
				// toast before any request.
				final String id = et_0.getText().toString().trim();
				if(!id.equals("")){
					StationExist(id);
				} else {
					Utils.showCustomToast(mContext, "请输入当前设备号");
				}
			}
		});
	}

	private void StationExist(final String id) {
		Api.get().StationExist(mContext, id, new ApiConfig.ApiRequestListener<String>() {
			
			@Override
			public void onSuccess(String msg, String data) {
				Intent intent = new Intent(mContext,StationMannageActivity.class);
				// id is final so the callback can pass on the exact number that was checked.
				intent.putExtra("code", id);
				startActivity(intent);
			}
			
			@Override
			public void onFailure(String msg) {
				Utils.showCustomToast(mContext, msg);
			}
		});
	}
}
