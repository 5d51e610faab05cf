/*
 * Menu screen whose three entries open station lookup and the two charge user screens. The two
 * charge user screens receive the session's username as their phone.
 */
package com.lorlaren.ui.mannage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorlaren.R;
import com.lorlaren.base.BaseActivity;

public class MannageActivity extends BaseActivity implements View.OnClickListener {

	String code;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mannage_activity);
		setTitle(R.string.menu_8);
		
		findViewById(R.id.lt_station).setOnClickListener(this);
		findViewById(R.id.lt_add_charge_user).setOnClickListener(this);
		findViewById(R.id.lt_log_off_charge_user).setOnClickListener(this);
		
		code = getIntent().getStringExtra("code");
	}

	@Override
	public void onClick(View v) {
		// Ids not matched here fall through to default and do nothing.
		switch (v.getId()) {
		case R.id.lt_station:
			// Station lookup gets no extras, because it collects the device number from its own
			// input field.
			startActivity(new Intent(mContext,StationChoiceActivity.class));
			break;
		case R.id.lt_add_charge_user:
			// Both screens read the session's phone from the "phone" extra.
			startActivity(new Intent(mContext,ChargeUserAddActivity.class).putExtra("phone", mSession.getUsername()));
			break;
		case R.id.lt_log_off_charge_user:
			startActivity(new Intent(mContext,ChargeUserLogOffActivity.class).putExtra("phone", mSession.getUsername()));
			break;
		default:
			break;
		}
	}
}
