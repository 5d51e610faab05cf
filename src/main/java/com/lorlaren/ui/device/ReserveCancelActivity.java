/*
 * Cancels a booking whose id comes from the intent's "id" extra. On creation, the server's cancel
 * reasons load as toggleable ReasonView rows in lt_main. On submit, the texts of the checked rows
 * are joined, each followed by a comma, and the trimmed free text from et_reason is added at the
 * end. The result is sent with CancelReserve. On success the activity toasts, sets RESULT_OK and
 * finishes; on failure it only toasts.
 */
package com.lorlaren.ui.device;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlaren.R;
import com.lorlaren.api.Api;
import com.lorlaren.api.ApiConfig;
import com.lorlaren.api.vo.ChoiceInfo;
import com.lorlaren.base.BaseActivity;
import com.lorlaren.common.util.Utils;

import java.util.ArrayList;

public class ReserveCancelActivity extends BaseActivity implements View.OnClickListener {
	LinearLayout lt_main;
	EditText et_reason;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reserve_cancel_activity);
		setTitle(R.string.reserve_text_5);

		lt_main = (LinearLayout) findViewById(R.id.lt_main);
		et_reason = (EditText) findViewById(R.id.et_reason);

		getCancelReserveQuestion();
		findViewById(R.id.tv_submit).setOnClickListener(this);
	}



	private void getCancelReserveQuestion() {
		Api.get().getCancelReserveQuestion(mContext, new ApiConfig.ApiRequestListener<ArrayList<ChoiceInfo>>() {
			@Override
			public void onSuccess(String msg, ArrayList<ChoiceInfo> data) {
				// One ReasonView per returned choice, added in server order; setInfo stores the
				// choice id and shows its value as the row text.
				for (int i = 0; i < data.size(); i++) {
					ChoiceInfo info = data.get(i);
					ReasonView view = new ReasonView(mContext);
					lt_main.addView(view);
					view.setInfo(info.id, info.value);
				}
			}
			@Override
			public void onFailure(String msg) {
				Utils.showCustomToast(mContext, msg);
			}
		});

	}

	private void CancelReserve(String reason) {
		// The booking id is read from the intent each time a cancel is sent.
		Api.get().CancelReserve(mContext, getIntent().getStringExtra("id"), reason, new ApiConfig.ApiRequestListener<String>() {
			@Override
			public void onSuccess(String msg, String data) {
				Utils.showCustomToast(mContext, msg);
				// RESULT_OK tells a caller that started this screen for a result that the
				// cancellation went through.
				setResult(Activity.RESULT_OK);
				finish();
			}
			@Override
			public void onFailure(String msg) {
				Utils.showCustomToast(mContext, msg);
			}
		});

	}


	//点击监听
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only ReasonView registers this listener, in its constructor, so the cast always
			// holds.
			ReasonView view = (ReasonView) v;
			view.Check();
		}
	};

	//原因条目
	class ReasonView extends LinearLayout{
		/**
		 * A selectable reason row whose isCheck flag starts false and is flipped only by Check.
		 */
		LinearLayout layout;
		TextView mTextView;
		ImageView iv;
		boolean isCheck = false;
		String id = new String();


		public ReasonView(Context context) {
			super(context);
			// Inflating with this as the root attaches the item layout to the row itself, so
			// findViewById below finds tv_name and iv inside it.
			layout = (LinearLayout) View.inflate(ReserveCancelActivity.this.mContext, R.layout.reserve_reason_item, this);
			mTextView = (TextView) findViewById(R.id.tv_name);
			iv = (ImageView) findViewById(R.id.iv);
			setBackgroundResource(R.drawable.bg_button_13);
			setOnClickListener(clickListener);
		}

		public void setInfo(String id, String string) {
			this.id = id;
			mTextView.setText(string);
		}

		public String getText(){
			return mTextView.getText().toString();
		}

		public boolean isCheck() {
			return isCheck;
		}

		/**
		 * Toggles the flag and switches the background, text color and icon between the unchecked
		 * and checked looks.
		 */
		public void Check() {
			if (isCheck) {
				isCheck = false;
				setBackgroundResource(R.drawable.bg_button_13);
				mTextView.setTextColor(getResources().getColor(R.color.line_2));
				iv.setImageResource(R.drawable.make_an_appointment_cancel_item_gray);
			}
			else {
				isCheck = true;
				setBackgroundResource(R.drawable.bg_button_14);
				mTextView.setTextColor(getResources().getColor(R.color.main_0));
				iv.setImageResource(R.drawable.make_an_appointment_cancel_item_select);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			String reason = new String();
			// Every child of lt_main is cast to ReasonView, so only reason rows may be added to
			// it. For example, checked rows "A" and "B" with the typed text " late " produce
			// "A,B,late"; with an empty text box the result is "A,B,", and with nothing checked or
			// typed it is "".
			for (int i = 0; i < lt_main.getChildCount(); i++) {
				ReasonView reasonView = (ReasonView) lt_main.getChildAt(i);
				if (reasonView.isCheck) {
					reason += reasonView.getText() + ",";
				}
			}
			reason += et_reason.getText().toString().trim();
			CancelReserve(reason);
			break;
		default:
			break;
		}
	}

}
