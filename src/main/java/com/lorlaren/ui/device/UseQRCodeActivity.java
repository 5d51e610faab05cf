/*
 * Handles a scanned QR code by sending it to PayQrCode and routing on the reply: an unpaid order
 * opens the payment screen, and otherwise the charge type picks the charging or battery-change
 * screen. Each branch that opens a screen also finishes this one, and so does a failed request.
 */
package com.lorlaren.ui.device;

import android.content.Intent;

import com.lorlaren.api.Api;
import com.lorlaren.api.ApiConfig;
import com.lorlaren.api.vo.QrCodeInfo;
import com.lorlaren.code.QRCodeActivity;
import com.lorlaren.common.util.Utils;

public class UseQRCodeActivity extends QRCodeActivity {
    @Override
    protected void Scanning(final String code) {
        // The scanned code is passed on unchanged, and the same value is later forwarded to the
        // battery-change wait screen.
        PayQrCode(code);
    }

    /**
     * @param code
     *            二维码ID
     */
    private void PayQrCode(final String code) {
        Api.get().PayQrCode(mContext, code, new ApiConfig.ApiRequestListener<QrCodeInfo>() {
            @Override
            public void onSuccess(String msg, QrCodeInfo data) {
                // An outstanding order takes priority over the charge type, and the server message
                // is passed along to be shown on the payment screen.
                if (data.haveNoPay) {
                    Intent intent = new Intent(mContext, PayChangeAcitivity.class);
                    intent.putExtra("order_id", data.orderId);
                    intent.putExtra("order_sum", data.orderSum);
                    intent.putExtra("order_msg", msg);
                    startActivity(intent);
                    finish();
                } else {
                    // 充电类型：1快充，2慢充，3换电
                    switch (data.charge_type) {
                    // Types 1 and 2 share one screen and tell it apart with the charge_type extra.
                    case 1:
                    case 2:
                        Intent intent = new Intent(mContext, PayFastSlowAcitivity.class);
                        intent.putExtra("device_id", data.device_id);
                        intent.putExtra("port_id", data.port_id);
                        intent.putExtra("charge_type", data.charge_type);
                        startActivity(intent);
                        finish();
                        break;
                    case 3:
                        // The intent variable declared in the case above is in scope here because
                        // a switch body is a single block, so it is only reassigned.
                        intent = new Intent(mContext, WaitChangeActivity.class);
                        intent.putExtra("code", code);
                        startActivity(intent);
                        finish();
                        break;
                    // Any other charge type starts nothing and does not finish, so the activity
                    // stays open.
                    default:
                        break;
                    }

                }
            }

            @Override
            public void onFailure(String msg) {
                Utils.showCustomToast(mContext, msg);
                finish();
            }
        });
    }
}
