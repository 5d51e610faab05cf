/*
 * First login step: reads the phone number, rejects an entry that is empty after trimming with the
 * tips_0 toast, and otherwise passes it as the "phone" extra to Login2ndActivity under request
 * code 1. When that screen reports RESULT_OK, this one returns RESULT_OK as well and finishes, so
 * both steps leave the stack together.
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
 * 登录页面（手机号码）
 */
public class Login1stActivity extends BaseActivity implements View.OnClickListener {

	EditText et_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_1st_activity);
		setTitle(R.string.login_text_0);

		// Hides the title-bar back view on this entry screen.
		findViewById(R.id.iv_title_back).setVisibility(View.GONE);

		et_phone = (EditText) findViewById(R.id.et_phone);

		findViewById(R.id.tv_submit).setOnClickListener(this);
	}

	public void getLoginCode() {
		String phone = et_phone.getText().toString().trim();
		// The trim runs first, so an entry of only spaces also counts as empty.
		if (phone.equals("")) {
			Utils.showCustomToast(mContext,getResources().getString(R.string.tips_0));
		} else {
			Intent intent = new Intent(mContext, Login2ndActivity.class);
			intent.putExtra("phone", phone);
			startActivityForResult(intent, 1);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from request 1 chains upward; a second step closed with back
		// yields RESULT_CANCELED and leaves this screen open for another number.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			getLoginCode();
			break;
		default:
			break;
		}
	}
}
