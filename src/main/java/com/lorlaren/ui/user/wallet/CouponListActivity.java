/*
 * Lists the user's coupons, loaded once when the screen opens and appended to the adapter. The
 * usage-rule link comes from the "url" intent extra and opens in a web page when tv_describe is
 * tapped. A failed load only shows the server message.
 */
package com.lorlaren.ui.user.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lorlaren.R;
import com.lorlaren.api.Api;
import com.lorlaren.api.ApiConfig;
import com.lorlaren.api.vo.CouponInfo;
import com.lorlaren.base.BaseActivity;
import com.lorlaren.common.util.Utils;
import com.lorlaren.ui.user.wallet.adapter.CouponListAdapter;

import java.util.ArrayList;

public class CouponListActivity extends BaseActivity {

    ListView mListView;
    CouponListAdapter mCouponListAdapter;

    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_list_activity);
        setTitle(R.string.coupon_0);

        mListView = (ListView) findViewById(R.id.listview);
        mCouponListAdapter = new CouponListAdapter(mContext);
        mListView.setAdapter(mCouponListAdapter);

        // Read before the click handler is set. The handler reads the field at tap time, so a
        // missing extra passes null to startWebActivity.
        url=getIntent().getStringExtra("url");
        getCouponList();
        findViewById(R.id.tv_describe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWebActivity(url);
            }
        });
    }


    private void getCouponList(){
        Api.get().getCouponList(mContext, new ApiConfig.ApiRequestListener<ArrayList<CouponInfo>>() {
            @Override
            public void onSuccess(String msg, ArrayList<CouponInfo> data) {
                // Appended to any coupons already shown. This is requested only once, from
                // onCreate.
                mCouponListAdapter.add(data);
            }

            @Override
            public void onFailure(String msg) {
                Utils.showCustomToast(mContext, msg);
            }
        });
    }
}
