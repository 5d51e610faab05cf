/*
 * Second login step: shows the number from the "phone" extra, requests a login code for it as soon
 * as the screen opens and again on each tv_get_code tap, and on submit sends the phone and typed
 * code to Api.Login. On success the returned data is stored with the phone through mSession.Login,
 * MainActivity is started, and RESULT_OK is set so Login1stActivity closes too. Failures of either
 * request only show the server message as a toast.
 */
package com.lorlaren.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlaren.R;
import com.lorlaren.api.Api;
import com.lorlaren.api.ApiConfig;
import com.lorlaren.base.BaseActivity;
import com.lorlaren.common.util.Utils;
import com.lorlaren.ui.MainActivity;

public class Login2ndActivity extends BaseActivity implements View.OnClickListener {

	TextView tv_get_code, tv_phone;
	EditText et_code;
	String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_2nd_activity);
		setTitle(R.string.login_text_13);

		tv_get_code = (TextView) findViewById(R.id.tv_get_code);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		phone = getIntent().getStringExtra("phone");
		tv_phone.setText(phone);

		tv_get_code.setOnClickListener(this);
		findViewById(R.id.tv_submit).setOnClickListener(this);

		LoginCode();
	}

	public void Login() {
		String code = et_code.getText().toString().trim();
		// Sends the phone, the trimmed code and an empty string as the fourth argument; a rejected
		// code arrives as msg in onFailure.
		Api.get().Login(mContext, phone, code, "", new ApiConfig.ApiRequestListener<String>() {

			@Override
			public void onSuccess(String msg, String data) {
				// The response data goes in the second position of mSession.Login, the same
				// position UpdatePhone3rdActivity fills with mSession.getToken().
				mSession.Login(phone, data);
				Intent intent = new Intent(mContext, MainActivity.class);
				startActivity(intent);
				// The result is set before finish so that Login1stActivity's onActivityResult sees
				// RESULT_OK for request 1 and finishes as well.
				setResult(RESULT_OK);
				finish();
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
		case R.id.tv_get_code:
			LoginCode();
			break;
		case R.id.tv_submit:
			Login();
			break;
		default:
			break;
		}

	}

	private void LoginCode() {
		if (phone == null) {
			finish();
		}
		Api.get().LoginCode(mContext, phone, new ApiConfig.ApiRequestListener<String>() {

			@Override
			public void onSuccess(String msg, String data) {
				Utils.showCustomToast(mContext, getResources().getString(R.string.tips_1));
			}

			@Override
			public void onFailure(String msg) {
				Utils.showCustomToast(mContext, msg);
			}
		});
		// Runs on every call, after the request is issued and whatever its outcome.
		Utils.wait(tv_get_code);
	}

}
