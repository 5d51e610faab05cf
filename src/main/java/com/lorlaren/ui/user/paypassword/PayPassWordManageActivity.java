/*
 * Offers two routes to the pay password, each started by an inherited BaseActivity method when its
 * row is tapped, and closes itself once a result for request code 1 comes back OK.
 */
package com.lorlaren.ui.user.paypassword;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorlaren.R;
import com.lorlaren.base.BaseActivity;

/**
 * 支付密码管理: change the pay password (old one first) or reset it (set a new one directly).
 */
public class PayPassWordManageActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_password_mannage_activity);
		setTitle(R.string.pwd_9);

		findViewById(R.id.lt_change).setOnClickListener(this);
		findViewById(R.id.lt_find).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lt_change:
			ChangePayPassWord();
			break;
		case R.id.lt_find:
			// The set flow (state 0) answers RESULT_OK once the new password is saved.
			setPayPassWord(1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code, or a result that is not OK, keeps this menu open so the user can
		// pick the other route.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			finish();
		}
	}
}
