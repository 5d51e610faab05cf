/*
 * Main map screen that finds the user's position, fetches nearby devices (stations offering
 * battery exchange, fast charging and slow charging) from the Api, and draws one marker per device
 * that is available in the selected mode. Location fixes, map pans and search results all feed the
 * shared mDatas list, and showDevicesOnMap rebuilds every marker from it. Each marker stores its
 * index into mDatas, which showLocation uses to fill the bottom panel and set CurrentDeviceBean.
 * setState switches between the normal layout and the search-result layout that SearchActivity
 * results open through onActivityResult. init must run in onCreate before onResume touches
 * mMapView and the location client.
 */
package com.lorlaren.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.lorlaren.R;
import com.lorlaren.UdpHelp;
import com.lorlaren.api.Api;
import com.lorlaren.api.ApiConfig.ApiRequestListener;
import com.lorlaren.api.vo.ChareStateInfo;
import com.lorlaren.api.vo.DeviceBean;
import com.lorlaren.api.vo.UserInfo;
import com.lorlaren.baidu.BaiduUtil;
import com.lorlaren.base.BaseActivity;
import com.lorlaren.common.util.BitmapUtil;
import com.lorlaren.common.util.UpdateVersionService;
import com.lorlaren.common.util.Utils;
import com.lorlaren.common.view.CustomView;
import com.lorlaren.ui.device.SearchActivity;
import com.lorlaren.ui.device.adapter.SearchAdapter;
import com.lorlaren.ui.look.ChargeStateActivity;
import com.lorlaren.ui.mannage.MannageActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements OnClickListener, OnMarkerClickListener, OnMapClickListener {
	private ListView mSearchListView;
	private SearchAdapter mSearchAdapter;
	private TextView tv_charge_state, tv_search_tip, tv_search, tv_distance, tv_power, tv_name, tv_username, tv_main_0, tvTab0, tvTab1, tvTab2;
	private ImageView iv_all, iv_home_0, iv_avatar;
	private View iv_line, iv_back, iv_navigate, iv_menu, rt_main, lt_menu_7, lt_reserve;
	private View v_search_0, lt_normal_0, lt_normal_1;
	private CustomView cv_search_0;
	private DrawerLayout drawerLayout;

	/**
	 * CenterLatLng is the last settled map centre, used to measure how far a pan moved.
	 * CurrentLatLng is the selected device's position, used as the camera target and the
	 * navigation destination. mLatLng is the first location fix, used as the navigation origin.
	 */
	private LatLng CenterLatLng, CurrentLatLng, mLatLng;
	/**
	 * The selected device, or null when none is selected. showLocation marks a device as is_near
	 * only when this is null.
	 */
	private DeviceBean CurrentDeviceBean;
	/**
	 * Backs every marker on the map: each marker's bundle holds an index into this list, so the
	 * list must not be replaced without redrawing the markers.
	 */
	private ArrayList<DeviceBean> mDatas;
	
	/**
	 * Chooses which availability flag filters markers, which count each marker shows and the panel
	 * text. showDevicesOnMap treats any value other than 0 or 1 as slow mode.
	 */
	private int ViewType = 0; // 0:电池;1:快充;2:慢充;
	/**
	 * Flipped between 0 and 1 by the iv_all button, which also swaps that button's icon.
	 */
	private int is_all = 0;

	/*
	 * 地图相关
	 */
	private LocationClient mLocClient;
	private UiSettings mUiSettings;
	private UdpHelp help;
	/**
	 * Time of the last back press that showed the exit toast; being static, it is shared by every
	 * instance of this activity.
	 */
	private static long exitTime = 0;
	private Toast exitToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		help = new UdpHelp();
		setContentView(R.layout.main_activity);
		// Turns push on if it is not already enabled, then sets debug mode on every start.
		if (!PushAgent.getInstance(mContext).isEnabled()) {
			PushAgent.getInstance(mContext).enable();
		}
		PushAgent.getInstance(mContext).setDebugMode(true);
		tvTab0 = (TextView) findViewById(R.id.tv_tab_0);
		tvTab1 = (TextView) findViewById(R.id.tv_tab_1);
		tvTab2 = (TextView) findViewById(R.id.tv_tab_2);
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		iv_home_0 = (ImageView) findViewById(R.id.iv_home_0);
		// An empty starting tag lets getUserInfo compare the tag with the avatar URL without a
		// null tag.
		iv_avatar.setTag("");
		tv_username = (TextView) findViewById(R.id.tv_username);
		iv_navigate=findViewById(R.id.iv_navigate);
		lt_normal_0 = findViewById(R.id.lt_normal_0);
		lt_normal_1 = findViewById(R.id.lt_normal_1);
		v_search_0 = findViewById(R.id.v_search_0);
		cv_search_0 = (CustomView) findViewById(R.id.cv_search_0);
		iv_back = findViewById(R.id.iv_back);
		iv_menu = findViewById(R.id.iv_menu);
		rt_main = findViewById(R.id.rt_main);
		tv_main_0 = (TextView) findViewById(R.id.tv_main_0);
		lt_reserve = findViewById(R.id.lt_reserve);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_search = (TextView) findViewById(R.id.tv_search);
		tv_distance = (TextView) findViewById(R.id.tv_distance);
		tv_power = (TextView) findViewById(R.id.tv_power);
		tv_charge_state = (TextView) findViewById(R.id.tv_charge_state);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		iv_line = findViewById(R.id.iv_line);
		lt_menu_7 = findViewById(R.id.lt_menu_7);
		iv_all = (ImageView) findViewById(R.id.iv_all);
		findViewById(R.id.lt_more).setOnClickListener(this);
		lt_reserve.setOnClickListener(this);
		findViewById(R.id.iv_location).setOnClickListener(this);
		findViewById(R.id.iv_location_choice).setOnClickListener(this);
		iv_all.setOnClickListener(this);
		tv_charge_state.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		findViewById(R.id.lt_search).setOnClickListener(this);
		findViewById(R.id.lt_tab_0).setOnClickListener(this);
		findViewById(R.id.lt_tab_1).setOnClickListener(this);
		findViewById(R.id.lt_tab_2).setOnClickListener(this);
		findViewById(R.id.lt_menu_0).setOnClickListener(this);
		findViewById(R.id.lt_menu_1).setOnClickListener(this);
		findViewById(R.id.lt_menu_2).setOnClickListener(this);
		findViewById(R.id.lt_menu_3).setOnClickListener(this);
		findViewById(R.id.lt_menu_4).setOnClickListener(this);
		findViewById(R.id.lt_menu_5).setOnClickListener(this);
		findViewById(R.id.lt_menu_6).setOnClickListener(this);
		iv_navigate.findViewById(R.id.iv_navigate).setOnClickListener(this);
		lt_menu_7.setOnClickListener(this);
		findViewById(R.id.lt_menu_8).setOnClickListener(this);
		findViewById(R.id.lt_menu_9).setOnClickListener(this);
		// init creates mMapView, mBaiduMap and mLocClient, which onResume and onDestroy use.
		// FastMode makes the fast-charge tab the default before any markers are drawn.
		init();
		FastMode();
		mSearchListView = (ListView) findViewById(R.id.list);
		tv_search_tip = (TextView) findViewById(R.id.tv_search_tip);
		mSearchAdapter = new SearchAdapter(mContext);
		mSearchListView.setAdapter(mSearchAdapter);
		mSearchListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DeviceBean deviceBean = (DeviceBean) parent.getAdapter().getItem(position);
				// While the search panel is open, the first tap on a row only zooms to that
				// device, and a second tap on the same row opens its detail. For example, tapping
				// row 2 pans the map and sets item to 2, and tapping row 2 again calls
				// DeviceDetail.
				if (item != position && cv_search_0.getState() != 0) {
					MapStatus.Builder builder = new MapStatus.Builder();
					builder.zoom(17.0f);
					builder.target(new LatLng(deviceBean.y, deviceBean.x));
					mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
				} else {
					DeviceDetail(deviceBean.id);
				}
				item = position;
			}
		});
		new UpdateVersionService(this).checkUpdate(null);
	}

	/**
	 * Index of the last tapped search row. It starts at -1, and Search resets it, so the first tap
	 * on any row counts as new.
	 */
	private int item = -1;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLocClient.stop();
		mMapView.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the foreground refreshes user info and charge state, and requests a
		// location whose success triggers a new nearby-device fetch.
		getUserInfo();
		getChargeState();
		updateLocation();
		mMapView.onResume();
	}

	private void getChargeState() {
		Api.get().getChargeState(mContext, new ApiRequestListener<ChareStateInfo>() {

			@Override
			public void onSuccess(String msg, ChareStateInfo data) {
				// The label appears only when the server sets is_show_tip to 1, and tapping it
				// opens ChargeStateActivity.
				if (data.is_show_tip == 1) {
					tv_charge_state.setVisibility(View.VISIBLE);
					tv_charge_state.setText(data.use_time / 60 + "min");
				} else {
					tv_charge_state.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(String msg) {
			}
		});
	}

	/***************************************************************************************************************************************************************
	 * 百度地图
	 **************************************************************************************************************************************************************/
	private MapView mMapView;
	private BaiduMap mBaiduMap = null;
	/**
	 * Only the first fix centres the camera and records mLatLng. Later fixes, arriving every 1000
	 * ms, just move the location dot, so they do not undo the user's panning.
	 */
	boolean isFirstLoc = true; // 是否首次定位

	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		return false;
	}

	@Override
	public boolean onMarkerClick(Marker arg0) {
		// Selects the device behind the marker, then setState(0) restores the normal layout and
		// animates the camera to that device.
		showLocation(arg0);
		setState(0);
		return false;
	}

	@Override
	public void onMapClick(LatLng arg0) {
		mBaiduMap.hideInfoWindow();
	}

	private void init() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.showZoomControls(false);
		mMapView.setLogoPosition(LogoPosition.logoPostionRightBottom);
		mBaiduMap = mMapView.getMap();
		mUiSettings = mBaiduMap.getUiSettings();
		mUiSettings.setRotateGesturesEnabled(false);
		mUiSettings.setOverlookingGesturesEnabled(false);
		mUiSettings.setCompassEnabled(false);
		mBaiduMap.setOnMapLoadedCallback(new OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				mMapView.setScaleControlPosition(new Point(50, 50));
			}
		});
		mBaiduMap.setOnMarkerClickListener(this);
		mBaiduMap.setOnMapClickListener(this);
		mBaiduMap.setOnMapStatusChangeListener(new OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus status) {
				// Seeds the reference centre on the first gesture so that the first finished pan
				// has a point to compare against.
				if (CenterLatLng == null) {
					CenterLatLng = status.target;
				}
			}

			@Override
			public void onMapStatusChange(MapStatus status) {
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				LatLng ll = status.target;
				if (CenterLatLng != null) {
					// Distance is measured in raw degrees. For example, moving from (30.000,
					// 120.000) to (30.020, 120.025) gives sqrt(0.0004 + 0.000625) ≈ 0.032, which
					// is above 0.03, so a fetch runs with "120.025,30.02" (longitude first).
					double distance = Math.sqrt(Math.abs((CenterLatLng.latitude - ll.latitude) * (CenterLatLng.latitude - ll.latitude))
							+ Math.abs((CenterLatLng.longitude - ll.longitude) * (CenterLatLng.longitude - ll.longitude)));
					Log.e("map change", "distance=" + distance);
					if (distance > 0.03) {
						getDataFromNet(ll.longitude + "," + ll.latitude);
					}
				}
				// The reference is updated after every pan, fetch or not, so several short pans
				// that are each under 0.03 never trigger a fetch even if together they go farther.
				CenterLatLng = ll;
			}
		});
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_geo);
		Bitmap bitmap = ThumbnailUtils.extractThumbnail(bmp, 60, 60);
		Bitmap markerBitmap = BitmapUtil.drawTextAtBitmap(bitmap, "");

		BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromBitmap(markerBitmap);

		// The last two arguments are the ARGB fill and stroke colours of the accuracy circle, and
		// true enables the direction arrow.
		MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker, 0x44F39C25,
				0xAAF12E07);
		mBaiduMap.setMyLocationConfigeration(config);

		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);

		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new MyLocationListenner());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setNeedDeviceDirect(true);
		// bd09ll matches the map's coordinate system, so fixes can be passed to the map without
		// conversion.
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000); // 设置发起定位请求的间隔时间为1000ms
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Fixes that arrive after the view is gone or with no location are dropped.
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(location.getDirection()).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(mLatLng).zoom(18.0f);
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}

		@Override
		public void onConnectHotSpotMessage(String s, int i) {
		}
	}

	/***************************************************************************************************************************************************************
	 * BaiduUtil
	 **************************************************************************************************************************************************************/
	private void updateLocation() {
		// On success, stores the coordinates, province and city in the session before fetching
		// devices around them. Errors are ignored, which leaves the existing markers in place.
		BaiduUtil.get(mContext).start(new BaiduUtil.onLocationCompleteListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLocationSuccess(double x, double y, String province, String city) {
				mSession.setLocation_x(x);
				mSession.setLocation_y(y);
				mSession.setProvince(province);
				mSession.setCity(city);
				getDataFromNet(x + "," + y);
			}

			@Override
			public void onError(String info) {

			}
		});
	}

	/***************************************************************************************************************************************
	 * 主页切换
	 **************************************************************************************************************************************/
	private void setState(int state) {
		// State 0 is the normal layout centred on the selected device, and it clears the search
		// text. State 1 is the search-result layout. Other values change nothing.
		switch (state) {
		case 0:
			MapStatus.Builder builder = new MapStatus.Builder();
			builder.target(CurrentLatLng);
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
			iv_navigate.setVisibility(View.VISIBLE);
			v_search_0.setVisibility(View.GONE);
			cv_search_0.setVisibility(View.GONE);
			lt_normal_0.setVisibility(View.VISIBLE);
			lt_normal_1.setVisibility(View.VISIBLE);
			iv_menu.setVisibility(View.VISIBLE);
			iv_back.setVisibility(View.GONE);
			iv_line.setVisibility(View.VISIBLE);
			tv_search.setText("");
			break;
		case 1:
			iv_navigate.setVisibility(View.GONE);
			v_search_0.setVisibility(View.VISIBLE);
			cv_search_0.setVisibility(View.VISIBLE);
			lt_normal_0.setVisibility(View.GONE);
			lt_normal_1.setVisibility(View.GONE);
			iv_menu.setVisibility(View.GONE);
			iv_back.setVisibility(View.VISIBLE);
			iv_line.setVisibility(View.GONE);
			// Slides the search panel by minus half the main layout's height. For example, a 1200
			// px rt_main gives scrollTo(-600).
			cv_search_0.scrollTo(-rt_main.getHeight() / 2);
			break;
		default:
			break;
		}
	}

	/***************************************************************************************************************************************
	 * 网络请求
	 **************************************************************************************************************************************/
	private void getDataFromNet(String Location) {
		// Location is a "longitude,latitude" string, built that way by both callers.
		Api.get().getNearDevice(mContext, Location, new ApiRequestListener<ArrayList<DeviceBean>>() {

			@Override
			public void onSuccess(String msg, ArrayList<DeviceBean> data) {
				// Markers and their list are replaced only for a non-empty result, so an empty reply
				// leaves the existing markers on the map, still pointing at their devices.
				if (data != null && data.size() != 0) {
					mDatas = data;
					showDevicesOnMap();
				}
			}

			@Override
			public void onFailure(String msg) {
				Utils.showCustomToast(mContext, msg);
			}
		});
	}

	private void Search(String keywords, double Latitude, double Longitude) {
		setState(1);
		tv_search.setText(keywords);
		LatLng ll = new LatLng(Latitude, Longitude);
		MapStatus.Builder builder = new MapStatus.Builder();
		// Zoom 13 shows a wider area than the zoom of 17 or 18 used when focusing on a single
		// device or the user.
		builder.target(ll).zoom(13.0f);
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
		// The search result replaces mDatas and the markers only when it is non-empty. The list
		// adapter is cleared and refilled in both cases, and item is reset so the first row tap
		// pans.
		Api.get().getSearchList(mContext, Longitude + "," + Latitude, new ApiRequestListener<ArrayList<DeviceBean>>() {
			@Override
			public void onSuccess(String msg, ArrayList<DeviceBean> data) {
				if (data != null && data.size() != 0) {
					mDatas = data;
					tv_search_tip.setText("共找到" + data.size() + "个站点");
					showDevicesOnMap();
				} else {
					tv_search_tip.setText("共找到0个站点");
				}
				mSearchAdapter.clear();
				mSearchAdapter.add(data);
				item = -1;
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
		case R.id.lt_reserve:
			if (CurrentDeviceBean != null) {
				// Reserves using the name and distance text currently shown in the panel together
				// with the selected device id.
				Reserve(tv_name.getText().toString(), tv_distance.getText().toString(), CurrentDeviceBean.id);
			}
			break;
		case R.id.iv_back:
			setState(0);
			break;
		case R.id.lt_search:
			Intent intent = new Intent(mContext, SearchActivity.class);
			intent.putExtra("keywords", tv_search.getText().toString().trim());
			// Request code 1 is the one onActivityResult checks for when running the returned
			// search.
			startActivityForResult(intent, 1);
			break;
		case R.id.lt_tab_0:
			// Switching tabs redraws markers from the current mDatas without a new request, so the
			// filter and counts change immediately.
			ChangeMode();
			showDevicesOnMap();
			break;
		case R.id.lt_tab_1:
			FastMode();
			showDevicesOnMap();
			break;
		case R.id.lt_tab_2:
			SlowMode();
			showDevicesOnMap();
			break;
		case R.id.iv_location_choice:
			startCityChoiceActivity();
			break;
		case R.id.iv_all:
			if (is_all == 0) {
				is_all = 1;
				iv_all.setImageResource(R.drawable.home_all_icon_1);
			} else {
				is_all = 0;
				iv_all.setImageResource(R.drawable.home_all_icon_0);
			}
			break;
		case R.id.tv_charge_state:
			startActivity(new Intent(mContext, ChargeStateActivity.class));
			break;
		case R.id.iv_location:// 定位当前位置
			// Sends through the UdpHelp instance, then recentres on the last known fix. If there
			// is no fix, only the send happens.
			help.Send();
			BDLocation location=mLocClient.getLastKnownLocation();
			if (location != null) {
				LatLng ll=new LatLng(location.getLatitude(), location.getLongitude());
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
			}
			break;
		case R.id.iv_navigate:
			// Navigates from the first location fix to the selected device.
			BaiduUtil.Navi(this, mLatLng, CurrentLatLng);
			break;
		case R.id.lt_more:
			if (CurrentDeviceBean != null) {
				DeviceDetail(CurrentDeviceBean.id);
			}
			break;
		case R.id.lt_menu_9:
			startInformationActivity();
			break;
		case R.id.lt_menu_0:
			startWalletActivity();
			break;
		case R.id.lt_menu_1:
			startHistoryListActivity();
			break;
		case R.id.lt_menu_2:
			startMassageListAcitivity();
			break;
		case R.id.lt_menu_3:
			startShopActivity();
			break;
		case R.id.lt_menu_4:
			startCommonDeviceListActivity();
			break;
		case R.id.lt_menu_5:
			startRecommendActivity();
			break;
		case R.id.lt_menu_6:
			startSetActivity();
			break;
		case R.id.lt_menu_7:
			startActivity(new Intent(mContext, MannageActivity.class));
			break;
		case R.id.lt_menu_8:
			startHelpAndRepairActivity();
			break;
		default:
			break;
		}
	}

	private void getUserInfo() {
		Api.get().getUserInfo(mContext, new ApiRequestListener<UserInfo>() {

			@Override
			public void onSuccess(String msg, UserInfo data) {
				tv_username.setText(data.user_name);
				// Comparing against the stored tag avoids reloading the same avatar URL on every
				// resume.
				if (!iv_avatar.getTag().equals(data.pic_url)) {
					iv_avatar.setTag(data.pic_url);
					ImageLoader.getInstance().displayImage(data.pic_url, iv_avatar);
				}
				// The management menu entry is shown only to users whose is_manager is 1.
				if (data.is_manager == 1) {
					lt_menu_7.setVisibility(View.VISIBLE);
				} else {
					lt_menu_7.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(String msg) {
				Utils.showCustomToast(mContext, msg);
			}
		});
	}

	/***************************************************************************************************************************************
	 * 切换模式
	 **************************************************************************************************************************************/
	private void ChangeMode() {
		// Battery mode is the only mode that shows the reserve button.
		ViewType = 0;
		tvTab0.setBackgroundResource(R.drawable.bg_button_0);
		tvTab1.setBackgroundResource(R.drawable.bg_button_3);
		tvTab2.setBackgroundResource(R.drawable.bg_button_3);
		tvTab0.setTextColor(Color.WHITE);
		tvTab1.setTextColor(getResources().getColor(R.color.text_2));
		tvTab2.setTextColor(getResources().getColor(R.color.text_2));
		lt_reserve.setVisibility(View.VISIBLE);
	}

	private void FastMode() {
		ViewType = 1;
		tvTab0.setBackgroundResource(R.drawable.bg_button_3);
		tvTab1.setBackgroundResource(R.drawable.bg_button_1);
		tvTab2.setBackgroundResource(R.drawable.bg_button_3);
		tvTab0.setTextColor(getResources().getColor(R.color.text_2));
		tvTab1.setTextColor(Color.WHITE);
		tvTab2.setTextColor(getResources().getColor(R.color.text_2));
		lt_reserve.setVisibility(View.GONE);
	}

	private void SlowMode() {
		ViewType = 2;
		tvTab0.setBackgroundResource(R.drawable.bg_button_3);
		tvTab1.setBackgroundResource(R.drawable.bg_button_3);
		tvTab2.setBackgroundResource(R.drawable.bg_button_2);
		tvTab0.setTextColor(getResources().getColor(R.color.text_2));
		tvTab1.setTextColor(getResources().getColor(R.color.text_2));
		tvTab2.setTextColor(Color.WHITE);
		lt_reserve.setVisibility(View.GONE);
	}

	public void ShowMenu(View v) {
		drawerLayout.openDrawer(Gravity.LEFT);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;
		// Only the first ACTION_DOWN of the back key counts, and other keys go to the default
		// handling. For example, with exitTime at 0, a press at 10000 ms shows the toast and
		// stores 10000. A press at 11500 ms (1500 ms later) finishes, while a press at 12500 ms
		// shows the toast again.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			if (exitToast == null) {
				exitToast = Toast.makeText(mContext, "再按一次返回键退出", Toast.LENGTH_SHORT);
			}
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				exitToast.show();
				exitTime = System.currentTimeMillis();
			} else {
				exitToast.cancel();
				finish();
			}
			// Returning true consumes every back press, so the default back handling never runs.
			result = true;
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	/**
	 * Redraw order matters: the old selection is cleared first so that the first marker drawn
	 * becomes the new selection and is marked is_near.
	 */
	protected void showDevicesOnMap() {
		if (mDatas == null) {
			mDatas = new ArrayList<DeviceBean>();
		}
		if (CurrentDeviceBean != null) {
			CurrentDeviceBean.is_near = 0;
			CurrentDeviceBean = null;
		}
		mBaiduMap.clear();
		// The bundle stores the list index i, not a count of drawn markers. For example, in fast
		// mode with [A unavailable, B, C], A is skipped, B gets position 1 and becomes the
		// selection, and C gets position 2.
		for (int i = 0; i < mDatas.size(); i++) {
			Bitmap bmp;
			DeviceBean deviceBean = mDatas.get(i);
			LatLng latLng = new LatLng(deviceBean.y, deviceBean.x);
			int color;
			int value = 0;
			switch (ViewType) {
			case 0:
				color = 0xFFF37C05;
				value = deviceBean.maxbatterycapacity;
				if (deviceBean.is_exchange_battery_available == 0) {
					continue;
				}
				break;
			case 1:
				color = 0xFF40BBD5;
				value = deviceBean.usequickinterface;
				if (deviceBean.is_quick_charge_available == 0) {
					continue;
				}
				break;
			default:
				color = 0xFF79B417;
				value = deviceBean.useslowinterface;
				if (deviceBean.is_slow_charge_available == 0) {
					continue;
				}
				break;
			}
			// The marker icon carries the mode's colour and the mode's count, such as free
			// fast-charge interfaces.
			bmp = BitmapUtil.drawTipsBitmap(color, value);
			BitmapDescriptor pic = BitmapDescriptorFactory.fromBitmap(bmp);
			MarkerOptions overlayOptions = new MarkerOptions().position(latLng).icon(pic).zIndex(5);

			Marker marker = (Marker) (mBaiduMap.addOverlay(overlayOptions));
			Bundle bundle = new Bundle();
			bundle.putInt("position", i);
			marker.setExtraInfo(bundle);
			if (CurrentDeviceBean == null) {
				showLocation(marker);
			}
		}
	}

	private void showMyLocation(Marker marker) {
		View popView = LayoutInflater.from(mContext).inflate(R.layout.pop_text_view, null);
		// The info window is drawn 70 px above the marker.
		InfoWindow mInfoWindow = new InfoWindow(popView, marker.getPosition(), -70);
		mBaiduMap.showInfoWindow(mInfoWindow);
	}

	private void showLocation(Marker marker) {
		// The position must still index the same mDatas that was used when the marker was drawn.
		int position = marker.getExtraInfo().getInt("position");
		DeviceBean deviceBean = mDatas.get(position);
		showLocation(deviceBean);
	}

	private void showLocation(DeviceBean deviceBean) {
		// Only a device chosen while nothing is selected, in practice the first marker drawn, gets
		// is_near 1. A later tap on another marker keeps that marker's flag, so tv_main_0 shows
		// only for the is_near device.
		if (CurrentDeviceBean == null) {
			deviceBean.is_near = 1;
		}
		CurrentDeviceBean = deviceBean;
		CurrentLatLng = new LatLng(deviceBean.y, deviceBean.x);
		tv_name.setText(deviceBean.address);
		// A ViewType outside 0 to 2 leaves the icon and power text as they were.
		switch (ViewType) {
		case 0:
			iv_home_0.setImageResource(R.drawable.cell_icon_0);
			tv_power.setText("可供电池电量" + deviceBean.maxbatterycapacity + "格");
			break;
		case 1:
			iv_home_0.setImageResource(R.drawable.icon_home_fast);
			tv_power.setText(deviceBean.usequickinterface + "个快充接口可用");
			break;
		case 2:
			iv_home_0.setImageResource(R.drawable.icon_home_slow);
			tv_power.setText(deviceBean.useslowinterface + "个慢充接口可用");
			break;
		}
		tv_distance.setText("距离" + deviceBean.distance);
		if (deviceBean.is_near == 1) {
			tv_main_0.setVisibility(View.VISIBLE);
		} else {
			tv_main_0.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs only for the search request code 1 with RESULT_OK. Missing coordinates default to
		// 0.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Search(data.getStringExtra("keywords"), data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0));
		}
	}
}
