/*
 * Lets the user choose a charging option for a device port and pay for it. onCreate reads the
 * device, port and charge type, and getUseState then fetches the balance and the choices.
 * initFastCell builds one PayCell per choice inside lt_main. clickListener highlights the tapped
 * cell, works out the spend, discount and pay amounts and reveals the payment rows. mListener
 * passes those values to the inherited Pay, and on success the charge state screen opens with
 * ispay set to 1.
 */
package com.lorlaren.ui.device;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlaren.R;
import com.lorlaren.api.Api;
import com.lorlaren.api.ApiConfig;
import com.lorlaren.api.vo.PayChoiceInfo;
import com.lorlaren.api.vo.PayConfirmInfo;
import com.lorlaren.base.BasePayActivity;
import com.lorlaren.base.NoDoubleClickListener;
import com.lorlaren.common.util.Utils;
import com.lorlaren.common.view.ThreeRowLayout;
import com.lorlaren.ui.look.ChargeStateActivity;

import java.util.ArrayList;
import java.util.List;

public class PayFastSlowAcitivity extends BasePayActivity {
	TextView tv_balance, tv_coupon, tv_time, tv_spend, tv_discount, tv_pay;
	View lt_pay_1, lt_pay_2, lt_coupon;
	ThreeRowLayout lt_main;

	/**
	 * -1 means no cell has been chosen; otherwise it is both the index into mPayCells and the
	 * integer tag of the chosen cell's view.
	 */
	int SelectPosition = -1;
	ArrayList<PayCell> mPayCells;
	int color_main_0;
	int color_text_0;
	int color_text_3;

	int charge_type;
	String port_id;
	String device_id;
	String choice_id;

