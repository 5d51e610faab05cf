/*
 * Referral reward screen that loads the reward text and the user's invite code from the server,
 * lets the user submit or edit an invite code, and shares the referral by SMS or through the Umeng
 * share panel. Each action is one Api call. Its success callback updates views or starts the
 * share, and its failure callback shows the server message as a toast. Share results come back
 * through onActivityResult, which passes them to UMShareAPI so shareListener fires.
 */
package com.lorlaren.ui.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlaren.R;
import com.lorlaren.api.Api;
import com.lorlaren.api.ApiConfig;
import com.lorlaren.api.vo.RecommendInfo;
import com.lorlaren.api.vo.ShareInfo;
import com.lorlaren.base.BaseActivity;
import com.lorlaren.common.util.Utils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 推荐有奖 分享
 * 
 */
public class RecommendActivity extends BaseActivity implements View.OnClickListener {

	/** 活动标题 */
	TextView tv_describe_title;
	/** 优惠 值 */
	TextView tv_coupon_value;
	/** 条件 */
	TextView tv_condition;
	/** 规则 */
	TextView tv_describe_content;
	/** 邀请码 */
	EditText et_invite_code;
	/** 输入和保存按钮 */
	TextView tv_invite_save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_activity);

		setTitle(R.string.recommend_0);

		getRecommendedAward();

		tv_describe_title = (TextView) findViewById(R.id.tv_describe_title);
		tv_coupon_value = (TextView) findViewById(R.id.tv_coupon_value);
		tv_condition = (TextView) findViewById(R.id.tv_condition);
		tv_describe_content = (TextView) findViewById(R.id.tv_describe_content);
		et_invite_code = (EditText) findViewById(R.id.et_invite_code);
		tv_invite_save = (TextView) findViewById(R.id.tv_invite_save);

		findViewById(R.id.lt_sms).setOnClickListener(this);
		findViewById(R.id.lt_share).setOnClickListener(this);
		tv_invite_save.setOnClickListener(this);
	}

	/*
	 * 获取推荐有奖分享文案
	 */
	private void getRecommendedAward() {
		Api.get().getRecommendedAward(mContext,
				new ApiConfig.ApiRequestListener<RecommendInfo>() {

					@Override
					public void onSuccess(String msg, RecommendInfo data) {
						tv_describe_title.setText(data.describe_title);
						// The amount is shown with a yuan suffix, so a value of 10 displays as
						// 10元.
						tv_coupon_value.setText(data.coupon_value + "元");
						tv_condition.setText(data.condition);
						tv_describe_content.setText(data.describe_content);
						// Fills the invite code box with the code the server returns for this
						// user.
						et_invite_code.setText(data.invite_code);
					}

					@Override
					public void onFailure(String msg) {
						Utils.showCustomToast(mContext, msg);
					}
				});
	}

	/*
	 * 输入邀请码
	 */
	private void setInviteCode(String inviteCode) {
		Api.get().setInviteCode(mContext, inviteCode,
				new ApiConfig.ApiRequestListener<String>() {

					@Override
					public void onSuccess(String msg, String data) {
						Utils.showCustomToast(mContext, msg);
						// After a successful save the field is locked and the button relabelled,
						// so the next tap on the button takes the edit branch in onClick.
						et_invite_code.setEnabled(false);
						tv_invite_save.setText(getResources().getString(
								R.string.recommend_5));
					}

					@Override
					public void onFailure(String msg) {
						Utils.showCustomToast(mContext, msg);
					}
				});
	}

	/*
	 * 短信分享
	 */
	private void getMessageContent() {
		Api.get().getMessageContent(mContext,
				new ApiConfig.ApiRequestListener<String>() {

					@Override
					public void onSuccess(String msg, String data) {
						// smsto: with no number opens the messaging app without a recipient, and
						// sms_body prefills the message with the server text.
						Uri smsToUri = Uri.parse("smsto:");
						Intent intent = new Intent(Intent.ACTION_SENDTO,
								smsToUri);
						intent.putExtra("sms_body", data);
						startActivity(intent);
					}

					@Override
					public void onFailure(String msg) {
						Utils.showCustomToast(mContext, msg);
					}
				});
	}

	/*
	 * 获取分享的内容
	 */
	private void getShareContent() {
		Api.get().getShareContent(mContext, new ApiConfig.ApiRequestListener<ShareInfo>() {

			@Override
			public void onSuccess(String msg, ShareInfo data) {
				// Five platforms appear in the panel, and setListenerList below gets the same
				// listener once per entry, so each platform reports to shareListener.
				SHARE_MEDIA[] displaylist = new SHARE_MEDIA[] { SHARE_MEDIA.QQ,
						SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
						SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA };
				new ShareAction(RecommendActivity.this)
						.setDisplayList(displaylist)
						.withText(data.content)
						.withTitle(data.title)
						.withTargetUrl(data.link)
						.withMedia(
								new UMImage(RecommendActivity.this, data.logo))
						.setListenerList(shareListener, shareListener,
								shareListener, shareListener, shareListener)
						.open();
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
		case R.id.lt_sms:
			getMessageContent();
			break;
		case R.id.lt_share:
			getShareContent();
			break;
		case R.id.tv_invite_save:
			// The save button toggles on the field's enabled state: enabled means submit, and
			// disabled means switch back to editing.
			boolean enabled = et_invite_code.isEnabled();
			if (enabled) {
				// Input is trimmed first, so a code of only spaces counts as empty and shows the
				// recommend_7 toast instead of calling the server, while " AB12 " is sent as AB12.
				String inviteCode = et_invite_code.getText().toString().trim();
				if (inviteCode.equals("")) {
					Utils.showCustomToast(mContext, R.string.recommend_7);
				} else {
					setInviteCode(inviteCode);
				}
			} else {
				et_invite_code.setEnabled(true);
				// Puts the cursor after the last character so the user can keep typing after the
				// existing code.
				et_invite_code.setSelection(et_invite_code.getText().length());
				tv_invite_save.setText(getResources().getString(
						R.string.recommend_6));
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 分享回调
	 * */
	UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(mContext, "分享取消", Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without this forwarding, results from the apps launched by the share panel would not
		// reach shareListener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

}
