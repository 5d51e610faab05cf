/*
 * Shows the user's points total in a list header, with the points records listed below. Records
 * load once in onCreate. The total comes from the wallet request in onResume, so it is fetched
 * again each time the screen returns to the front. A tap on tv_describe opens the rule link passed
 * in the "url" extra. lt_shop_record opens the shop record screen.
 */
package com.lorlaren.ui.user.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlaren.R;
import com.lorlaren.api.Api;
import com.lorlaren.api.ApiConfig;
import com.lorlaren.api.vo.RecordInfo;
import com.lorlaren.api.vo.WalletInfo;
import com.lorlaren.base.BaseActivity;
import com.lorlaren.common.util.Utils;
import com.lorlaren.ui.user.wallet.adapter.RecordAdapter;

import java.util.ArrayList;

public class PointsActivity extends BaseActivity implements View.OnClickListener {

    public TextView tv_point;
    public ListView mListView;
    public RecordAdapter mRecordAdapter;

    public String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.points_activity);
        setTitle(R.string.points_0);

        mRecordAdapter = new RecordAdapter(mContext);
        mListView = (ListView) findViewById(R.id.listview);
        View header = View.inflate(mContext, R.layout.points_header, null);
        // The header is added before setAdapter, as older Android versions require.
        mListView.addHeaderView(header);
        mListView.setAdapter(mRecordAdapter);

        // tv_point sits in the header and is found through the activity, because ListView searches
        // its header views.
        tv_point = (TextView) findViewById(R.id.tv_point);

        // If the extra is missing this stays null, and a tap on tv_describe passes null to
        // startWebActivity.
        url = getIntent().getStringExtra("url");

        findViewById(R.id.tv_describe).setOnClickListener(this);
        findViewById(R.id.lt_shop_record).setOnClickListener(this);

        getPointRecordList();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the total is refreshed when the user comes back from the shop
        // record screen. The record list is not reloaded.
        getWallet();
        super.onResume();
    }

    private void getPointRecordList() {
        Api.get().getPointRecordList(mContext, new ApiConfig.ApiRequestListener<ArrayList<RecordInfo>>() {
            @Override
            public void onSuccess(String msg, ArrayList<RecordInfo> data) {
                // Appended to any records already shown. This runs only once, from onCreate.
                mRecordAdapter.add(data);
            }

            @Override
            public void onFailure(String msg) {
                Utils.showCustomToast(mContext, msg);
            }
        });
    }

    private void getWallet() {
        Api.get().getWallet(mContext, new ApiConfig.ApiRequestListener<WalletInfo>() {
            @Override
            public void onSuccess(String msg, WalletInfo data) {
                // Only the points field of the wallet response is used here.
                tv_point.setText(data.points);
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
                startWebActivity(url);
                break;
            case R.id.lt_shop_record:
                startShopRecordActivity();
                break;
        }
    }
}
