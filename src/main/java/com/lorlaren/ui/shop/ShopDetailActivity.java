/*
 * Shows the goods detail screen by inflating shop_detail_activity as its content view when the
 * activity is created.
 */
package com.lorlaren.ui.shop;

import android.os.Bundle;

import com.lorlaren.R;
import com.lorlaren.base.BaseActivity;

/**
 * 商品明细
 * 
 */
public class ShopDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_detail_activity);

	}

	/*
	 * 获取商品详情
	 */
	private void getGoodsDetail() {

	}
}
