package com.lorlaren.ui.device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.lorlaren.R;
import com.lorlaren.api.Api;
import com.lorlaren.api.ApiConfig;
import com.lorlaren.api.vo.ChangeInfo;
import com.lorlaren.base.BaseActivity;

/**
 * After a battery-change scan, asks the server about the battery every 3 seconds using the "code"
 * extra. Polling continues until a reply reports an unpaid order, which opens the payment screen
 * and finishes this one.
 */
public class WaitChangeActivity extends BaseActivity {
    String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wait_change_activity);
        setTitle(R.string.wait_5);
        code = getIntent().getStringExtra("code");
        getBatteryState();
    }

    /**
     * 查询电池的状态
     */
    private void getBatteryState() {
        Api.get().getBatteryState(mContext, code, new ApiConfig.ApiRequestListener<ChangeInfo>() {
            @Override
            public void onSuccess(String msg, ChangeInfo data) {
                // A reply without an unpaid order simply schedules the next poll.
                if (data.haveNoPay) {
                    Intent intent = new Intent(mContext, PayChangeAcitivity.class);
                    intent.putExtra("order_id", data.orderId);
                    intent.putExtra("order_sum", data.orderSum);
                    intent.putExtra("order_msg", msg);
                    startActivity(intent);
                    finish();
                } else {
                    pollLater();
                }
            }

            @Override
            public void onFailure(String msg) {
                // Failures are not shown to the user and just lead to another attempt 3 seconds
                // later.
                pollLater();
            }
        });
    }

    private void pollLater() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check stops the chain once the activity is finishing, though a posted
                // callback still runs once and then does nothing.
                if (!isFinishing()) {
                    getBatteryState();
                }
            }
        }, 3000);
    }
}
