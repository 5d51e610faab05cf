/*
 * Confirms ownership of a phone number by SMS code: the number from the "phone" extra is shown,
 * getPhoneCode requests a code on open and on each tv_get_code tap, and submit sends the number
 * and the typed code to validatePhoneCode. A successful check toasts the server message, sets
 * RESULT_OK and finishes, which lets ValidatePhone1stActivity finish too. Unlike the login and
 * update flows, nothing is written to mSession here.
 */
package com.lorlaren.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlaren.R;
import com.lorlaren.api.Api;
import com.lorlaren.api.ApiConfig;
import com.lorlaren.base.BaseActivity;
import com.lorlaren.common.util.Utils;

/***
 * 验证当前手机(验证手机号码)
 */
public class ValidatePhone2ndActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_get_code, tv_phone;
    private EditText et_code;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.validate_phone_2nd_activity);
        setTitle(R.string.login_text_13);

        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        phone = getIntent().getStringExtra("phone");
        tv_phone.setText(phone);

        tv_get_code.setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);

        // The first code is requested automatically, so the user does not have to tap tv_get_code
        // on arrival.
        getPhoneCode();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                getPhoneCode();
                break;
            case R.id.tv_submit:
                validatePhoneCode();
                break;
            default:
                break;
        }

    }

    /**
     * Each tap issues a fresh request; success shows the fixed tips_1 text, while failure shows
     * the server's own message.
     */
    private void getPhoneCode() {
        if (phone == null) {
            finish();
        }
        Api.get().getPhoneCode(mContext, phone, new ApiConfig.ApiRequestListener<String>() {

            @Override
            public void onSuccess(String msg, String data) {
                Utils.showCustomToast(mContext, getResources().getString(R.string.tips_1));
            }

            @Override
            public void onFailure(String msg) {
                Utils.showCustomToast(mContext, msg);
            }
        });
        // Runs on every call, after the request is issued, regardless of how it ends.
        Utils.wait(tv_get_code);
    }

    /**
     * Reads the code at tap time and trims it, so surrounding spaces typed by the user are not
     * sent.
     */
    private void validatePhoneCode() {
        String code = et_code.getText().toString().trim();
        Api.get().validatePhoneCode(mContext, phone, code, new ApiConfig.ApiRequestListener<String>() {

            @Override
            public void onSuccess(String msg, String data) {
                Utils.showCustomToast(mContext, msg);
                // Setting the result before finish is what ValidatePhone1stActivity's
                // onActivityResult checks for request 1; a failure leaves this screen open for
                // another code.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String msg) {
                Utils.showCustomToast(mContext, msg);
            }
        });
    }

}
