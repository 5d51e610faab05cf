/*
 * Gives pay screens a WeChat payment: a subclass calls Wxpay with order data, which fills a
 * PayReq, signs it and hands it to the WeChat API, and the API later reports the outcome through
 * onResp. The IWXAPI is created and registered in onCreate, so Wxpay must not run before onCreate.
 * Every launch or new intent goes through handleIntent, so a reply delivered by intent reaches
 * onResp.
 */
package com.lorlaren.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.lorlaren.base.BaseActivity;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 微信支付: the base of the pay screens. Wxpay sends a signed pay request to WeChat; its answer
 * comes back to onResp and ends in PaySuccess() or PayFailure(msg).
 */
public abstract class WxPayActivity extends BaseActivity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		api.registerApp(Constants.APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current, and Wxpay later passes that intent to handleIntent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	public abstract void PaySuccess();

	public abstract void PayFailure(String msg);

	/**
	 * @param title      订单标题 (sent back with the answer)
	 * @param total_fee  应付金额, as the server gave it
	 * @param body       商品描述
	 * @param mchid      商户号
	 * @param mchkey     商户密钥, signs the request (MD5 of the sorted fields and the key)
	 * @param notify_url 支付结果通知地址
	 */
	protected void Wxpay(String title, String total_fee, String body, String mchid, String mchkey, String notify_url) {
		PayReq req = new PayReq();
		req.appId = Constants.APP_ID;
		req.partnerId = mchid;
		req.body = body;
		req.totalFee = total_fee;
		req.notifyUrl = notify_url;
		// The nonce is the 32 hex digits of a random UUID with its dashes removed; the timestamp
		// is in whole seconds, so 12345678 ms becomes "12345".
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.extData = title;

		// The TreeMap fixes the signing order by key: appid, body, noncestr, notify_url,
		// partnerid, timestamp, total_fee.
		Map<String, String> fields = new TreeMap<String, String>();
		fields.put("appid", req.appId);
		fields.put("partnerid", req.partnerId);
		fields.put("body", req.body);
		fields.put("total_fee", req.totalFee);
		fields.put("notify_url", req.notifyUrl);
		fields.put("noncestr", req.nonceStr);
		fields.put("timestamp", req.timeStamp);
		req.sign = sign(fields, mchkey);

		// The answer goes to the screen that pays.
		api.handleIntent(getIntent(), this);
		// A false return means the request never reached WeChat, so the failure is reported here
		// at once instead of through onResp.
		if (!api.sendReq(req)) {
			PayFailure("微信支付调用失败");
		}
	}

	/** Upper-case MD5 of "k1=v1&k2=v2…&key=KEY" over the non-empty fields in key order. */
	private static String sign(Map<String, String> fields, String key) {
		// Null or empty values are left out, so with an empty body the string starts
		// "appid=…&noncestr=…"; the key part always comes last.
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : fields.entrySet()) {
			if (e.getValue() != null && e.getValue().length() > 0) {
				sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
			}
		}
		sb.append("key=").append(key);
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			// Each of the 16 digest bytes becomes two upper-case hex digits, 32 characters in all;
			// %02X prints a byte unsigned, so -1 gives FF.
			for (byte b : md5) {
				hex.append(String.format("%02X", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only ERR_OK counts as paid; a user cancel and every other code, including unknown ones,
		// go to PayFailure with different messages.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			PaySuccess();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			PayFailure("支付取消");
			break;
		default:
			PayFailure("支付失败");
			break;
		}
	}
}
