/*
 * Shows one device's details, fetched by the id passed in the launching intent. onCreate binds the
 * views, registers the page and click listeners, then requests the details. The success callback
 * fills an image pager with dot indicators, a favourite icon, a map image, three percentage labels
 * and three rows of cells for battery, quick and slow items. The favourite click toggles the
 * server state and then flips the local flag. The navigation click routes from the session's
 * stored location to the device coordinates. Both clicks rely on fields filled by the last
 * successful load.
 */
package com.lorlaren.ui.device;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.lorlaren.R;
import com.lorlaren.api.Api;
import com.lorlaren.api.ApiConfig;
import com.lorlaren.api.vo.AdvInfo;
import com.lorlaren.api.vo.ApiInfo;
import com.lorlaren.api.vo.DeviceInfo;
import com.lorlaren.baidu.BaiduUtil;
import com.lorlaren.base.BaseActivity;
import com.lorlaren.common.util.Utils;
import com.lorlaren.common.view.FiveRowLayout;
import com.lorlaren.common.view.PullToZoomScrollView;
import com.lorlaren.ui.device.adapter.AdvAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DeviceDetailActivity2 extends BaseActivity implements View.OnClickListener
{
	/**
	 * Value of the "id" intent extra, or null if absent. It is sent with the detail request and
	 * with the favourite toggle.
	 */
	private String device_id;

	ViewGroup group;

	private PullToZoomScrollView mScrollView;

	private ViewPager advPager = null;
	
	TextView tv_title;
	ImageView img;
	private TextView tv_address;

	private TextView tv_slow_percent;
	private TextView tv_quick_percent;
	private TextView tv_exchange_percent;

	private ImageView iv_collection;
	private FiveRowLayout lt_main_0;
	private FiveRowLayout lt_main_1;
	private FiveRowLayout lt_main_2;
	/**
	 * 1 means favourite, shown with love_icon_0; any other value means not a favourite. The server
	 * sets it on load, and it is flipped after each successful toggle.
	 */
	int is_collection=0;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_detail_activity);

		device_id = getIntent().getStringExtra("id");
		
		mScrollView = (PullToZoomScrollView) findViewById(R.id.scrollview);
		tv_title = (TextView) findViewById(R.id.tv_title);
		img = (ImageView) findViewById(R.id.img);
		tv_address = (TextView) findViewById(R.id.tv_address);

		tv_slow_percent = (TextView) findViewById(R.id.tv_slow_percent);
		tv_quick_percent = (TextView) findViewById(R.id.tv_quick_percent);
		tv_exchange_percent = (TextView) findViewById(R.id.tv_exchange_percent);
		iv_collection = (ImageView) findViewById(R.id.iv_collection);
		
		lt_main_0 = (FiveRowLayout) findViewById(R.id.lt_main_0);
		lt_main_1 = (FiveRowLayout) findViewById(R.id.lt_main_1);
		lt_main_2 = (FiveRowLayout) findViewById(R.id.lt_main_2);

		advPager = (ViewPager) findViewById(R.id.adv_pager);
		group = (ViewGroup) findViewById(R.id.viewGroup);
		findViewById(R.id.lt_navi).setOnClickListener(this);
		
		// The pager has pages only after the success callback sets its adapter, and that callback
		// also fills mAdvInfos and imageViews, which this listener reads.
		advPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}

			@Override
			public void onPageSelected(int position)
			{
				tv_address.setText(mAdvInfos.get(position).title);
				// Every pass re-marks the selected dot and resets dot i when it differs. For
				// position 2 of 4 dots, only dot 2 stays focused.
				for (int i = 0; i < imageViews.length; i++)
				{
					imageViews[position % imageViews.length].setBackgroundResource(R.drawable.adv_focus_radius);
					if (position % imageViews.length != i)
					{
						imageViews[i].setBackgroundResource(R.drawable.adv_radius);
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{
			}
		});
		iv_collection.setOnClickListener(this);
		// Requested after all listeners are attached, so the asynchronous result finds every view
		// ready.
		getDeviceDetail();
	}
	
	private ArrayList<AdvInfo> mAdvInfos;
	/**
	 * Dots in the same order as mAdvInfos; null before the first successful load.
	 */
	private ImageView[] imageViews = null;
	
	/**
	 * Fetches the device details. On success it rebuilds the pager, dots, labels and rows, and on
	 * failure it shows the message as a toast.
	 */
	private void getDeviceDetail()
	{
		Api.get().getDeviceDetail(mContext, device_id, new ApiConfig.ApiRequestListener<DeviceInfo>()
		{
			@Override
			public void onSuccess(String msg, DeviceInfo data)
			{
				
				// Latitude comes first in LatLng, so y is the latitude and x the longitude.
				mLatLng = new LatLng(data.y, data.x);
				mAdvInfos = data.imgs;
				AdvAdapter adapter = new AdvAdapter(mContext, data.imgs);
				advPager.setAdapter(adapter);
				// Dots are cleared before rebuilding so that reloading does not duplicate them.
				group.removeAllViews();
				// With no images the array has length zero, so no dots are made and the page
				// listener's loop does nothing.
				imageViews = new ImageView[data.imgs.size()];
				if (data.imgs.size() >= 1)
				{
					for (int i = 0; i < data.imgs.size(); i++)
					{
						imageViews[i] = new ImageView(mContext);
						imageViews[i].setScaleType(ImageView.ScaleType.FIT_XY);
						// The first dot is focused and the first title is shown, to match the
						// initial page 0.
						if (i == 0)
						{
							tv_address.setText(data.imgs.get(i).title);// 初始化
							imageViews[i].setBackgroundResource(R.drawable.adv_focus_radius);
						}
						else
						{
							imageViews[i].setBackgroundResource(R.drawable.adv_radius);
						}

						// Each dot is 15 by 15 px with margins of 10 px left and right and 5 px
						// below. The explicit size replaces WRAP_CONTENT.
						LinearLayout.LayoutParams wmParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						wmParams.setMargins(10, 0, 10, 5);
						wmParams.width = 15;
						wmParams.height = 15;
						group.addView(imageViews[i], wmParams);
					}
				}
				// Stored so the toggle callback can flip from the current state.
				is_collection = data.is_collection;
				if(data.is_collection==1)
				{
					iv_collection.setImageResource(R.drawable.love_icon_0);
				}else
				{
					iv_collection.setImageResource(R.drawable.love_icon_1);
				}
				// The map image URL is derived from the device's x and y coordinates.
				ImageLoader.getInstance().displayImage(Api.getLocation(data.x, data.y), img);
				tv_title.setText(data.address);
				
				tv_slow_percent.setText(data.slowpercent);
				tv_quick_percent.setText(data.quickpercent);
				tv_exchange_percent.setText(data.exchangepercent);
				
				// Each row is emptied before refilling; unlike the pager, an empty list here just
				// leaves the row with no cells.
				lt_main_0.removeAllViews();
				for (int i = 0; i < data.battery_array.size(); i++)
				{
					ImageView imageView = new ImageView(mContext);
					lt_main_0.addView(imageView);
					// Capacities 0 to 9 each select an icon. Any other value, 10 included, adds a
					// cell with no image.
					switch (data.battery_array.get(i).battery_capacity)
					{
						case 0:
							imageView.setImageResource(R.drawable.battery_power_0_);
							break;
						case 1:
							imageView.setImageResource(R.drawable.battery_power_1_);
							break;
						case 2:
							imageView.setImageResource(R.drawable.battery_power_2_);
							break;
						case 3:
							imageView.setImageResource(R.drawable.battery_power_3_);
							break;
						case 4:
							imageView.setImageResource(R.drawable.battery_power_4_);
							break;
						case 5:
							imageView.setImageResource(R.drawable.battery_power_5_);
							break;
						case 6:
							imageView.setImageResource(R.drawable.battery_power_6_);
							break;
						case 7:
							imageView.setImageResource(R.drawable.battery_power_7);
							break;
						case 8:
							imageView.setImageResource(R.drawable.battery_power_8);
							break;
						case 9:
							imageView.setImageResource(R.drawable.battery_power_9);
							break;
						default:
							break;
					}
				}

				lt_main_1.removeAllViews();
				for (int i = 0; i < data.quick_array.size(); i++)
				{
					ApiInfo apiInfo = data.quick_array.get(i);
					View view = View.inflate(mContext, R.layout.detail_cell, null);
					lt_main_1.addView(view);
					TextView textView = (TextView) view.findViewById(R.id.tv_0);
					textView.setText(apiInfo.name);
					// is_use 0 gives white text on bg_round_3; other values give text_2 coloured
					// text on bg_round_2.
					if(apiInfo.is_use==0)
					{
						textView.setTextColor(Color.WHITE);
						textView.setBackgroundResource(R.drawable.bg_round_3);
					}else
					{
						textView.setTextColor(getResources().getColor(R.color.text_2));
						textView.setBackgroundResource(R.drawable.bg_round_2);
					}
				}

				lt_main_2.removeAllViews();
				for (int i = 0; i < data.slow_array.size(); i++)
				{
					ApiInfo apiInfo = data.slow_array.get(i);
					View view = View.inflate(mContext, R.layout.detail_cell, null);
					lt_main_2.addView(view);
					TextView textView = (TextView) view.findViewById(R.id.tv_0);
					textView.setBackgroundResource(R.drawable.bg_square_2);
					textView.setText(apiInfo.name);
					// is_use 0 gives white text on bg_square_3; other values give text_2 coloured
					// text on bg_square_2.
					if(apiInfo.is_use==0)
					{
						textView.setTextColor(Color.WHITE);
						textView.setBackgroundResource(R.drawable.bg_square_3);
					}else
					{
						textView.setTextColor(getResources().getColor(R.color.text_2));
						textView.setBackgroundResource(R.drawable.bg_square_2);
					}
				}
			}

			@Override
			public void onFailure(String msg)
			{
				Utils.showCustomToast(mContext, msg);
			}
		});
	}

	/**
	 * Sends the favourite toggle request. The flag and icon flip only on success, and the returned
	 * message is toasted on both outcomes.
	 */
	private void Collection()
	{
		Api.get().Collection(mContext, device_id, new ApiConfig.ApiRequestListener<String>()
		{
			@Override
			public void onSuccess(String msg, String data)
			{
				if(is_collection==1)
				{
					is_collection = 0;
					iv_collection.setImageResource(R.drawable.love_icon_1);
				}else
				{
					is_collection=1;
					iv_collection.setImageResource(R.drawable.love_icon_0);
				}
				Utils.showCustomToast(mContext, msg);
			}

			@Override
			public void onFailure(String msg)
			{
				Utils.showCustomToast(mContext, msg);
			}
		});
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_collection:
				Collection();
				break;
			case R.id.lt_navi:
				// Navigation waits until a load has set mLatLng. The start point takes the
				// session's y as latitude and x as longitude.
				if (mLatLng != null)
				{
					LatLng StartlatLng = new LatLng(mSession.getLocation_y(), mSession.getLocation_x());
					BaiduUtil.Navi(this, StartlatLng, mLatLng);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Null until the first successful detail load.
	 */
	LatLng mLatLng;
}
