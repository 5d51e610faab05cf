/*
 * Signs in the phone number passed in the "phone" extra using a code. onCreate shows the number
 * and requests a code at once, the get-code button requests another, and submit sends the typed
 * code through Api.Login. On success the session stores the phone and the returned data,
 * MainActivity starts, and this screen finishes with RESULT_OK; a failure only shows the server
 * message.
 */
package com.lorlaren.ui.mannage;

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

public class ChargeUserAddActivity extends BaseActivity implements View.OnClickListener {

	TextView  tv_get_code,tv_phone; 
	EditText et_code;
	String phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charge_user_add_activity);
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
		// The code is trimmed but never checked for emptiness, so an empty entry is still sent to
		// Api.Login.
		String code = et_code.getText().toString().trim();
		Api.get().Login(mContext,phone,code,"",new ApiConfig.ApiRequestListener<String>(){
			@Override
			public void onSuccess(String msg, String data) {
				mSession.Login(phone, data);
				Intent intent = new Intent(mContext, MainActivity.class);
				startActivity(intent);
				
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onFailure(String msg) {
				Utils.showCustomToast(mContext,msg);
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
		// A missing phone extra closes the screen instead of sending a request.
		if(phone == null){
			finish();
			return;
		}
		Api.get().LoginCode(mContext,phone,new ApiConfig.ApiRequestListener<String>(){
			@Override
			public void onSuccess(String msg, String data) {
				Utils.showCustomToast(mContext,getResources().getString(R.string.tips_1));
			}

			@Override
			public void onFailure(String msg) {
				Utils.showCustomToast(mContext,msg);
			}
		});
		// Utils.wait is applied to the button on every call that gets past the null check,
		// independent of when or how the request's listener is called.
		Utils.wait(tv_get_code);
	}

}
