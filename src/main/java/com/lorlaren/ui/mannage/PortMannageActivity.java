/*
 * Lets the user pick the lt_fast or lt_slow entry for the device in the "code" extra. Each choice
 * opens PortListActivity with check_type 1 or 2 and the same code.
 */
package com.lorlaren.ui.mannage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorlaren.R;
import com.lorlaren.base.BaseActivity;

public class PortMannageActivity extends BaseActivity implements View.OnClickListener {

	private String code;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.port_mannage_activity);
		setTitle(R.string.menu_11);

		code = getIntent().getStringExtra("code");
		findViewById(R.id.lt_fast).setOnClickListener(this);
		findViewById(R.id.lt_slow).setOnClickListener(this);
	}

	private void Choice(int check_type) {
		Intent intent = new Intent(mContext, PortListActivity.class);
		// PortListActivity needs both extras: code selects the device for its request, and
		// check_type selects the port type and the title.
		intent.putExtra("check_type", check_type);
		intent.putExtra("code", code);
		startActivity(intent);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lt_fast:
			Choice(1);
			break;
		case R.id.lt_slow:
			Choice(2);
			break;
		default:
			break;
		}
	}
}
