/*
 * Runs the phone-number change as a chain of screens started for result. This screen shows the
 * session's current number, and a submit tap starts verification under request code 1. An OK
 * answer to code 1 starts the new-number screen under code 2, and an OK answer to code 2 closes
 * this screen.
 */
package com.lorlaren.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorlaren.R;
import com.lorlaren.base.BaseActivity;

/***
 * 更换手机号码--当前手机号码
 */
public class UpdatePhone1stActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_phone_1st_activity);
		setTitle(R.string.update_0);

		((TextView) findViewById(R.id.tv_phone)).setText(mSession.getUsername());
		findViewById(R.id.tv_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			// First the current phone is verified (ValidatePhone1st and 2nd).
			startActivityForResult(new Intent(mContext, ValidatePhone1stActivity.class), 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed step leaves this screen open on the current number, so the user
		// can start again from submit.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 1) {
			// Verified: the new phone is asked for (UpdatePhone2nd and 3rd).
			startActivityForResult(new Intent(mContext, UpdatePhone2ndActivity.class), 2);
		} else if (requestCode == 2) {
			finish();
		}
	}
}
