/*
 * Wallet summary screen: onCreate wires five clickable rows and four value fields, and every
 * onResume requests the wallet data again, so the figures refresh whenever the screen comes back
 * into view. The successful response is stored in mWalletInfo, and clicks do nothing until that
 * has happened, because several target screens need its fields.
 */
package com.lorlaren.ui.user.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorlaren.R;
import com.lorlaren.api.Api;
import com.lorlaren.api.ApiConfig;
import com.lorlaren.api.vo.WalletInfo;
import com.lorlaren.base.BaseActivity;
import com.lorlaren.common.util.Utils;

public class WalletActivity extends BaseActivity implements View.OnClickListener {
	WalletInfo mWalletInfo;
	TextView tv_battery_capacity_ticket, tv_points, tv_balance,
			tv_guarantee_money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_activity);
		setTitle(R.string.menu_1);
		findViewById(R.id.lt_wallet_0).setOnClickListener(this);
		findViewById(R.id.lt_wallet_1).setOnClickListener(this);
		findViewById(R.id.lt_wallet_2).setOnClickListener(this);
		findViewById(R.id.lt_wallet_3).setOnClickListener(this);
		findViewById(R.id.lt_wallet_4).setOnClickListener(this);
		tv_battery_capacity_ticket = (TextView) findViewById(R.id.tv_battery_capacity_ticket);
		tv_points = (TextView) findViewById(R.id.tv_points);
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		tv_guarantee_money = (TextView) findViewById(R.id.tv_guarantee_money);
	}

	@Override
	protected void onResume() {
		// The request is asynchronous, so the fields keep their old text until onSuccess runs.
		getWallet();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// While no fetch has succeeded, every row is ignored, including rows 0 and 3, which do not
		// use mWalletInfo.
		if (mWalletInfo != null) {
			switch (v.getId()) {
			case R.id.lt_wallet_0: {//兑换电卡
				startCouponConvertActivity();
			}
				break;
			case R.id.lt_wallet_1: {//电容折扣券
				startCouponListActivity(mWalletInfo.battery_capacity_ticket_use_rule);
			}
				break;
			case R.id.lt_wallet_2: {//积分
				startPointsActivity(mWalletInfo.points_user_rule);
			}
				break;
			case R.id.lt_wallet_3: {//余额
				startBalanceActivity();
			}
				break;
			case R.id.lt_wallet_4: {//保证金
				startBondActivity(mWalletInfo.guarantee_money);
			}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 获取钱包数据
	 */
	private void getWallet(){
		Api.get().getWallet(mContext, new ApiConfig.ApiRequestListener<WalletInfo>() {

			@Override
			public void onSuccess(String msg, WalletInfo data) {
				// Storing the response first is what enables onClick.
				mWalletInfo = data;
				tv_battery_capacity_ticket.setText(data.battery_capacity_ticket);
				tv_points.setText(data.points);
				tv_balance.setText(data.balance);
				tv_guarantee_money.setText(data.guarantee_money);
			}

			@Override
			public void onFailure(String msg) {
				// On failure mWalletInfo keeps any earlier value, so the rows stay usable with
				// older data.
				Utils.showCustomToast(mContext, msg);
			}
		});
	}
}
