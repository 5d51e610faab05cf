/*
 * A menu screen for the station code in the "code" extra: the add entry opens StationEditActivity,
 * and the edit entry opens PortMannageActivity, each passing the same code on.
 */
package com.lorlaren.ui.mannage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorlaren.R;
import com.lorlaren.base.BaseActivity;

/**
 * @description 设备管理界面
 */
public class StationMannageActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Forwarded unchanged to either screen; null if the extra was absent.
	 */
	String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.station_mannage_activity);
		setTitle(R.string.menu_8);
		findViewById(R.id.lt_add).setOnClickListener(this);
		findViewById(R.id.lt_edit).setOnClickListener(this);
		code = getIntent().getStringExtra("code");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.lt_add://新增
				Intent intent = new Intent(mContext, StationEditActivity.class);
				intent.putExtra("code", code);
				startActivity(intent);
				break;
			case R.id.lt_edit://编辑
				intent = new Intent(mContext, PortMannageActivity.class);
				intent.putExtra("code", code);
				startActivity(intent);
				break;
		}
	}
}
