/*
 * Edits one user field: the current value arrives in the "name" intent extra, and a non-blank
 * trimmed value is sent through editUserInfo. The screen closes only when the server accepts the
 * change.
 */
package com.lorlaren.ui.device;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lorlaren.R;
import com.lorlaren.api.Api;
import com.lorlaren.api.ApiConfig;
import com.lorlaren.base.BaseActivity;
import com.lorlaren.common.util.Utils;

public class SetNameActivity extends BaseActivity implements View.OnClickListener {
    EditText et_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_name_activity);
        setTitle(R.string.user_2);
        et_name = (EditText) findViewById(R.id.et_name);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        String name = getIntent().getStringExtra("name");
        et_name.setText(name);
        // The caret is placed after the prefilled text, so typing continues from the end.
        et_name.setSelection(name.length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_submit:
            // Whitespace-only input is rejected with the user_10 toast before any request is made.
            String name = et_name.getText().toString().trim();
            if (name.equals("")) {
                Utils.showCustomToast(mContext, R.string.user_10);
            } else {
                editUserInfo(name);
            }
            break;
        default:
            break;
        }

    }

    private void editUserInfo(String name) {
        // The fixed first argument 2 is passed as is along with the new name. On failure the
        // message is shown and the screen stays open so the user can retry.
        Api.get().editUserInfo(mContext, 2, name, new ApiConfig.ApiRequestListener<String>() {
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
