/*
 * ViewPager adapter that builds a new ImageView for each page in instantiateItem and removes it in
 * destroyItem. The page view itself is the key object, which is why isViewFromObject compares by
 * identity.
 */
package com.lorlaren.ui.device.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorlaren.api.vo.AdvInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Pages of a device's pictures: one ImageView per AdvInfo, loaded from its picurl.
 */
public class AdvAdapter extends PagerAdapter {

	private Context mContext;
	/**
	 * The caller's list is kept and not copied, so later changes to it need notifyDataSetChanged.
	 */
	private ArrayList<AdvInfo> mInfos;

	public AdvAdapter(Context context, ArrayList<AdvInfo> infos) {
		mContext = context;
		// A null list shows no pages.
		mInfos = infos != null ? infos : new ArrayList<AdvInfo>();
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The page is added to the container first, and the image loader fills in its picture
		// after that.
		ImageLoader.getInstance().displayImage(mInfos.get(position).picurl, imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
