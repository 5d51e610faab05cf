/*
 * Verifies the new phone number and applies the change: the number from the "new_phone" extra is
 * shown, a code is requested for it on open and on each tv_get_code tap, and submit sends the
 * current username, the new number and the typed code to changeNewPhone. On success the session is
 * rewritten with the new number and the existing token, and RESULT_OK lets UpdatePhone2ndActivity
 * close as well.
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
 * 更换手机号码--验证新手机号码
 */
public class UpdatePhone3rdActivity extends BaseActivity implements View.OnClickListener {

	TextView tv_get_code, tv_phone;
	EditText et_code;
	String new_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_phone_3rd_activity);
		setTitle(R.string.login_text_13);

		tv_get_code = (TextView) findViewById(R.id.tv_get_code);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		new_phone = getIntent().getStringExtra("new_phone");
		tv_phone.setText(new_phone);

		tv_get_code.setOnClickListener(this);
		findViewById(R.id.tv_submit).setOnClickListener(this);
		getNewPhoneCode();
	}

	public void changeNewPhone() {
		String code = et_code.getText().toString().trim();
		// The account is identified by mSession.getUsername(), while new_phone is the number being
		// verified and set; the code is trimmed before sending.
		Api.get().changeNewPhone(mContext, mSession.getUsername(), new_phone, code, new ApiConfig.ApiRequestListener<String>() {

			@Override
			public void onSuccess(String msg, String data) {
				Utils.showCustomToast(mContext, msg);
				// Storing the current token again keeps the session logged in while the stored
				// phone changes to new_phone; Login2ndActivity fills the session through the same
				// call.
				mSession.Login(new_phone, mSession.getToken());
				// The result is set before finish so UpdatePhone2ndActivity's check for request 1
				// sees RESULT_OK.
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
			getNewPhoneCode();
			break;
		case R.id.tv_submit:
			changeNewPhone();
			break;
		default:
			break;
		}
	}

	private void getNewPhoneCode() {
		if (new_phone == null) {
			finish();
		}
		Api.get().getNewPhoneCode(mContext, new_phone, new ApiConfig.ApiRequestListener<String>() {

			@Override
			public void onSuccess(String msg, String data) {
				Utils.showCustomToast(mContext, getResources().getString(R.string.tips_1));
			}

			@Override
			public void onFailure(String msg) {
				Utils.showCustomToast(mContext, msg);
			}
		});
		// Runs on every call, after the code request is issued, whether or not it later succeeds.
		Utils.wait(tv_get_code);
	}

}