	/**
	 * These three values and choice_id are set only in clickListener, so before any cell is tapped
	 * they hold 0, 0, 0 and null.
	 */
	double MoneySpend;
	double MoneyDiscount;
	double MoneyPay;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_fast_slow_activity);

		device_id = getIntent().getStringExtra("device_id");
		port_id = getIntent().getStringExtra("port_id");
		// Defaults to 1; 1 picks title pay_34 and any other value picks pay_0, and the value is
		// also sent to getUseState and to Pay.
		charge_type = getIntent().getIntExtra("charge_type",1);

		if (charge_type == 1) {
			setTitle(R.string.pay_34);
		} else {
			setTitle(R.string.pay_0);
		}
		// Cached so that clickListener can restyle cells without looking the colors up on every
		// tap.
		color_main_0 = getResources().getColor(R.color.main_0);
		color_text_0 = getResources().getColor(R.color.text_0);
		color_text_3 = getResources().getColor(R.color.text_3);


		initView();
		getUseState();
	}


	private void initView() {
		lt_main = (ThreeRowLayout) findViewById(R.id.lt_main);
		lt_coupon = findViewById(R.id.lt_coupon);
		lt_pay_1 = findViewById(R.id.lt_pay_1);
		lt_pay_2 = findViewById(R.id.lt_pay_2);

		tv_coupon = (TextView) findViewById(R.id.tv_coupon);	//优惠券名称
		tv_time = (TextView) findViewById(R.id.tv_time);	//充电时间
		tv_spend = (TextView) findViewById(R.id.tv_spend);		//金额
		tv_discount = (TextView) findViewById(R.id.tv_discount);	//优惠金额
		tv_pay = (TextView) findViewById(R.id.tv_pay);		//付款按钮
		tv_balance = (TextView) findViewById(R.id.tv_balance);	//余额

		findViewById(R.id.lt_pay_balance).setOnClickListener(mListener);
		findViewById(R.id.lt_pay_wx).setOnClickListener(mListener);
		findViewById(R.id.lt_pay_ali).setOnClickListener(mListener);
	}
	
	private void initFastCell(List<PayChoiceInfo> infos) {
		// Clearing the views and the list together keeps list index, child order and view tag
		// equal for every cell.
		lt_main.removeAllViews();
		mPayCells = new ArrayList<>();
		for (int i = 0; i < infos.size(); i++) {
			// The PayCell constructor adds its own view to lt_main, so cells appear in the same
			// order as the server's choices.
			PayCell mPayCell = new PayCell(i, infos.get(i));
			mPayCells.add(mPayCell);
		}
	}

	/**
	 * 充电费用选择
	 */
	private void getUseState() {
		// On success the balance is shown and the option cells are rebuilt from data.choiceInfos;
		// on failure only a toast is shown.
		Api.get().getUseState(mContext, device_id, charge_type, new ApiConfig.ApiRequestListener<PayConfirmInfo>() {
			@Override
			public void onSuccess(String msg, PayConfirmInfo data) {
				tv_balance.setText(String.format(getResources().getString(R.string.pay_8), data.balance));

				initFastCell(data.choiceInfos);
			}
			@Override
			public void onFailure(String msg) {
				Utils.showCustomToast(mContext, msg);
			}
		});
	}

	/**
	 * 充电费用选项
	 */
	class PayCell {
		LinearLayout lt;
		TextView tv_num, tv_unit;
		PayChoiceInfo mChoiceInfo;

		/**
		 * Inflates pay_cell and expects child 0 to be the number text and child 1 the unit text;
		 * the position stored as the tag is what clickListener reads back.
		 */
		public PayCell(int position,PayChoiceInfo choiceInfo) {
			mChoiceInfo = choiceInfo;
			lt = (LinearLayout) View.inflate(mContext,R.layout.pay_cell,null);
			lt_main.addView(lt);
			lt.setTag(position);
			lt.setOnClickListener(clickListener);
			tv_num = ((TextView)lt.getChildAt(0));
			tv_unit = ((TextView)lt.getChildAt(1));

			// One decimal place, so a num of 2 shows as "2.0".
			tv_num.setText(String.format("%.1f", choiceInfo.num));
			tv_unit.setText(choiceInfo.unit);
		}
	}


	//点击监听
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The previous cell is reset to white with its default colors before the new one is
			// highlighted; tapping the same cell again resets it and then highlights it again.
			if (SelectPosition != -1) {
				PayCell cell = mPayCells.get(SelectPosition);
				cell.lt.setBackgroundColor(Color.WHITE);
				cell.tv_num.setTextColor(color_text_0);
				cell.tv_unit.setTextColor(color_text_3);
			}
			SelectPosition = (int)v.getTag();
			PayCell cell = mPayCells.get(SelectPosition);
			cell.lt.setBackgroundResource(R.drawable.bg_button_8);
			cell.tv_num.setTextColor(color_main_0);
			cell.tv_unit.setTextColor(color_main_0);
			// The coupon row appears only when is_have_coupon is exactly 1, and it is hidden for
			// any other value.
			if (cell.mChoiceInfo.is_have_coupon == 1) {
				lt_coupon.setVisibility(View.VISIBLE);
				tv_coupon.setText(cell.mChoiceInfo.coupon_title);
			}
			else {
				lt_coupon.setVisibility(View.GONE);
			}
			choice_id = cell.mChoiceInfo.id;
			MoneyDiscount = cell.mChoiceInfo.coupon_value;
			MoneySpend = cell.mChoiceInfo.need_money;
			// For example, need_money 10.0 and coupon_value 2.0 give MoneyPay 8.0, which is shown
			// through pay_6.
			MoneyPay = MoneySpend - MoneyDiscount;

			tv_time.setText(String.format("%.1f", cell.mChoiceInfo.num) + cell.mChoiceInfo.unit);
			tv_discount.setText(String.format(getResources().getString(R.string.money), MoneyDiscount));

			tv_spend.setText(String.format(getResources().getString(R.string.money), MoneySpend));
			tv_discount.setText(String.format(getResources().getString(R.string.money), MoneyDiscount));
			tv_pay.setText(String.format(getResources().getString(R.string.pay_6), MoneyPay));

			// The payment rows become visible once a cell has been chosen.
			lt_pay_1.setVisibility(View.VISIBLE);
			lt_pay_2.setVisibility(View.VISIBLE);
		}
	};


	NoDoubleClickListener mListener = new NoDoubleClickListener() {
		@Override
		public void onNoDoubleClick(View v) {
			switch (v.getId()) {
			//余额支付
			case R.id.lt_pay_balance:
				// The amount goes to Pay as MoneyPay rendered through the money string resource,
				// together with the chosen option id, device, port and charge type.
				Pay(String.format(getResources().getString(R.string.money), MoneyPay), choice_id, device_id, port_id, charge_type, METHOD_balance);
				break;
			//微信支付
			case R.id.lt_pay_wx:
				Pay(String.format(getResources().getString(R.string.money), MoneyPay), choice_id, device_id, port_id, charge_type, METHOD_wx);
				break;
			//支付宝支付
			case R.id.lt_pay_ali:
				Pay(String.format(getResources().getString(R.string.money), MoneyPay), choice_id, device_id, port_id, charge_type, METHOD_ali);
				break;
			default:
				break;
			}
		}
	};


	@Override
	public void PaySuccess() {
		// This screen closes before ChargeStateActivity starts, and the ispay extra set to 1 marks
		// that the charge screen was reached through a payment.
		finish();
		Intent intent = new Intent(mContext, ChargeStateActivity.class);
		intent.putExtra("ispay", 1);
		startActivity(intent);
	}
	
	@Override
	public void PayFailure(String msg) {
		Utils.showCustomToast(mContext, msg);
	}



}
