/*
 * Edits the station whose code arrives in the "code" extra. On creation it loads the station's
 * details from the server and fills the form and location fields. It then downloads the station's
 * pictures on a background thread into the mPath folder and hands their local paths to the UI
 * thread through mHandler. More pictures come from the picker (request 1) or the camera (request
 * 2), and a new location comes from ItenizdActivity (request 3), all through onActivityResult.
 * Submitting checks the fields, numbers the image paths and sends everything with StationAdd; on
 * success it deletes the mPath folder and closes the screen.
 */
package com.lorlaren.ui.mannage;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlaren.R;
import com.lorlaren.api.Api;
import com.lorlaren.api.ApiConfig;
import com.lorlaren.api.vo.ImageInfo;
import com.lorlaren.api.vo.StationInfo;
import com.lorlaren.base.BaseActivity;
import com.lorlaren.common.util.DialogUtil;
import com.lorlaren.common.util.PhotoUtil;
import com.lorlaren.common.util.Utils;
import com.lorlaren.common.view.MyGridView;
import com.lorlaren.ui.help.repair.RepairGridViewAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * 编辑设备
 */
public class StationEditActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Station code shown read-only and sent with both the detail request and the submit request.
	 */
	private String station_id = new String();
	private EditText et_station_name;
	private EditText et_remark;
	private TextView tv_address;
	private TextView tv_station_id;
	private MyGridView gridview;
	private RepairGridViewAdapter adapter;
	/**
	 * Local file paths backing the grid; their order decides the pictureN numbering on submit.
	 * Changed only on the UI thread.
	 */
	private ArrayList<String> imglist;
	private Dialog imgDialog;
	/**
	 * Target file of the pending camera shot; set just before the camera is launched and read back
	 * when request 2 returns.
	 */
	Uri ImgUri;
	/**
	 * Shared folder for camera shots and downloaded copies; it is deleted recursively after a
	 * successful submit.
	 */
	String mPath = Environment.getExternalStorageDirectory() + "/LorlaRen/";
	//储存选择的站点位置
	String provinceName = new String();
	String cityName = new String();
	String areaName = new String();
	String address = new String();
	/**
	 * Coordinates default to 0 until the loaded details or the location picker set them; they are
	 * passed to the picker as its starting point.
	 */
	double latitude;
	double longitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.station_edit_activity);
		setTitle(R.string.menu_10);
		station_id = getIntent().getStringExtra("code");
		tv_station_id = (TextView) findViewById(R.id.tv_station_id);
		tv_station_id.setText(station_id);
		et_station_name = (EditText) findViewById(R.id.et_station_name);
		et_remark = (EditText) findViewById(R.id.et_remark);
		tv_address = (TextView) findViewById(R.id.tv_address);
		findViewById(R.id.tv_submit).setOnClickListener(this);
		tv_address.setOnClickListener(this);
		gridview = (MyGridView) findViewById(R.id.gridview);
		imglist = new ArrayList<String>();
		adapter = new RepairGridViewAdapter(this, imglist, mClickListener);
		gridview.setAdapter(adapter);
		// The camera app may outlive this activity; the shot's path comes back with the state.
		if (savedInstanceState != null) {
			ImgUri = savedInstanceState.getParcelable("ImgUri");
		}
		// The details arrive asynchronously, and their handler clears imglist, so any image picked
		// before the response is lost.
		StationDetail();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_submit:
				StationAdd();
				break;
			case R.id.tv_address:
				Intent intent = new Intent(mContext, ItenizdActivity.class);
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);
				// The picker's answer comes back to onActivityResult under request code 3.
				startActivityForResult(intent, 3);
				break;
			default:
				break;
		}
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Restored in onCreate so a camera result can still find its file after the activity is
		// recreated.
		outState.putParcelable("ImgUri", ImgUri);
	}

	/**
	 * Given to the grid adapter; any tap it reports opens the gallery/camera choice dialog.
	 */
	View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			getImgDialog();
		}
	};

	/**
	 * Deletes children before the directory itself, because File.delete fails on a non-empty
	 * directory. A path that is neither a file nor a directory, such as a missing one, is left
	 * alone.
	 */
	public static void delete(File file) {
		if (file.isFile()) {
			file.delete();
			return;
		}
		if(file.isDirectory()){
			File[] childFiles = file.listFiles();
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				return;
			}
			for (int i = 0; i < childFiles.length; i++) {
				delete(childFiles[i]);
			}
			file.delete();
		}
	}

	/**
	 * The dialog is built once and reused; its first listener opens the gallery (request 1) and
	 * the second opens the camera (request 2).
	 */
	private void getImgDialog() {
		if (imgDialog == null) {
			imgDialog = DialogUtil.getHeadImgDialog(mContext, new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					imgDialog.dismiss();
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					intent.setType("image/*");
					startActivityForResult(intent, 1);
				}
			}, new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					imgDialog.dismiss();
					// Without external storage the camera is not started and ImgUri keeps its
					// previous value.
					if (PhotoUtil.isSdcardExisting()) {
						ImgUri = getImageUri();
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, ImgUri);
						intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
						startActivityForResult(intent, 2);
					}
				}
			});
		}
		imgDialog.show();
	}

	private Uri getImageUri() {
		File dir = new File(mPath);
		if (!dir.exists()) {
			// mkdir creates only the last folder level.
			dir.mkdir();
		}
		// Names the file by the current time in milliseconds, e.g. 1234 gives 1234.png in mPath.
		return Uri.fromFile(new File(dir, String.valueOf(System.currentTimeMillis()) + ".png"));
	}

	private void addImage(String imagePath) {
		imglist.add(imagePath);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1:
				if (resultCode == RESULT_OK) {
					// The image list holds file paths, so a picked content Uri is turned into a
					// path first. A provider that gives no path leaves the list as it was.
					String imagePath = getRealFilePath(mContext, data.getData());
					if (imagePath != null) {
						addImage(imagePath);
					} else {
						Utils.showCustomToast(mContext, "无法读取该图片");
					}
				}
				break;
			case 2:
				if (resultCode == RESULT_OK && PhotoUtil.isSdcardExisting()) {
					// The camera wrote the picture to the Uri passed as EXTRA_OUTPUT, so its path
					// is used directly.
					addImage(ImgUri.getPath());
				}
				break;
			case 3:
				if (resultCode == RESULT_OK) {
					provinceName = data.getStringExtra("province_name");
					cityName = data.getStringExtra("city_name");
					areaName = data.getStringExtra("area_name");
					address = data.getStringExtra("address");
					// A missing coordinate extra falls back to 0.
					latitude = data.getDoubleExtra("latitude",0);
					longitude = data.getDoubleExtra("longitude",0);
					Log.e("Q", "latitude=" + latitude);
					Log.e("Q", "longitude=" + longitude);
					tv_address.setText(address);
				}
				break;
		}

	}

	public static String getRealFilePath(final Context context, final Uri uri) {
		if (null == uri) {
			return null;
		}
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri, new String[] { ImageColumns.DATA }, null, null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}

	/**
	 * 设备详情
	 */
	private void StationDetail() {
		Api.get().StationDetail(mContext, station_id, new ApiConfig.ApiRequestListener<StationInfo>() {

			@Override
			public void onSuccess(String msg, StationInfo data) {
				// A null payload leaves the form untouched.
				if (data != null) {
					et_station_name.setText(data.name);
					et_remark.setText(data.remark);
					tv_address.setText(data.address);
					provinceName = data.province;
					cityName = data.city;
					areaName = data.area;
					address = data.address;
					latitude = data.latitude;
					longitude = data.longitude;
					// The download thread reads imgUrls, so it has to be set before the thread
					// starts.
					imgUrls = data.picurl_array;
					// Local picks are dropped; the downloaded copies are added when they arrive.
					imglist.clear();
					Thread downImg = new Thread(mDownloadImagesRunnable);
					downImg.start();
				}
			}

			@Override
			public void onFailure(String msg) {
				Utils.showCustomToast(mContext, msg);
			}
		});
	}

	/**
	 * Remote picture URLs from the most recently loaded details.
	 */
	private ArrayList<String> imgUrls;

	/** 下载设备图片的任务 */
	private Runnable mDownloadImagesRunnable = new Runnable() {

		public void run() {
			Log.e("Q", "检测下载开始");
			// Collected here and handed to the UI thread, which owns the grid's list.
			ArrayList<String> downloaded = new ArrayList<String>();
			File dir = new File(mPath);
			if (!dir.exists()) {
				dir.mkdir();
			}
			InputStream is = null;
			if (imgUrls != null) {
				for (int i = 0; i < imgUrls.size(); i++) {
					is = null;
					try {
						String uploadURL = imgUrls.get(i);
						String filename = uploadURL.substring(uploadURL.lastIndexOf("/") + 1);
						File imageFile = new File(mPath + filename);
						URL url = new URL(uploadURL);
						HttpURLConnection conn = (HttpURLConnection) url.openConnection(); // 创建HttpURLConnection对象
						conn.connect(); // 连接到服务器
						Log.e("q", "conn.getResponseCode()=" + conn.getResponseCode());
						if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) { // 判断http的响应状态是否为200，200表示响应成功
							int length = conn.getContentLength(); // 获取下载图片的大小
							is = conn.getInputStream(); // 获取输入流
							Log.e("H3c", "广告名=" + filename + "需要下载");
							OutputStream os = new FileOutputStream(imageFile); // 写入文件
							byte buf[] = new byte[1024];
							int numread, count = 0;
							// Copies 1 KB chunks until the stream ends or count reaches
							// Content-Length. When the length is unknown (-1), count never
							// matches, so it reads to the end of the stream.
							while (true) {
								numread = is.read(buf); // 将is里的数据写入buf
								if (numread != -1) { // 判断是否读完
									os.write(buf, 0, numread); // 将读到的内容写入文件
									count += numread;
									Log.e("", count + "/" + length);
									if (count != length) {
										continue;
									}
								}
								os.close(); // 关闭创建的输出流
								conn.disconnect(); // 关闭网络连接
								// A stream that ends short of its Content-Length leaves a partial file.
								if (length < 0 || count == length) {
									downloaded.add(imageFile.getPath());
								}
								break;
							}
						}
					} catch (MalformedURLException e) { // URL格式错误时产生该异常
						e.printStackTrace();
					} catch (Exception e) { // 其他异常,输入输出流异常
						e.printStackTrace();
					}
					// Closed for each URL, whether the download succeeded or threw.
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {

						}
					}
				}
			}
			// The message carries the list as obj, and it is sent even when the list is empty.
			mHandler.obtainMessage(0, downloaded).sendToTarget();
		}
	};

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may safely
	 * change imglist and the adapter.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			imglist.addAll((ArrayList<String>) msg.obj);
			adapter.notifyDataSetChanged();
		};
	};

	/**
	 * 设备新增/编辑
	 */
	private void StationAdd() {
		// Fields are checked in order, and the first empty one shows its toast and stops the
		// submit.
		if (station_id.equals("")) {
			Utils.showCustomToast(mContext, "请输入设备号");
			return;
		}
		String name = et_station_name.getText().toString().trim();
		if (name.equals("")) {
			Utils.showCustomToast(mContext, "请输入设备名称");
			return;
		}
		String describe = et_remark.getText().toString().trim();
		if (describe.equals("")) {
			Utils.showCustomToast(mContext, "请输入设备描述");
			return;
		}
		// The address sent is the label's text, which shows either the loaded address or the one
		// picked on the map.
		String addressText = tv_address.getText().toString().trim();
		if (addressText.equals("")) {
			Utils.showCustomToast(mContext, "请选择详细地址");
			return;
		}
		//上传图片
		ArrayList<ImageInfo> array = new ArrayList<ImageInfo>();
		// Names follow the list order: three paths become picture1, picture2 and picture3.
		for (int i = 0; i < imglist.size(); i++) {
			array.add(new ImageInfo("picture"+(i+1),imglist.get(i)));
		}
		
		Api.get().StationAdd(mContext, station_id, name, describe, provinceName, cityName, areaName, addressText, longitude, latitude, array, new ApiConfig.ApiRequestListener<String>() {
			@Override
			public void onSuccess(String msg, String data) {
				Utils.showCustomToast(mContext, msg);
				// Removes every downloaded and camera image, including the ones just uploaded.
				delete(new File(mPath));
				finish();
			}

			@Override
			public void onFailure(String msg) {
				Utils.showCustomToast(mContext, msg);
			}
		});
	}
}
