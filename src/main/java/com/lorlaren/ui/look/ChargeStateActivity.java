/*
 * Shows the live status of one charging session. It fetches the session state from the server,
 * renders it, and then keeps it current with a one-second handler loop that runs only while the
 * screen is resumed. Between fetches, the loop counts the session's time fields on the device and
 * refetches on every fifth tick. The share button loads share content for the session's order and
 * opens a share panel. A successful share reports points for that order.
 */
package com.lorlaren.ui.look;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlaren.R;
import com.lorlaren.api.Api;
import com.lorlaren.api.ApiConfig;
import com.lorlaren.api.vo.ChareStateInfo;
import com.lorlaren.api.vo.ShareInfo;
import com.lorlaren.base.BaseActivity;
import com.lorlaren.common.util.Utils;
import com.lorlaren.common.view.CircleProgress;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ChargeStateActivity extends BaseActivity implements View.OnClickListener {

	TextView tv_distance;
	TextView tv_ev;
	CircleProgress cp_0;
	CircleProgress cp_1;
	CircleProgress cp_2;
	CircleProgress cp_3;
	CircleProgress cp_4;
	TextView tv_battery_v_0;
	TextView tv_battery_a_0;
	TextView tv_battery_v_1;
	TextView tv_battery_a_1;
	TextView tv_pay;
	TextView tv_spend;
	LinearLayout lt_main;
	View ft_coupon;
	TextView tv_coupon_title;
	TextView tv_coupon_value;
	TextView tv_tips;

	View lt_fast_0;
	View lt_fast_1;
	View lt_fast_2;
	View lt_slow_0;
	View lt_slow_1;
	
	/**
	 * Comes from the "ispay" intent extra (default 0). While it is 1, a response with charge_state
	 * 1 is not drawn and the next fetch comes sooner. The first response that takes the normal
	 * path clears it to 0.
	 */
	int ispay;

	Handler mHandler = new Handler();

	/**
	 * Set while a state request is in flight, so a tick can't start a second overlapping request.
	 * It is cleared in both callbacks.
	 */
	boolean isRunning = false;
	/**
	 * Guards the handler loop: true from onResume, false from onPause/onStop. A tick that finds it
	 * false neither works nor reposts, which ends the chain.
	 */
	boolean isReady = false;
	/**
	 * Tick counter in the range 0 to 4. A fetch happens when it wraps to 0, which is once per five
	 * one-second ticks.
	 */
	int index = 0;

	/**
	 * Latest server state. The loop changes its time fields in place between fetches, and the
	 * share and point calls read its order_id from it.
	 */
	ChareStateInfo mChareStateInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charge_state_activity);	
		setTitle(R.string.wait);
		ispay=getIntent().getIntExtra("ispay", 0);
		tv_distance = (TextView) findViewById(R.id.tv_distance);
		tv_ev = (TextView) findViewById(R.id.tv_ev);
		cp_0 = (CircleProgress) findViewById(R.id.cp_0);
		cp_1 = (CircleProgress) findViewById(R.id.cp_1);
		cp_2 = (CircleProgress) findViewById(R.id.cp_2);
		cp_3 = (CircleProgress) findViewById(R.id.cp_3);
		cp_4 = (CircleProgress) findViewById(R.id.cp_4);
		tv_battery_v_0 = (TextView) findViewById(R.id.tv_battery_v_0);
		tv_battery_a_0 = (TextView) findViewById(R.id.tv_battery_a_0);
		tv_battery_v_1 = (TextView) findViewById(R.id.tv_battery_v_1);
		tv_battery_a_1 = (TextView) findViewById(R.id.tv_battery_a_1);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		tv_spend = (TextView) findViewById(R.id.tv_spend);
		lt_main = (LinearLayout) findViewById(R.id.lt_main);
		ft_coupon = findViewById(R.id.ft_coupon);
		tv_coupon_title = (TextView) findViewById(R.id.tv_coupon_title);
		tv_coupon_value = (TextView) findViewById(R.id.tv_coupon_value);
		tv_tips = (TextView) findViewById(R.id.tv_tips);

		lt_fast_0 = findViewById(R.id.lt_fast_0);
		lt_fast_1 = findViewById(R.id.lt_fast_1);
		lt_fast_2 = findViewById(R.id.lt_fast_2);
		lt_slow_0 = findViewById(R.id.lt_slow_0);
		lt_slow_1 = findViewById(R.id.lt_slow_1);

		findViewById(R.id.lt_share).setOnClickListener(this);
		// The first fetch happens here. After that, fetches come only from the loop started in
		// onResume.
		getChargeState();
	}

	@Override
	protected void onResume() {
		Refresh();
		super.onResume();
	}

	private void Refresh() {
		isReady = true;
		// drop a tick still pending from before the last pause so only one loop runs
		mHandler.removeCallbacksAndMessages(null);
		loop();
	}

	/**
	 * Each run posts one delayed tick that reposts itself, so there is only ever one pending tick
	 * per chain.
	 */
	private void loop() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isReady) {
					index = (index + 1) % 5;
					if (index == 0) {
						getChargeState();
					}
					// Only in charge_state 2 does the device count time itself: one second off
					// left_time and one second onto use_time per tick. A later fetch overwrites
					// these values with the server's.
					if (mChareStateInfo != null
							&& mChareStateInfo.charge_state == 2) {
						mChareStateInfo.left_time = mChareStateInfo.left_time - 1;
						mChareStateInfo.use_time = mChareStateInfo.use_time + 1;
						Log.e("q", "left_time=" + mChareStateInfo.left_time);
						Log.e("q", "use_time=" + mChareStateInfo.use_time);
						initTime(mChareStateInfo);
					}
					loop();
				}
			}
		}, 1000);
	}

	protected void onPause() {
		isReady = false;
		super.onPause();
	}
	
	protected void onStop() {
		isReady = false;
		super.onStop();
	}

	private void getChargeState() {
		// A call made while a request is pending is dropped, not queued.
		if (!isRunning) {
			isRunning = true;
			Api.get().getChargeState(mContext,
					new ApiConfig.ApiRequestListener<ChareStateInfo>() {

						@Override
						public void onSuccess(String msg, ChareStateInfo data) {
							isRunning = false;
							mChareStateInfo = data;
							// In the pay flow, state 1 is skipped without redrawing. Setting index
							// to 3 makes the next fetch come after two ticks (3→4→0), about 2 s
							// instead of 5 s.
							if(ispay == 1 && data.charge_state == 1){
								index=3;
							}else {
								// Clearing ispay means later state-1 responses are drawn normally.
								ispay = 0;
								init(data);
							}
						}

						@Override
						public void onFailure(String msg) {
							isRunning = false;
							Utils.showCustomToast(mContext, msg);
						}
					});
		}
	}

	private void init(ChareStateInfo data) {
		tv_distance.setText(data.predict_run_distance);
		tv_ev.setText(data.ev_name);
		tv_battery_v_0.setText(data.battery_v);
		tv_battery_a_0.setText(data.battery_a);
		tv_battery_v_1.setText(data.battery_v);
		tv_battery_a_1.setText(data.battery_a);
		tv_pay.setText(String.format(getResources().getString(R.string.pay_18),
				data.actual_pay));
		tv_spend.setText(String.format(
				getResources().getString(R.string.pay_23), data.need_money));

		// For charge_type 1, charge_state picks the title and whether lt_fast_1 or lt_fast_2
		// shows. Tips show only in state 1. A charge_type other than 1 or 2 leaves all
		// visibilities as the last call set them.
		if (data.charge_type == 1) {// 快充
			lt_fast_0.setVisibility(View.VISIBLE);
			lt_slow_0.setVisibility(View.GONE);
			lt_slow_1.setVisibility(View.GONE);
			if (data.charge_state == 1) {
				setTitle(R.string.state_10);
				lt_fast_1.setVisibility(View.GONE);
				lt_fast_2.setVisibility(View.VISIBLE);
				tv_tips.setVisibility(View.VISIBLE);
			} else if (data.charge_state == 2) {
				setTitle(R.string.state_0);
				lt_fast_1.setVisibility(View.VISIBLE);
				lt_fast_2.setVisibility(View.GONE);
				tv_tips.setVisibility(View.GONE);
			} else {
				setTitle(R.string.state_12);
				lt_fast_1.setVisibility(View.VISIBLE);
				lt_fast_2.setVisibility(View.GONE);
				tv_tips.setVisibility(View.GONE);
			}

		} else if (data.charge_type == 2) {// 慢充
			lt_slow_0.setVisibility(View.VISIBLE);
			lt_fast_0.setVisibility(View.GONE);
			lt_fast_1.setVisibility(View.GONE);
			lt_fast_2.setVisibility(View.GONE);
			if (data.charge_state == 1) {
				setTitle(R.string.state_11);
				lt_slow_1.setVisibility(View.GONE);
				tv_tips.setVisibility(View.VISIBLE);
			} else {
				setTitle(R.string.state_1);
				lt_slow_1.setVisibility(View.VISIBLE);
				tv_tips.setVisibility(View.GONE);
			}
		}

		if (data.is_have_coupon == 1) {// 有优惠券
			ft_coupon.setVisibility(View.VISIBLE);
			tv_coupon_title.setText(data.coupon_title);
			tv_coupon_value.setText(data.coupon_value);
		} else {
			ft_coupon.setVisibility(View.GONE);
		}

		// Rebuilt from scratch on each refresh so rows don't pile up across fetches.
		lt_main.removeAllViews();
		// pay_array holds flat label/value pairs: element 2i is the label and element 2i+1 is the
		// value. A size of 5 makes 2 rows from indices 0 to 3, and the odd last element is
		// ignored.
		for (int i = 0; i < data.pay_array.size() / 2; i++) {
			LinearLayout view = (LinearLayout) View.inflate(mContext,
					R.layout.pay_method_item, null);
			((TextView) (view.getChildAt(0)))
					.setText(data.pay_array.get(i * 2));
			((TextView) (view.getChildAt(1)))
					.setText(data.pay_array.get(i * 2 + 1));
			lt_main.addView(view);
		}

		// The capacity string must parse as a float once "%" is removed. For example, "85%" gives
		// 85, which drives both battery rings.
		float battery = Float.valueOf(data.current_battery_capacity.replace(
				"%", ""));
		initTime(data);
		cp_3.setProgress(battery, data.current_battery_capacity, 0);
		cp_4.setProgress(battery, data.current_battery_capacity, 0);
	}

	private void initTime(ChareStateInfo data) {
		float use_time_percent = 0;
		float left_time_percent = 0;
		// The guard leaves both percentages at 0 when total_time is 0, so the division never runs
		// with a zero divisor. For example, use_time 600 of total_time 2400 gives 25.
		if (data.total_time > 0) {
			use_time_percent = data.use_time * 100 / data.total_time;
			left_time_percent = data.left_time * 100 / data.total_time;
		}
		// cp_0 and cp_2 show the same elapsed values, labeled by use_time divided by 60 with
		// "min". cp_1 shows the remaining share, labeled by Utils.secToTime0.
		cp_0.setProgress(use_time_percent, data.use_time / 60 + "min", -1);
		cp_1.setProgress(left_time_percent, Utils.secToTime0(data.left_time), 0);
		cp_2.setProgress(use_time_percent, data.use_time / 60 + "min", -1);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results on to the share SDK so that it can finish share flows which left
		// this screen.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	private void getShareContent() {
		// Does nothing until a state has loaded, because the request needs its order_id.
		if (mChareStateInfo != null) {
			Api.get().getPayResult(mContext, mChareStateInfo.order_id,
					new ApiConfig.ApiRequestListener<ShareInfo>() {

						@Override
						public void onSuccess(String msg, ShareInfo data) {
							SHARE_MEDIA[] displaylist = new SHARE_MEDIA[] {
									SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
									SHARE_MEDIA.WEIXIN,
									SHARE_MEDIA.WEIXIN_CIRCLE,
									SHARE_MEDIA.SINA, };
							new ShareAction(ChargeStateActivity.this)
									.setDisplayList(displaylist)
									.withText(data.content).withTitle(data.title)
									.withTargetUrl(data.link)
									.withMedia(new UMImage(ChargeStateActivity.this, data.logo))
									.setListenerList(shareListener,shareListener, shareListener, shareListener, shareListener)
									.open();
						}

						@Override
						public void onFailure(String msg) {
							Utils.showCustomToast(mContext, msg);
						}
					});
		}
	}

	/**
	 * Each outcome shows a short toast. Only a successful share goes on to request points.
	 */
	UMShareListener shareListener = new UMShareListener() {

		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
			GivePoint();
		}

		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
		}

		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(mContext, "分享取消", Toast.LENGTH_SHORT).show();
		}
	};
	
	private void GivePoint() {
		if (mChareStateInfo != null) {
			// Both callbacks are empty, so the outcome of the point request is neither shown nor
			// retried.
			Api.get().GivePoint(mContext, mChareStateInfo.order_id,
					new ApiConfig.ApiRequestListener<String>() {

						@Override
						public void onSuccess(String msg, String data) {
						}

						@Override
						public void onFailure(String msg) {
						}
					});
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lt_share:
			getShareContent();
			break;
		}
	}
}
