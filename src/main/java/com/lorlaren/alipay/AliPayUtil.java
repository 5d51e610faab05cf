/*
 * Calls PayTask.pay on a thread named "alipay" because the call blocks until the payment finishes.
 * The result is then posted through a main-looper handler, so the listener always runs on the main
 * thread.
 */
package com.lorlaren.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付: pays a signed order with the Alipay SDK off the main thread and reports the outcome on
 * the main thread.
 */
public class AliPayUtil {

	public interface onAliPayListener {
		void onSuccess(String msg);

		void onFailure(String msg);
	}

	private final Activity mActivity;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public AliPayUtil(Activity activity) {
		mActivity = activity;
	}

	/** @param sign the order string signed by the server */
	public void pay(final String sign, final onAliPayListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 调用支付接口，获取支付结果（阻塞）
				final String status = new PayTask(mActivity).pay(sign);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Only PAID counts as success; CANCELLED and every other status, null
						// included since equals is called on the constant, go to onFailure with
						// different messages.
						if (PayTask.PAID.equals(status)) {
							listener.onSuccess("支付成功");
						} else if (PayTask.CANCELLED.equals(status)) {
							listener.onFailure("支付取消");
						} else {
							listener.onFailure("支付失败");
						}
					}
				});
			}
		}, "alipay").start();
	}
}
