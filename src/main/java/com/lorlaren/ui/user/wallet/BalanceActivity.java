/*
 * Shows the wallet balance and guarantee money in a list header, with the balance records listed
 * below. onCreate starts two independent requests whose callbacks can arrive in either order. One
 * fills the record list, and the other fills both amounts and the usage-rule link. The recharge
 * button opens a recharge screen with request code 1. When that screen reports RESULT_OK, this one
 * closes too.
 */
package com.lorlaren.ui.user.wallet;

import android.content.Intent;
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

public class BalanceActivity extends BaseActivity implements View.OnClickListener {

    TextView tv_balance;
    TextView tv_bond;
    ListView mListView;
    RecordAdapter mRecordAdapter;

    /**
     * Usage-rule link from the wallet response. It stays null until getWallet succeeds, so a tap
     * on tv_describe before that passes null to startWebActivity.
     */
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.balance_activity);
        setTitle(R.string.balance_0);
        mRecordAdapter = new RecordAdapter(mContext);
        mListView = (ListView) findViewById(R.id.listview);
        View header = View.inflate(mContext, R.layout.balance_header, null);
        // The header is added before setAdapter, as older Android versions require.
        mListView.addHeaderView(header);
        mListView.setAdapter(mRecordAdapter);

        // These views live in the inflated header. The lookup still finds them because ListView
        // searches its header views.
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_bond = (TextView) findViewById(R.id.tv_bond);

        findViewById(R.id.tv_recharge).setOnClickListener(this);
        findViewById(R.id.tv_describe).setOnClickListener(this);

        // Records are requested only once here, so new records appear only when the screen is
        // opened again.
        getBalanceRecordList();
        getWallet();
    }

    private void getWallet() {
        Api.get().getWallet(mContext, new ApiConfig.ApiRequestListener<WalletInfo>() {
            @Override
            public void onSuccess(String msg, WalletInfo data) {
                url = data.balance_use_rule;

                tv_bond.setText(data.guarantee_money);
                tv_balance.setText(data.balance);
            }

            @Override
            public void onFailure(String msg) {
                Utils.showCustomToast(mContext, msg);
            }
        });
    }

    private void getBalanceRecordList() {
        Api.get().getBalanceRecordList(mContext, new ApiConfig.ApiRequestListener<ArrayList<RecordInfo>>() {
            @Override
            public void onSuccess(String msg, ArrayList<RecordInfo> data) {
                // Appended to whatever the adapter already holds.
                mRecordAdapter.add(data);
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
            case R.id.tv_recharge:
                startRechargeActivity(1);
                break;
            case R.id.tv_describe:
                startWebActivity(url);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the value passed to startRechargeActivity in onClick. A recharge
        // that ends with RESULT_OK closes this screen as well.
        if (requestCode==1&&resultCode==RESULT_OK){
            finish();
        }
    }
}
