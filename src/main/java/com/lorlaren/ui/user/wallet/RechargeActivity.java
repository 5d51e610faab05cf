/*
 * Recharge screen: six preset amounts are built as cells in a three-row layout, and tapping one
 * highlights it and copies its amount into tv_money. Tapping one of the two pay rows reads that
 * text back as a number and passes it, with payment type 1 or 2, to the inherited Recharge(double,
 * int). On success the screen closes with RESULT_OK; on failure it only shows the message.
 */
package com.lorlaren.ui.user.wallet;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlaren.R;
import com.lorlaren.base.BasePayActivity;
import com.lorlaren.common.util.Utils;
import com.lorlaren.common.view.ThreeRowLayout;

import java.util.ArrayList;

public class RechargeActivity extends BasePayActivity implements
		View.OnClickListener {
	ThreeRowLayout lt_main;
	TextView tv_money;
	ArrayList<PayCell> mPayCells;
	/**
	 * -1 means nothing is selected; otherwise it is an index into mPayCells, taken from the tapped
	 * cell's tag.
	 */
	int SelectPosition = -1;
	int color_main_0, color_text_0, color_text_3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_activity);
		setTitle(R.string.wallet_5);
		color_main_0 = getResources().getColor(R.color.main_0);
		color_text_0 = getResources().getColor(R.color.text_0);
		color_text_3 = getResources().getColor(R.color.text_3);
		initView();
	}

	/**
	 * lt_main must be found before initFastCell runs, because each PayCell constructor adds its
	 * view to it.
	 */
	private void initView() {
		tv_money = (TextView) findViewById(R.id.tv_money);
		lt_main = (ThreeRowLayout) findViewById(R.id.lt_main);
		findViewById(R.id.lt_pay_wx).setOnClickListener(this);
		findViewById(R.id.lt_pay_ali).setOnClickListener(this);
		initFastCell();
	}

	/**
	 * Cells are cleared first because every PayCell adds itself to lt_main, so a second call would
	 * otherwise show duplicates. Each position argument must equal the cell's list index, since
	 * the click listener uses the tag to index mPayCells.
	 */
	private void initFastCell() {
		lt_main.removeAllViews();
		mPayCells = new ArrayList<PayCell>();
		mPayCells.add(new PayCell(0, 10));
		mPayCells.add(new PayCell(1, 20));
		mPayCells.add(new PayCell(2, 30));
		mPayCells.add(new PayCell(3, 50));
		mPayCells.add(new PayCell(4, 100));
		mPayCells.add(new PayCell(5, 300));
	}

	class PayCell {
		LinearLayout lt;
		TextView tv_num;
		double money;

		public PayCell(int position, int money) {
			super();
			this.money = money;
			lt = (LinearLayout) View.inflate(mContext, R.layout.pay_cell, null);
			lt_main.addView(lt);
			lt.setTag(position);
			lt.setOnClickListener(clickListener);
			// Child 0 shows the amount and child 1 is hidden; the amount is passed as an int, so
			// it reads "10" rather than "10.0".
			tv_num = (TextView) lt.getChildAt(0);
			TextView tv_right = (TextView) lt.getChildAt(1);
			tv_right.setVisibility(View.GONE);
			tv_num.setText(String.valueOf(money));
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The previously selected cell is reset to the plain white look before the new one is
			// highlighted, so at most one cell looks selected.
			if (SelectPosition != -1) {
				PayCell previousCell = mPayCells.get(SelectPosition);
				previousCell.lt.setBackgroundColor(Color.WHITE);
				previousCell.tv_num.setTextColor(color_text_0);
			}
			SelectPosition = (Integer) v.getTag();
			PayCell selectedCell = mPayCells.get(SelectPosition);
			selectedCell.lt.setBackgroundResource(R.drawable.bg_button_8);
			selectedCell.tv_num.setTextColor(color_main_0);
			// money is a double, so the text becomes "10.0" for the first cell; Recharge later
			// parses it back with Double.valueOf.
			tv_money.setText(selectedCell.money + "");
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lt_pay_wx: {// 微信充值
			Recharge(1);
		}
			break;
		case R.id.lt_pay_ali: {// 支付宝充值
			Recharge(2);
		}
			break;
		default:
			break;
		}
	}

	protected void Recharge(int charge_type) {
		String text = tv_money.getText().toString();
		// An empty amount shows a prompt instead of starting a payment.
		if (text.equals("")) {
			Utils.showCustomToast(mContext, "请选择或输入充值金额");
		} else {
			Double money = Double.valueOf(text);
			Recharge(money,charge_type);
		}
	}

	@Override
	public void PaySuccess() {
		Utils.showCustomToast(mContext, "充值成功");
		 // The result is set before finish() so the calling screen receives RESULT_OK.
		 setResult(Activity.RESULT_OK);
		 finish();
	}

	@Override
	public void PayFailure(String msg) {
		Utils.showCustomToast(mContext, msg);
	}
}
