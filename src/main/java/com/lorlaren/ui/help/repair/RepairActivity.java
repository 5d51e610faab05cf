/*
 * Fault report form. Submit trims both fields and stops with a toast at the first empty one.
 * Otherwise it sends the device number and description through Api.Repair, closing the screen on
 * success and keeping the input on failure.
 */
package com.lorlaren.ui.help.repair;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lorlaren.R;
import com.lorlaren.api.Api;
import com.lorlaren.api.ApiConfig;
import com.lorlaren.base.BaseActivity;
import com.lorlaren.common.util.Utils;

/**
 * 故障报修: a device number and a description of the fault, sent to the server.
 */
public class RepairActivity extends BaseActivity implements View.OnClickListener {

	EditText et_0;
	EditText et_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repair_activity);
		setTitle(R.string.repair_0);

		et_0 = (EditText) findViewById(R.id.et_0);
		et_content = (EditText) findViewById(R.id.et_content);
		findViewById(R.id.tv_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			Repair();
			break;
		default:
			break;
		}
	}

	private void Repair() {
		// Trimmed, so input made only of spaces counts as empty.
		String device_id = et_0.getText().toString().trim();
		String fault_describe = et_content.getText().toString().trim();
		// Only the first empty field is reported, and nothing is sent.
		if (device_id.equals("")) {
			Utils.showCustomToast(mContext, "请输入设备号");
			return;
		}
		if (fault_describe.equals("")) {
			Utils.showCustomToast(mContext, R.string.repair_1);
			return;
		}
		Api.get().Repair(mContext, device_id, fault_describe, new ApiConfig.ApiRequestListener<String>() {
			@Override
			public void onSuccess(String msg, String data) {
				// The server's message is shown before finish, since a toast stays on screen after
				// the activity closes.
				Utils.showCustomToast(mContext, msg);
				finish();
			}

			@Override
			public void onFailure(String msg) {
				// The form stays open with its input, so the report can be sent again.
				Utils.showCustomToast(mContext, msg);
			}
		});
	}
}
