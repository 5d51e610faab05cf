/*
 * After the inherited QR scan delivers a result, binds that scanned code to the port id from the
 * "id" extra through Api.RelationCode. It then shows the server message and finishes, whether the
 * call succeeds or fails.
 */
package com.lorlaren.ui.mannage;

import com.lorlaren.api.Api;
import com.lorlaren.api.ApiConfig;
import com.lorlaren.code.QRCodeActivity;
import com.lorlaren.common.util.Utils;

public class PortBindingActivity extends QRCodeActivity {

	@Override
	protected void Scanning(String result) {
		RelationCode(result);
	}

	private void RelationCode(String code) {
		Api.get().RelationCode(mContext, code, getIntent().getStringExtra("id") ,new ApiConfig.ApiRequestListener<String>() {
			@Override
			public void onSuccess(String msg, String data) {
				Utils.showCustomToast(mContext, msg);
				finish();
			}

			@Override
			public void onFailure(String msg) {
				Utils.showCustomToast(mContext, msg);
				finish();
			}
		});
	}

}
