/*
 * Shows a payment breakdown: the total paid, two pay-type rows, a discount row and the amount
 * spent. The labels come from string resources, and every amount is formatted from 0f. No data is
 * read from the intent or the network, so the screen always shows the same values.
 */
package com.lorlaren.ui.look;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorlaren.R;
import com.lorlaren.base.BaseActivity;

public class PayDetailActivity extends BaseActivity {

	TextView tv_pay;
	TextView tv_pay_type_0;
	TextView tv_pay_0;
	TextView tv_pay_type_1;
	TextView tv_pay_1;
	TextView tv_discount_type;
	TextView tv_discount;
	TextView tv_spend;
	View lt_pay_0;
	View lt_pay_1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_detail_activity);
		setTitle(R.string.pay_30);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		tv_pay_type_0 = (TextView) findViewById(R.id.tv_pay_type_0);
		tv_pay_0 = (TextView) findViewById(R.id.tv_pay_0);
		tv_pay_type_1 = (TextView) findViewById(R.id.tv_pay_type_1);
		tv_pay_1 = (TextView) findViewById(R.id.tv_pay_1);
		tv_discount_type = (TextView) findViewById(R.id.tv_discount_type);
		tv_discount = (TextView) findViewById(R.id.tv_discount);
		tv_spend = (TextView) findViewById(R.id.tv_spend);
		
		lt_pay_0 = findViewById(R.id.lt_pay_0);
		lt_pay_1 = findViewById(R.id.lt_pay_1);
		
		// Each format resource must accept one float argument, or String.format throws at this
		// point.
		tv_pay.setText(String.format(getResources().getString(R.string.pay_18), 0f));
		tv_pay_type_0.setText(getResources().getString(R.string.pay_31));
		tv_pay_0.setText(String.format(getResources().getString(R.string.money), 0f));
		tv_pay_type_1.setText(getResources().getString(R.string.pay_32));
		tv_pay_1.setText(String.format(getResources().getString(R.string.money), 0f));
		tv_discount_type.setText(getResources().getString(R.string.discount_0));
		tv_discount.setText(String.format(getResources().getString(R.string.money), 0f));
		tv_spend.setText(String.format(getResources().getString(R.string.pay_23), 0f));
	}
}
