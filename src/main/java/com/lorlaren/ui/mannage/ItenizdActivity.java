/*
 * Map screen for picking a station's place. Every map move ends in onMapStatusChangeFinish,
 * whether it comes from the start position, a tap or a drag. That callback takes the new centre as
 * mLatLng, clears address and asks the GeoCoder for it. onGetReverseGeoCodeResult fills the
 * address fields only for that centre, and submit returns them once an address is present. The
 * MapView is told of resume, pause and destroy so that it follows the activity's life.
 */
package com.lorlaren.ui.mannage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lorlaren.R;
import com.lorlaren.baidu.BaiduUtil;
import com.lorlaren.base.BaseActivity;
import com.lorlaren.common.util.Utils;

/**
 * 站点位置选择: the point under the pin in the middle of the map is the station's place. The map
 * opens on the "latitude"/"longitude" extras (or on the user's location when they are 0), a tap
 * on the map moves it there, and each move looks the address up. Confirming returns
 * province_name, city_name, area_name, address, latitude and longitude with RESULT_OK.
 */
public class ItenizdActivity extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private GeoCoder mGeoCoder;
	private TextView tv_address;

	/** The map centre last moved to, and the address found for it (null while looking). */
	private LatLng mLatLng;
	/**
	 * The three names are only replaced when an address is found, and they are returned together
	 * with it.
	 */
	private String provinceName, cityName, areaName, address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
		((TextView) findViewById(R.id.tv_title)).setText("选择位置");
		tv_address = (TextView) findViewById(R.id.tv_address);
		findViewById(R.id.tv_submit).setOnClickListener(this);

		// Created before the map listeners because the very first map move already asks it for an
		// address.
		mGeoCoder = GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(this);

		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus status) {
			}

			@Override
			public void onMapStatusChange(MapStatus status) {
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				mLatLng = status.target;
				// Cleared first so that submit cannot return the old address with the new point.
				address = null;
				tv_address.setText("正在获取地址…");
				mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mLatLng));
			}
		});
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng point) {
				// A tap recentres the map, and the address lookup follows when the animation
				// finishes.
				moveTo(point);
			}

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
		});

		double latitude = getIntent().getDoubleExtra("latitude", 0);
		double longitude = getIntent().getDoubleExtra("longitude", 0);
		// Only 0,0 counts as no position passed, since 0 is the default for both extras.
		if (latitude != 0 || longitude != 0) {
			moveTo(new LatLng(latitude, longitude));
		} else {
			// 没有位置时从当前定位开始
			BaiduUtil.get(mContext).start(new BaiduUtil.onLocationCompleteListener() {
				@Override
				public void onStart() {
				}

				@Override
				public void onLocationSuccess(double x, double y, String province, String city) {
					// The location's y is used as latitude and x as longitude, because LatLng
					// takes latitude first.
					moveTo(new LatLng(y, x));
				}

				@Override
				public void onError(String info) {
					Utils.showCustomToast(mContext, info);
				}
			});
		}
	}

	private void moveTo(LatLng point) {
		MapStatus.Builder builder = new MapStatus.Builder();
		// Every move sets zoom 17, including taps, so a tap on a wide view also zooms in.
		builder.target(point).zoom(17.0f);
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// An answer for an earlier centre is dropped; the current one's answer is on its way.
		if (result == null || result.getLocation() != mLatLng) {
			return;
		}
		// A centre with no address leaves address null, so submit stays refused until the map
		// moves to a place that has one.
		if (result.getAddress() == null) {
			tv_address.setText("未找到该位置的地址");
			return;
		}
		ReverseGeoCodeResult.AddressComponent detail = result.getAddressDetail();
		provinceName = detail.province;
		cityName = detail.city;
		areaName = detail.district;
		address = result.getAddress();
		tv_address.setText(address);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			// address is only set after a lookup for the current centre succeeds, so mLatLng is
			// always set by the time this point is reached.
			if (address == null) {
				Utils.showCustomToast(mContext, "正在获取地址，请稍候");
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("province_name", provinceName);
			intent.putExtra("city_name", cityName);
			intent.putExtra("area_name", areaName);
			intent.putExtra("address", address);
			intent.putExtra("latitude", mLatLng.latitude);
			intent.putExtra("longitude", mLatLng.longitude);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		mGeoCoder.destroy();
		mMapView.onDestroy();
		super.onDestroy();
	}
}
