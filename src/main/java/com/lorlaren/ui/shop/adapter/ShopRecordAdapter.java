/*
 * Backs a list of shop records in which each row shows a logo loaded through the shared
 * ImageLoader, a title and a points text. add appends a batch and redraws, and rows are recycled
 * through a ViewHolder kept in each row view's tag.
 */
package com.lorlaren.ui.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlaren.R;
import com.lorlaren.api.vo.ShopRecordInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ShopRecordAdapter extends BaseAdapter {
	
		Context mContext;
		ArrayList<ShopRecordInfo> mInfos;
		
		public ShopRecordAdapter(Context mContext) {
			super();
			this.mContext = mContext;
			mInfos = new ArrayList<ShopRecordInfo>();
		}

		@Override
		public int getCount() {
			return mInfos.size();
		}

		@Override
		public ShopRecordInfo getItem(int position) {
			return mInfos.get(position);
		}

		@Override
		public long getItemId(int arg0) {
			// Every row reports id 0, so rows cannot be told apart by id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			final ShopRecordInfo info = mInfos.get(position);
			
			// A fresh row is inflated and its child views looked up once; a recycled row reuses
			// the holder from its tag, so findViewById is not repeated while scrolling.
			if( convertView == null)
			{
				convertView = View.inflate(mContext, R.layout.shop_record_item, null);
				holder = new ViewHolder();
				holder.iv_logo = (ImageView)convertView.findViewById(R.id.iv_logo);
				holder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
				holder.tv_points = (TextView)convertView.findViewById(R.id.tv_points);
				convertView.setTag(holder);
			}else
			{
				holder = (ViewHolder)convertView.getTag();
			}
			
			ImageLoader.getInstance().displayImage(info.logo_url, holder.iv_logo);
			holder.tv_title.setText(info.title);
			holder.tv_points.setText(info.points);
			
			
			return convertView;
		}
		
		public void add(ArrayList<ShopRecordInfo> infos)
		{
			// Appends to the rows already held rather than replacing them, then redraws.
			mInfos.addAll(infos);
			notifyDataSetChanged();
		}
		
		class ViewHolder
		{
			ImageView iv_logo;
			TextView tv_title;
			TextView tv_points;	
		}
}
