/*
 * Shows an order's amount and message, passed in through the intent, next to the user's wallet
 * balance, and lets the user pay it by balance, WeChat or Alipay through the Pay method inherited
 * from BasePayActivity. The PaySuccess and PayFailure overrides handle the outcome: success
 * toasts, closes this screen and opens the balance screen, and failure toasts the message.
 */
package com.lorlaren.ui.device;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorlaren.R;
import com.lorlaren.api.Api;
import com.lorlaren.api.ApiConfig;
import com.lorlaren.api.vo.WalletInfo;
import com.lorlaren.base.BasePayActivity;
import com.lorlaren.base.NoDoubleClickListener;
import com.lorlaren.common.util.Utils;

public class PayChangeAcitivity extends BasePayActivity {
	TextView tv_pay, tv_balance, tv_tips;
	String orderId;
	double orderSum;
	String orderMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_change_activity);
		setTitle(R.string.pay_12);

		orderId = getIntent().getStringExtra("order_id");
		// Defaults to 0 when the extra is absent; the value is both shown through pay_13 and
		// passed to Pay as String.valueOf, so 12.5 is sent as "12.5".
		orderSum = getIntent().getDoubleExtra("order_sum",0);
		orderMsg = getIntent().getStringExtra("order_msg");

		tv_pay = (TextView) findViewById(R.id.tv_pay);
		tv_tips = (TextView) findViewById(R.id.tv_tips);
		tv_balance = (TextView) findViewById(R.id.tv_balance);

		findViewById(R.id.tv_detail).setOnClickListener(mListener);
		findViewById(R.id.lt_pay_balance).setOnClickListener(mListener);
		findViewById(R.id.lt_pay_wx).setOnClickListener(mListener);
		findViewById(R.id.lt_pay_ali).setOnClickListener(mListener);
		
		tv_pay.setText(String.format(getResources().getString(R.string.pay_13), orderSum));
		tv_tips.setText(orderMsg);
		
		// Only the balance line depends on this request; on failure nothing happens, so tv_balance
		// keeps its layout text.
		getWallet();
	}
	
	/**
	 * 钱包
	 */
	private void getWallet() {
		Api.get().getWallet(mContext, new ApiConfig.ApiRequestListener<WalletInfo>() {
			@Override
			public void onSuccess(String msg, WalletInfo data) {
				tv_balance.setText(String.format(getResources().getString(R.string.pay_8), data.balance));
			}
			@Override
			public void onFailure(String msg) {
			}
		});
	}
	

	/**
	 * The three payment rows differ only in the METHOD_ constant they pass, and all of them send
	 * the same order id and amount.
	 */
	NoDoubleClickListener mListener = new NoDoubleClickListener() {
		@Override
		public void onNoDoubleClick(View v) {
			switch (v.getId()) {
			//支付详情
			case R.id.tv_detail:
				PayDetail();
				break;
			//余额支付
			case R.id.lt_pay_balance:
				Pay(String.valueOf(orderSum), orderId, METHOD_balance);
				break;
			//微信支付
			case R.id.lt_pay_wx:
				Pay(String.valueOf(orderSum), orderId, METHOD_wx);
				break;
			//支付宝支付
			case R.id.lt_pay_ali:
				Pay(String.valueOf(orderSum), orderId, METHOD_ali);
				break;
			default:
				break;
			}
		}
	};


	@Override
	public void PaySuccess() {
		Utils.showCustomToast(mContext, "支付成功");
		// Finishing first removes this screen from the back stack, so backing out of the balance
		// screen does not return to an already paid order.
		finish();
		startBalanceActivity();
	}
	
	@Override
	public void PayFailure(String msg) {
		Utils.showCustomToast(mContext, msg);
	}



}
