/*
 * First step of confirming the current phone number: reads the number, shows the tips_0 toast when
 * it is empty after trimming, and otherwise passes it as the "phone" extra to
 * ValidatePhone2ndActivity under request code 1. When that screen returns RESULT_OK, this one
 * returns RESULT_OK to its own caller and finishes.
 */
package com.lorlaren.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lorlaren.R;
import com.lorlaren.base.BaseActivity;
import com.lorlaren.common.util.Utils;

/***
 * 验证当前手机(手机号码)
 */
public class ValidatePhone1stActivity extends BaseActivity implements View.OnClickListener {

    EditText et_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.validate_phone_1st_activity);
        setTitle(R.string.update_7);

        et_phone = (EditText) findViewById(R.id.et_phone);

        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    public void getPhone() {
        String phone = et_phone.getText().toString().trim();
        // Because of the trim, an entry of only spaces counts as empty.
        if (phone.equals("")) {
            Utils.showCustomToast(mContext,getResources().getString(R.string.tips_0));
        } else {
            Intent intent = new Intent(mContext, ValidatePhone2ndActivity.class);
            intent.putExtra("phone", phone);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, such as backing out of the code screen, keeps this screen open for a
        // retry.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                getPhone();
                break;
            default:
                break;
        }
    }

}
