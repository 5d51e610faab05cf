/*
 * First step of changing the phone number: reads the new number, shows the tips_0 toast when it is
 * empty after trimming, and otherwise passes it as the "new_phone" extra to UpdatePhone3rdActivity
 * under request code 1. A RESULT_OK reply to that request is passed on with setResult before this
 * screen finishes, so the whole change flow closes together.
 */
package com.lorlaren.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lorlaren.R;
import com.lorlaren.base.BaseActivity;
import com.lorlaren.common.util.Utils;

/***
 * 更换手机号码--获取新手机号码
 */
public class UpdatePhone2ndActivity extends BaseActivity implements View.OnClickListener {

	EditText et_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_phone_2nd_activity);
		setTitle(R.string.update_3);

		et_phone = (EditText) findViewById(R.id.et_phone);

		findViewById(R.id.tv_submit).setOnClickListener(this);
	}

	public void getNewPhoneCode() {
		String new_phone = et_phone.getText().toString().trim();
		// Trimming first means a number of only spaces is rejected as empty.
		if (new_phone.equals("")) {
			Utils.showCustomToast(mContext,getResources().getString(R.string.tips_0));
		} else {
			Intent intent = new Intent(mContext, UpdatePhone3rdActivity.class);
			intent.putExtra("new_phone", new_phone);
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled verification step leaves this screen open so another number can be entered.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			getNewPhoneCode();
			break;
		default:
			break;
		}
	}
}
