/*
 * Exchange record screen. onCreate attaches a ShopRecordAdapter to the list and requests the
 * records once. On success the records are added to the adapter, and on failure the server message
 * is shown as a toast.
 */
package com.lorlaren.ui.shop;

import android.os.Bundle;
import android.widget.ListView;

import com.lorlaren.R;
import com.lorlaren.api.Api;
import com.lorlaren.api.ApiConfig;
import com.lorlaren.api.vo.ShopRecordInfo;
import com.lorlaren.base.BaseActivity;
import com.lorlaren.common.util.Utils;
import com.lorlaren.ui.shop.adapter.ShopRecordAdapter;

import java.util.ArrayList;

/**
 * 兑换记录
 * 
 */
public class ShopRecordActivity extends BaseActivity {

	/** 兑换记录明细 */
	public ListView mListView;

	public ShopRecordAdapter mRecordAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_record_activity);

		setTitle(R.string.points_4);

		mRecordAdapter = new ShopRecordAdapter(mContext);
		mListView = (ListView) findViewById(R.id.listview);
		// The adapter is attached before the request starts, so the success callback can add rows
		// to it directly.
		mListView.setAdapter(mRecordAdapter);

		getShopRecordList();

	}

	/*
	 * 获取兑换记录
	 */
	private void getShopRecordList() {
		Api.get().getShopRecordList(mContext,
				new ApiConfig.ApiRequestListener<ArrayList<ShopRecordInfo>>() {
					@Override
					public void onSuccess(String msg,
							ArrayList<ShopRecordInfo> data) {
						// The whole returned list goes to the adapter in one add call, and nothing
						// is requested again after this single load.
						mRecordAdapter.add(data);
					}

					@Override
					public void onFailure(String msg) {
						Utils.showCustomToast(mContext, msg);
					}
				});
	}
}
