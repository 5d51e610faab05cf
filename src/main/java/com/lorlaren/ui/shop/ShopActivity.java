/*
 * Points mall home screen that shows the remaining points and keeps the rules page address from
 * getShopList. Tapping tv_describe opens that page, and tapping lt_shop_record opens the exchange
 * record screen. The list shows a points header above the RecordAdapter rows.
 */
package com.lorlaren.ui.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlaren.R;
import com.lorlaren.api.Api;
import com.lorlaren.api.ApiConfig;
import com.lorlaren.api.vo.ShopInfo;
import com.lorlaren.base.BaseActivity;
import com.lorlaren.common.util.Utils;
import com.lorlaren.ui.user.wallet.adapter.RecordAdapter;

/**
 * 积分玩商城
 * 
 */
public class ShopActivity extends BaseActivity implements View.OnClickListener {

	/** 积分明细 */
	public ListView mListView;

	public RecordAdapter mRecordAdapter;
	/** 剩余积分 */
	public TextView tv_point;

	/**
	 * Rules page address, which stays null until getShopList succeeds; onClick ignores taps on
	 * tv_describe while it is null.
	 */
	public String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_activity);

		setTitle(R.string.shop_0);

		mRecordAdapter = new RecordAdapter(mContext);
		mListView = (ListView) findViewById(R.id.listview);
		View header = View.inflate(mContext, R.layout.points_header, null);
		// The header is added before setAdapter, which older Android versions require for ListView
		// headers.
		mListView.addHeaderView(header);
		mListView.setAdapter(mRecordAdapter);

		tv_point = (TextView) findViewById(R.id.tv_point);

		findViewById(R.id.tv_describe).setOnClickListener(this);
		findViewById(R.id.lt_shop_record).setOnClickListener(this);

		getShopList();

	}

	/*
	 * 获取积分商城首页
	 */
	private void getShopList() {
		Api.get().getShopList(mContext, new ApiConfig.ApiRequestListener<ShopInfo>() {

			@Override
			public void onSuccess(String msg, ShopInfo shopInfo) {
				// The value is converted to a String so setText does not treat a number as a
				// string resource id.
				tv_point.setText(String.valueOf(shopInfo.points));
				url = shopInfo.rule;
			}

			@Override
			public void onFailure(String msg) {
				Utils.showCustomToast(mContext, msg);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_describe:
			if (url != null) {
				startWebActivity(url);
			}
			break;
		case R.id.lt_shop_record:
			startShopRecordActivity();
			break;

		default:
			break;
		}
	}
}
