/*
 * Profile screen that shows the user's details and lets each one be changed. getUserInfo refills
 * every row on each onResume, so edits made in the screens this one starts show up on return. Sex
 * and age are picked from cached choice dialogs and sent straight to editUserInfo, and the row
 * updates only on success. The avatar goes through a chain of activity results: gallery (1) or
 * camera (2) feeds a crop (3), whose bitmap is written to one fixed file and uploaded. Exit logs
 * out and restarts at the login screen in a new task.
 */
package com.lorlaren.ui.user;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlaren.R;
import com.lorlaren.api.Api;
import com.lorlaren.api.ApiConfig;
import com.lorlaren.api.vo.ChoiceInfo;
import com.lorlaren.api.vo.ImageInfo;
import com.lorlaren.api.vo.UserInfo;
import com.lorlaren.base.BaseActivity;
import com.lorlaren.common.util.DialogUtil;
import com.lorlaren.common.util.PhotoUtil;
import com.lorlaren.common.util.Utils;
import com.lorlaren.ui.device.SetNameActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationActivity extends BaseActivity implements View.OnClickListener{
	
	ImageView iv_head;
	TextView tv_name;
	TextView tv_sex;
	TextView tv_age;
	TextView tv_phone;
	TextView tv_paypwd;
	TextView tv_model;
	
	Dialog mSexDialog;
	Dialog mAgeDialog;
	Dialog imgDialog;
	
	/**
	 * Name of the single file used for camera capture, crop input and upload, so each new avatar
	 * overwrites the last.
	 */
	private static final String IMAGE_FILE_NAME = "head.png";
	
	/**
	 * Lets the avatar load from the profile only once; later reloads in onResume leave the shown
	 * image alone, including one set after an upload.
	 */
	boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.information_activity);
		
		setTitle(R.string.menu_0);
		
		iv_head = (ImageView)findViewById(R.id.iv_head);
		tv_name = (TextView)findViewById(R.id.tv_name);
		tv_sex = (TextView)findViewById(R.id.tv_sex);
		tv_age = (TextView)findViewById(R.id.tv_age);
		tv_phone = (TextView)findViewById(R.id.tv_phone);
		tv_paypwd = (TextView)findViewById(R.id.tv_paypwd);
		tv_model = (TextView)findViewById(R.id.tv_model);
		
		findViewById(R.id.lt_header).setOnClickListener(this);
		findViewById(R.id.lt_name).setOnClickListener(this);
		findViewById(R.id.lt_sex).setOnClickListener(this);
		findViewById(R.id.lt_age).setOnClickListener(this);
		findViewById(R.id.lt_phone).setOnClickListener(this);
		findViewById(R.id.lt_paypwd).setOnClickListener(this);
		findViewById(R.id.lt_model).setOnClickListener(this);
		findViewById(R.id.lt_exit).setOnClickListener(this);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Runs on every resume, not only the first, so the rows reflect changes made in the name,
		// pay password and vehicle screens.
		getUserInfo();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.lt_header:
			getImgDialog();
			break;
		case R.id.lt_name:
			Intent nameIntent = new Intent(mContext, SetNameActivity.class);
			// The current name is passed so the edit screen can start from it.
			nameIntent.putExtra("name", tv_name.getText().toString());
			startActivity(nameIntent);
			break;
		case R.id.lt_sex:
			getSexDialog();
			break;
		case R.id.lt_age:
			getAgeDialog();
			break;
		case R.id.lt_phone:
			startUpdatePhone1stActivity();
			break;
		case R.id.lt_paypwd:
			// getUserInfo blanks this row when a pay password is set. Empty therefore opens the
			// manage screen, and non-empty starts setPayPassWord(4): a request code of its own, as 1 is the
			// gallery's. onResume reloads the row, so its result needs no case.
			if(tv_paypwd.getText().toString().equals(""))
			{
				startPayPassWordManageActivity();
			}else
			{
				setPayPassWord(4);
			}
			break;
		case R.id.lt_model:
			startEvSetActivity();
			break;
		case R.id.lt_exit:
			mSession.Logout();
			Intent intent = new Intent(mContext, Login1stActivity.class);
			// NEW_TASK with CLEAR_TASK drops every activity in the task, so Back from the login
			// screen cannot return to this profile after logout.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
			startActivity(intent);
			break;
		}
	}
	
	private void getAgeDialog(){
		if(mAgeDialog == null)
		{	
			ArrayList<ChoiceInfo> items = new ArrayList<ChoiceInfo>();
			// Ages 1 to 99, with the id and the label both the same number.
			for(int i=1;i<100;i++)
			{
				items.add(new ChoiceInfo(String.valueOf(i),String.valueOf(i)));
			}
			mAgeDialog = DialogUtil.showChooseAlert(mContext, items, new DialogUtil.OnChangeItem() {
						
						@Override
						public void onClick(ChoiceInfo info) {
							
							// Only the id string is sent, and the row is set from that same string
							// once the server accepts it.
							editAge(info.id);
						}
					});
		}
		mAgeDialog.show();
	}

	private void getImgDialog()
	{
		if(imgDialog == null)
		{
			// The first listener opens the gallery and the second the camera; each dismisses the
			// dialog before starting its activity.
			imgDialog = DialogUtil.getHeadImgDialog(mContext, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					imgDialog.dismiss();
					// GET_CONTENT with an openable image type lets any picker return an image Uri,
					// handled under request 1.
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		            intent.addCategory(Intent.CATEGORY_OPENABLE);
		            intent.setType("image/*");
		            startActivityForResult(intent, 1);
				}
			}, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					imgDialog.dismiss();
					// With no external storage nothing happens after the dialog closes, as there
					// is no place to write the capture.
					if(PhotoUtil.isSdcardExisting())
            		{
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes the picture to the fixed file, so case 2 reads it back
						// from getImageUri rather than from the result intent.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri());
						intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
						startActivityForResult(intent,2);
            		}
				}
			});
		}
		imgDialog.show();
	}
	
	private void getSexDialog(){
		if(mSexDialog == null)
		{	
			ArrayList<ChoiceInfo> items = new ArrayList<ChoiceInfo>();
			// These ids match the user_sex codes that getUserInfo turns back into the same labels.
			items.add(new ChoiceInfo("1", "男"));
			items.add(new ChoiceInfo("2", "女"));
			mSexDialog = DialogUtil.showChooseAlert(mContext, items, new DialogUtil.OnChangeItem() {
						
						@Override
						public void onClick(ChoiceInfo info) {
							
							editSex(info);
						}
					});
		}
		mSexDialog.show();
	}
	
	private void editSex(final ChoiceInfo info)
	{
		Api.get().editUserInfo(mContext, 3, info.id, new ApiConfig.ApiRequestListener<String>() {

			@Override
			public void onSuccess(String msg, String data) {
				Utils.showCustomToast(mContext, msg);
				// The label comes from the captured ChoiceInfo, since the server reply is only
				// shown as a toast.
				tv_sex.setText(info.value);
			}

			@Override
			public void onFailure(String msg) {
				Utils.showCustomToast(mContext, msg);
			}
		});
	}
	
	private void editAge(final String age)
	{
		Api.get().editUserInfo(mContext, 4, age, new ApiConfig.ApiRequestListener<String>() {

			@Override
			public void onSuccess(String msg, String data) {
				Utils.showCustomToast(mContext, msg);
				tv_age.setText(age);
			}

			@Override
			public void onFailure(String msg) {
				Utils.showCustomToast(mContext, msg);
			}
		});
	}

	private void getUserInfo()
	{
		Api.get().getUserInfo(mContext, new ApiConfig.ApiRequestListener<UserInfo>() {

			@Override
			public void onSuccess(String msg, UserInfo data) {
				
				if(isFirst)
				{
					isFirst = false;
					
					ImageLoader.getInstance().displayImage(data.pic_url, iv_head);
				}
				tv_name.setText(data.user_name);
				// An age of 0 means unset and shows a placeholder instead of the number.
				if(data.user_age == 0)
				{
					tv_age.setText("未设置");
				}else
				{
					tv_age.setText(String.valueOf(data.user_age));
				}
				tv_phone.setText(data.user_phone);
				if(data.is_set_paypassword == 0)
				{
					tv_paypwd.setText(getResources().getString(R.string.user_7));
				}else
				{
					tv_paypwd.setText("");
				}
				tv_model.setText(data.ev_name);
				// Codes other than 0, 1 and 2 leave the row as it was.
				switch(data.user_sex)
				{
				case 0:
					tv_sex.setText("未设置");
					break;
				case 1:
					tv_sex.setText("男");
					break;
				case 2:
					tv_sex.setText("女");
					break;
				}
			}

			@Override
			public void onFailure(String msg) {
				Utils.showCustomToast(mContext, msg);
			}
		});
	}

	private Uri getImageUri()
	{
		// Builds a folder path under the root of external storage, and mkdir creates only that one
		// folder if it is missing.
		String path = Environment.getExternalStorageDirectory() + "/LorlaRen";
    	
        File file = new File(path);
        if(!file.exists())
        {
        	file.mkdir();
        }
        File imageFile = new File(file, IMAGE_FILE_NAME);
        
        // The same Uri comes back on every call, which lets the camera, crop and upload steps
        // share one file.
        return Uri.fromFile(imageFile);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
    	super.onActivityResult(requestCode, resultCode, intent);
    	
    	switch(requestCode)
    	{
    	case 1:
        	if(resultCode == RESULT_OK)
        	{
        		// The picked image's Uri goes straight to the crop step.
        		resizeImage(intent.getData());
        	}
    		break;
    	case 2:
    		if(resultCode == RESULT_OK)
			{
				if(PhotoUtil.isSdcardExisting())
	    		{
					// The capture is read from the same fixed file the camera wrote to.
					resizeImage(getImageUri());
	    		}
			}
    		break;
    	case 3:
    		if (resultCode == RESULT_OK) {
                // A crop that returns no intent is ignored.
                if (intent != null)
                    showResizeImage(intent);
            }
    		break;
    	}
    	
    }
	
	/* Starts the system crop activity for the picked image */
    private void resizeImage(Uri uri)
    {
        Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/png");
        intent.putExtra("crop", "true");
        // Asks for a square 150 by 150 crop with return-data set, so the bitmap comes back in the
        // result extras under "data" rather than as a file.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        
        startActivityForResult(intent, 3);
    }
    
    private void showResizeImage(Intent data)
    {
        Bundle extras = data.getExtras();
        if (extras != null)
        {
            Bitmap photo = extras.getParcelable("data");
            // The cropped bitmap is handed to PhotoUtil.toSmall with the fixed file path, and that
            // same path is then uploaded as the avatar part.
            PhotoUtil.toSmall(photo,getImageUri().getPath());
            HashMap<String, String> params = new HashMap<String, String>();
    		params.put("type", "1013");
    		params.put("edit_type", "1");
    		ArrayList<ImageInfo> images = new ArrayList<ImageInfo>();
    		images.add(new ImageInfo("avatar",getImageUri().getPath()));
    		ApiConfig.uploadHeaderFile(mContext, images, params, new ApiConfig.ConnectionHandler() {
				
				@Override
				public void onSuccess(JSONObject jo) {
					
					try {
			    		// Only status 1 updates the avatar. Any other status shows the server's message.
			    		if(jo.getInt("status") == 1)
			    		{
			    			Utils.showCustomToast(mContext, jo.getString("msg"));
			    			// The new avatar URL is read from content.customer_avatar in the
			    			// reply.
			    			ImageLoader.getInstance().displayImage(jo.getJSONObject("content").getString("customer_avatar"), iv_head);
			    		}
			    		else
			    		{
			    			Utils.showCustomToast(mContext, jo.getString("msg"));
			    		}
					} catch (JSONException e) {
						// A reply lacking any key read above lands here and shows the
						// upload-failed toast.
						e.printStackTrace();
						Utils.showCustomToast(mContext, "头像上传失败");
					}
				}
				
				@Override
				public void onFailure() {
					Utils.showCustomToast(mContext, "头像上传失败");
				}
			});
        }
    }

}
