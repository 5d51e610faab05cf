/*
 * Form for recording the user's electric vehicle: brand and model, battery model, motor model and
 * year. Brand and model come back from EvBrandChoiceActivity through onActivityResult. Battery and
 * motor options load from the API on first tap, and years are generated locally. Each is shown in
 * a choice dialog that is built once and then reused. Each choice stores an id field and shows its
 * label in the matching row. Submit checks the five ids in order, and only when all are set sends
 * them to choiceBattery and closes on success.
 */
package com.lorlaren.ui.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lorlaren.R;
import com.lorlaren.api.Api;
import com.lorlaren.api.ApiConfig;
import com.lorlaren.api.vo.ChoiceInfo;
import com.lorlaren.base.BaseActivity;
import com.lorlaren.common.util.DialogUtil;
import com.lorlaren.common.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;

public class EvSetActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_brand;
	private TextView tv_battery_model;
	private TextView tv_motor_model;
	private TextView tv_year;

	/**
	 * An empty string means not yet chosen; choiceBattery tests each id with equals("").
	 */
	private String brand_id = new String();
	private String model_id = new String();
	private String battery_id = new String();
	private String motor_id = new String();
	private String year_id = new String();


	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.ev_set_activity);

		setTitle(R.string.ev_0);

		tv_brand = (TextView) findViewById(R.id.tv_brand);
		tv_battery_model = (TextView) findViewById(R.id.tv_battery_model);
		tv_motor_model = (TextView) findViewById(R.id.tv_motor_model);
		tv_year = (TextView) findViewById(R.id.tv_year);

		findViewById(R.id.lt_brand).setOnClickListener(this);
		findViewById(R.id.lt_battery_model).setOnClickListener(this);
		findViewById(R.id.lt_motor_model).setOnClickListener(this);
		findViewById(R.id.lt_year).setOnClickListener(this);
		findViewById(R.id.tv_submit).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			choiceBattery();
			break;
		case R.id.lt_brand:
			// Request code 1 matches the check in onActivityResult.
			Intent intent = new Intent(mContext, EvBrandChoiceActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.lt_battery_model:
			getBatteryDialog();
			break;
		case R.id.lt_motor_model:
			getMotorDialog();
			break;
		case R.id.lt_year:
			getYearDialog();
			break;
		default:
			break;
		}
	}

	private void choiceBattery() {
		// Checks run in a fixed order and stop at the first unset id, so one prompt appears per
		// tap; e.g. with battery and year both unset, only the battery prompt shows.
		if (brand_id.equals("")) {
			Utils.showCustomToast(mContext, "请选择品牌");

		} else if (model_id.equals("")) {
			Utils.showCustomToast(mContext, "请选择电动车型号");
		} else if (battery_id.equals("")) {
			Utils.showCustomToast(mContext, "请选择电池型号");

		} else if (motor_id.equals("")) {
			Utils.showCustomToast(mContext, "请选择电机型号");

		} else if (year_id.equals("")) {
			Utils.showCustomToast(mContext, "请选择年份");

		} else {

			// The response data is not used; success just closes the screen.
			Api.get().choiceBattery(mContext, brand_id, model_id, battery_id,
					motor_id, year_id, new ApiConfig.ApiRequestListener<String>() {
						@Override
						public void onSuccess(String msg, String data) {
							finish();
						}

						@Override
						public void onFailure(String msg) {
							Utils.showCustomToast(mContext, msg);
						}
					});
		}

	}

	private Dialog mBatteryDialog;
	private void getBatteryDialog() {
		// The dialog is created only after the list loads, so a failed load leaves it null and the
		// next tap requests the list again.
		if (mBatteryDialog == null) {
			Api.get().getBatteryList(mContext,
					new ApiConfig.ApiRequestListener<ArrayList<ChoiceInfo>>() {

						@Override
						public void onSuccess(String msg,
								ArrayList<ChoiceInfo> data) {

							// Builds the dialog from the loaded list; the selection callback
							// stores the id for submit and shows the label in the row.
							mBatteryDialog = DialogUtil.showChooseAlert(
									mContext, data, new DialogUtil.OnChangeItem() {

										@Override
										public void onClick(ChoiceInfo info) {
											battery_id = info.id;
											tv_battery_model.setText(info.value);
										}
									});
							mBatteryDialog.show();
						}

						@Override
						public void onFailure(String msg) {
							Utils.showCustomToast(mContext, msg);
						}
					});
		} else {
			mBatteryDialog.show();
		}
	}

	private Dialog mMotorDialog;

	private void getMotorDialog() {
		if (mMotorDialog == null) {
			Api.get().getMotorList(mContext,
					new ApiConfig.ApiRequestListener<ArrayList<ChoiceInfo>>() {

						@Override
						public void onSuccess(String msg,
								ArrayList<ChoiceInfo> data) {

							// Same pattern as the battery dialog: built once from the loaded list,
							// storing motor_id and showing the label.
							mMotorDialog = DialogUtil.showChooseAlert(mContext,
									data, new DialogUtil.OnChangeItem() {

										@Override
										public void onClick(ChoiceInfo info) {
											motor_id = info.id;
											tv_motor_model.setText(info.value);
										}
									});
							mMotorDialog.show();
						}

						@Override
						public void onFailure(String msg) {
							Utils.showCustomToast(mContext, msg);
						}
					});
		} else {
			mMotorDialog.show();
		}
	}

	private Dialog mYearDialog;

	private void getYearDialog() {
		if (mYearDialog == null) {
			ArrayList<ChoiceInfo> data = new ArrayList<ChoiceInfo>();
			// Counts down from the current year to 1991, as the loop stops once i reaches 1990; a
			// current year Y gives Y-1990 entries, newest first.
			for (int i = Calendar.getInstance().get(Calendar.YEAR); i > 1990; i--) {

				// The bare year is what lands in year_id for submit, while the row shows the value
				// with a year suffix added.
				ChoiceInfo choiceInfo = new ChoiceInfo(String.valueOf(i), i+"年");
				data.add(choiceInfo);
			}

			mYearDialog = DialogUtil.showChooseAlert(mContext, data,
					new DialogUtil.OnChangeItem() {
						@Override
						public void onClick(ChoiceInfo info) {
							year_id = info.id;
							tv_year.setText(info.value);
						}
					});
			mYearDialog.show();
		} else {
			mYearDialog.show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("","onActivityResult");
		// Any other outcome, such as backing out of the picker with no result set, leaves the
		// previous brand and model in place.
		if(requestCode == 1 && resultCode == RESULT_OK)
		{
			brand_id = data.getStringExtra("brand_id");
			model_id = data.getStringExtra("model_id");
			tv_brand.setText(data.getStringExtra("value"));
		}
	}

}
