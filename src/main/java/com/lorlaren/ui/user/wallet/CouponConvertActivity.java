/*
 * Lets the user type a coupon code and redeem it, above a list of events that each open a web
 * page. The code box and submit button live in a list header. Events are loaded once in onCreate
 * and appended to the adapter. A tap on an event row opens its link. A successful redeem shows the
 * server message and closes the screen. A failed one keeps the screen and the typed code so the
 * user can try again.
 */
package com.lorlaren.ui.user.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.lorlaren.R;
import com.lorlaren.api.Api;
import com.lorlaren.api.ApiConfig;
import com.lorlaren.api.vo.EventInfo;
import com.lorlaren.base.BaseActivity;
import com.lorlaren.common.util.Utils;
import com.lorlaren.ui.user.wallet.adapter.EventListAdapter;

import java.util.ArrayList;

public class CouponConvertActivity extends BaseActivity implements View.OnClickListener {

    EventListAdapter mListAdapter;
    ListView mListView;
    EditText et_coupon;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_convert_activity);
        setTitle(R.string.coupon_1);

        mListAdapter = new EventListAdapter(mContext);
        mListView = (ListView) findViewById(R.id.listview);
        View header = View.inflate(mContext, R.layout.coupon_convert_header, null);
        // The header is added before setAdapter, as older Android versions require.
        mListView.addHeaderView(header);
        mListView.setAdapter(mListAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from parent.getAdapter() rather than mListAdapter. With a header,
                // the list wraps the adapter, position counts the header row, and the wrapper
                // shifts it back by one.
                EventInfo info = (EventInfo) parent.getAdapter().getItem(position);
                // the header row has no item behind it
                if (info != null) {
                    startWebActivity(info.link);
                }
            }
        });

        // Found through the activity even though it sits in the header, because ListView searches
        // its header views.
        et_coupon= (EditText) findViewById(R.id.et_coupon);

        findViewById(R.id.tv_submit).setOnClickListener(this);

        getEventList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_submit:
                // The code is trimmed, so input made only of spaces counts as empty and shows the
                // coupon_5 prompt instead of reaching the server.
                String code= et_coupon.getText().toString().trim();
                if (code.equals("")){
                    Utils.showCustomToast(mContext,R.string.coupon_5);
                    break;
                }
                CouponConvert(code);
                break;
        }
    }

    private void getEventList() {
        Api.get().getEventList(mContext, new ApiConfig.ApiRequestListener<ArrayList<EventInfo>>() {
            @Override
            public void onSuccess(String msg, ArrayList<EventInfo> data) {
                // Appends the received events. This runs only once, from onCreate.
                mListAdapter.add(data);
            }

            @Override
            public void onFailure(String msg) {
                Utils.showCustomToast(mContext, msg);
            }
        });
    }

    private void CouponConvert(String code){
        // On success the screen closes. On failure the entered code stays in the box for another
        // try.
        Api.get().CouponConvert(mContext, code, new ApiConfig.ApiRequestListener<String>() {
            @Override
            public void onSuccess(String msg, String data) {
                Utils.showCustomToast(mContext, msg);
                finish();
            }

            @Override
            public void onFailure(String msg) {
                Utils.showCustomToast(mContext, msg);
            }
        });
    }
}
