/*
 * Wraps the Baidu location SDK and the Baidu direction link. start() creates a new LocationClient
 * for each call, reports onStart before starting it, and stops it at the first callback, so each
 * call yields one fix or one error. Navi() is static and independent of any instance.
 */
package com.lorlaren.baidu;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;

/**
 * 百度定位与导航: one location fix at a time for the screens, and navigation between two points.
 */
public class BaiduUtil {

	public interface onLocationCompleteListener {
		void onStart();

		/** x is the longitude and y the latitude, as the server takes them ("x,y"). */
		void onLocationSuccess(double x, double y, String province, String city);

		void onError(String info);
	}

	private final Context mContext;

	private BaiduUtil(Context context) {
		// Holding the application context keeps the helper from keeping an Activity alive while a
		// request is running.
		mContext = context.getApplicationContext();
	}

	public static BaiduUtil get(Context context) {
		return new BaiduUtil(context);
	}

	/**
	 * Asks for one fix with its address and stops the client once it has arrived. The listener is
	 * called on the main thread.
	 */
	public void start(final onLocationCompleteListener listener) {
		// A fresh client per call means overlapping start() calls run separate requests, and each
		// listener hears only its own.
		final LocationClient client = new LocationClient(mContext);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll"); // 与百度地图一致的坐标
		option.setIsNeedAddress(true); // 需要省市
		client.setLocOption(option);
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Stopping at the first callback makes the request one-shot.
				client.stop();
				// Only a null location counts as an error; any other is passed on with longitude
				// as x and latitude as y.
				if (location == null) {
					listener.onError("定位失败");
					return;
				}
				listener.onLocationSuccess(location.getLongitude(), location.getLatitude(), location.getProvince(),
						location.getCity());
			}

			@Override
			public void onConnectHotSpotMessage(String s, int i) {
			}
		});
		// onStart runs on the caller's thread before the client starts, so it always comes before
		// any fix or error.
		listener.onStart();
		client.start();
	}

	/**
	 * 导航: opens the Baidu map app's driving route from start to end, or the same route on the
	 * Baidu web map when the app is not installed. Without an end point it does nothing; without a
	 * start point the route starts where the map app finds the user.
	 */
	public static void Navi(Activity activity, LatLng start, LatLng end) {
		if (end == null) {
			return;
		}
		// Both points put latitude first, the reverse of the x,y order used elsewhere; e.g. an end
		// at latitude 39.9, longitude 116.4 gives "latlng:39.9,116.4|name:终点".
		String origin = start == null ? null : "latlng:" + start.latitude + "," + start.longitude + "|name:我的位置";
		String destination = "latlng:" + end.latitude + "," + end.longitude + "|name:终点";
		// With no start point, the app link gets a fixed place name instead of coordinates;
		// coord_type bd09ll matches the coordinates start() requests.
		Uri app = Uri.parse("baidumap://map/direction").buildUpon()
				.appendQueryParameter("origin", origin == null ? "我的位置" : origin)
				.appendQueryParameter("destination", destination)
				.appendQueryParameter("mode", "driving")
				.appendQueryParameter("coord_type", "bd09ll")
				.appendQueryParameter("src", activity.getPackageName())
				.build();
		Intent intent = new Intent(Intent.ACTION_VIEW, app);
		// A null result means no installed app handles the baidumap scheme, so the web direction
		// page with the same points is used; it leaves out origin when there is no start.
		if (intent.resolveActivity(activity.getPackageManager()) == null) {
			Uri.Builder web = Uri.parse("https://api.map.baidu.com/direction").buildUpon();
			if (origin != null) {
				web.appendQueryParameter("origin", origin);
			}
			web.appendQueryParameter("destination", destination)
					.appendQueryParameter("mode", "driving")
					.appendQueryParameter("region", "全国")
					.appendQueryParameter("output", "html")
					.appendQueryParameter("src", activity.getPackageName());
			intent = new Intent(Intent.ACTION_VIEW, web.build());
		}
		// Even the web intent may find no handler; that case is logged rather than thrown.
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.w("BaiduUtil", "no app can show " + intent.getData());
		}
	}
}
