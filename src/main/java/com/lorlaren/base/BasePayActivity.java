/*
 * Drives a payment flow: the caller first gets an order from the server, either a new one for a
 * choice, device and port or an existing one by order id. Pay(OrderInfo) then branches on the
 * stored pay_method to Alipay, the inherited Wxpay, or balance payment. Balance payment checks
 * whether a pay password is set, opens PasswordActivity to collect it, and submits it in
 * onActivityResult. The fields order_id, money, pay_method and charge_type carry state between
 * these asynchronous steps. Every completed path ends in PaySuccess or PayFailure.
 */
package com.lorlaren.base;

import android.content.Intent;
import android.os.Bundle;

import com.lorlaren.alipay.AliPayUtil;
import com.lorlaren.api.Api;
import com.lorlaren.api.ApiConfig;
import com.lorlaren.api.vo.OrderInfo;
import com.lorlaren.api.vo.RechargeInfo;
import com.lorlaren.api.vo.UserInfo;
import com.lorlaren.common.util.Utils;
import com.lorlaren.ui.PasswordActivity;
import com.lorlaren.wxapi.WxPayActivity;

public abstract class BasePayActivity extends WxPayActivity {

    /**
     * Pay-method codes matched in Pay(OrderInfo): balance needs a password step, while the other
     * two hand the order to an external payer.
     */
    protected static final int METHOD_balance=1;

    protected static final int METHOD_wx=4;

    protected static final int METHOD_ali=5;

    /**
     * Created in onCreate, so no payment can start before the activity is created.
     */
    AliPayUtil aliPayUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        aliPayUtil = new AliPayUtil(this);
    }

    /**
     * Recharges a fixed amount; a zero or negative amount only shows a toast and sends no request.
     */
    protected void Recharge(final Double money, final int paymethod) {
        if (money <= 0) {
            Utils.showCustomToast(mContext, "请选择充电金额");
            return;
        }
        Api.get().Recharge(mContext, money, paymethod, new ApiConfig.ApiRequestListener<RechargeInfo>() {
            @Override
            public void onSuccess(String msg, RechargeInfo data) {
                switch (paymethod) {
                    case 1:
                        // The order title is passed as both the first and the third Wxpay
                        // argument.
                        Wxpay(data.order_title, data.total_fee, data.order_title, data.mchid, data.mchkey,data.notify_url);
                        break;
                    case 2:
                        aliPayUtil.pay(data.sign, new AliPayUtil.onAliPayListener() {
                            @Override
                            public void onSuccess(String msg) {
                                PaySuccess();
                            }

                            @Override
                            public void onFailure(String msg) {
                                PayFailure(msg);
                            }
                        });
                        break;
                }
            }

            @Override
            public void onFailure(String msg) {
                PayFailure(msg);
            }
        });
    }

    String order_id;
    String money;

    int pay_method;

    int charge_type;


    /**
     * Pays for an existing order. charge_type is fixed at 3, which BalancePay maps to its third
     * label, and the server returns the order details for the chosen method.
     */
    protected void Pay(String money, String order_id,int pay_method) {
        this.order_id = order_id;
        this.pay_method = pay_method;
        charge_type=3;
        this.money = money;
        Api.get().getChangeOrderInfo(mContext,order_id, pay_method, new ApiConfig.ApiRequestListener<OrderInfo>() {
            @Override
            public void onSuccess(String msg, OrderInfo data) {
                Pay(data);
            }

            @Override
            public void onFailure(String msg) {
                PayFailure(msg);
            }
        });
    }

    /**
     * Creates a new order for the selected choice on a device port. The fields are set before the
     * null check, so they are updated even when no request is sent.
     */
    protected void Pay(String money, String choice_id, String device_id, String port_id, final int charge_type, int pay_method) {
        this.pay_method = pay_method;
        this.charge_type = charge_type;
        this.money = money;
        if (choice_id == null) {
            Utils.showCustomToast(mContext, "请选择充电金额");
            return;
        }

        Api.get().getOrderId(mContext, choice_id, device_id, port_id, charge_type, pay_method, new ApiConfig.ApiRequestListener<OrderInfo>() {
            @Override
            public void onSuccess(String msg, OrderInfo data) {
                // Stores the server-issued id, because the balance path later submits it with the
                // password.
                order_id = data.order_id;
                Pay(data);
            }

            @Override
            public void onFailure(String msg) {
                PayFailure(msg);
            }
        });
    }


    /**
     * Dispatches on the pay_method field rather than a parameter, so one of the Pay overloads must
     * have set it first; unknown values do nothing.
     */
    private void Pay(OrderInfo data){
        switch (pay_method) {
            case METHOD_ali:
                aliPayUtil.pay(data.sign, new AliPayUtil.onAliPayListener() {
                    @Override
                    public void onSuccess(String msg) {
                        PaySuccess();
                    }

                    @Override
                    public void onFailure(String msg) {
                        PayFailure(msg);
                    }
                });
                break;

            case METHOD_wx:
                Wxpay(data.order_title, data.total_fee, data.order_title, data.mchid, data.mchkey,data.notify_url);
                break;

            case METHOD_balance:
                getPayPasswordState();
                break;
        }
    }

    /**
     * Fetches the user info fresh, then either sets a password first or goes straight to balance
     * payment.
     */
    private void getPayPasswordState(){
        Api.get().getUserInfo(mContext, new ApiConfig.ApiRequestListener<UserInfo>() {
            @Override
            public void onSuccess(String msg, UserInfo data) {
                if (data.is_set_paypassword == 0) {
                    // The 100 here matches the request code handled in onActivityResult, where
                    // RESULT_OK continues to BalancePay.
                    setPayPassWord(100);
                } else {
                    BalancePay();
                }
            }

            @Override
            public void onFailure(String msg) {
                PayFailure (msg );
            }
        });
    }

    /**
     * Opens the password screen with a label chosen by charge_type and the amount, using request
     * code 101. A charge_type other than 1, 2 or 3 adds no label.
     */
    private void BalancePay(){
        Intent intent = new Intent(mContext, PasswordActivity.class);
        if (charge_type == 1) {
            intent.putExtra("content", "快充");

        } else if (charge_type == 2) {
            intent.putExtra("content", "慢充");
        } else if (charge_type == 3) {
            intent.putExtra("content", "换电");
        }
        intent.putExtra("money", money);
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Request code 100 follows the password-setting step; any result other than RESULT_OK is
        // reported as a cancelled payment.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                BalancePay();
            } else {
                PayFailure ("支付取消");
            }
        }

        if (requestCode == 101) {

            if (resultCode == RESULT_OK) {
                // Sends the returned password with the stored order_id and pay_method, and the
                // server's reply decides success or failure.
                Api.get().Pay(mContext, order_id, data.getStringExtra("password"),pay_method, new ApiConfig.ApiRequestListener<String>() {
                    @Override
                    public void onSuccess(String msg, String data) {
                        PaySuccess();
                    }

                    @Override
                    public void onFailure(String msg) {
                        PayFailure(msg);
                    }
                });
            } else {
                PayFailure(  "支付取消");
            }
        }
    }

}
