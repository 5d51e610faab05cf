/*
 * Confirms a finished reservation and counts down its remaining time. The count starts from the
 * "left_time" intent extra and drops by one second per handler tick. The submit button runs Code
 * and then closes the screen. The right-hand title button opens cancellation for the reservation
 * "id", and this screen closes once that cancellation returns RESULT_OK.
 */
package com.lorlaren.ui.look;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.lorlaren.R;
import com.lorlaren.base.BaseActivity;
import com.lorlaren.ui.device.ReserveCancelActivity;

public class ReserveCompleteActivity extends BaseActivity implements View.OnClickListener {

	TextView tv_time;
	TextView tv_name;
	TextView tv_distance;
	TextView tv_right;
	Handler mHandler = new Handler();
	
	/**
	 * Remaining seconds. When the extra is missing or 0, no tick ever updates tv_time.
	 */
	int left_time;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reserve_complete_activity);	
		setTitle(R.string.reserve_text_10);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_distance = (TextView) findViewById(R.id.tv_distance);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setText(R.string.reserve_text_5);

		findViewById(R.id.tv_submit).setOnClickListener(this);
		tv_right.setOnClickListener(this);
		left_time = getIntent().getIntExtra("left_time", 0);
		tv_name.setText(getIntent().getStringExtra("name"));
		tv_distance.setText("电站位置");
		loop();
	}
	
	private void loop (){
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The chain stops at 0 or once the activity is finishing. The first label appears
				// one second after start, showing the value after one decrement.
				if(!isFinishing() && left_time!=0){
					left_time--;
					int m=left_time/60;
					// Under a minute, only seconds show. For example, 125 drops to 124 on a tick,
					// giving 2 minutes and 4 seconds.
					if(m==0){
						tv_time.setText(left_time%60+"秒");
					}else {
						tv_time.setText(m+"分"+left_time%60+"秒");
					}
					loop();
				}
			}
		}, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			Code(v);
			// Finish runs right after Code(v), so anything Code starts must not depend on this
			// activity staying open.
			finish();
			break;
		case R.id.tv_right:
			Intent intent=new Intent(mContext, ReserveCancelActivity.class);
			intent.putExtra("id", getIntent().getStringExtra("id"));
			// Request code 1 ties the result back to the check in onActivityResult.
			startActivityForResult(intent,1);
			break;
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a confirmed cancellation closes this screen. A back press or any other result
		// leaves the countdown running.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
