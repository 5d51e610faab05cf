/*
 * Shows a list of MessageInfo entries. Each row carries a title, time, description text and a
 * picture loaded by Universal Image Loader from picurl. A ViewHolder stored as the row's tag lets
 * recycled rows reuse their looked-up views. Entries only arrive through add, which appends and
 * refreshes. The adapter offers no way to remove or replace entries.
 */
package com.lorlaren.ui.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlaren.R;
import com.lorlaren.api.vo.MessageInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MassageListAdapter extends BaseAdapter {

    Context mContext;

    ArrayList<MessageInfo> mInfos;

    public MassageListAdapter(Context context) {
        mContext = context;
        mInfos = new ArrayList<MessageInfo>();
    }

    @Override
    public int getCount() {
        return mInfos.size();
    }

    @Override
    public MessageInfo getItem(int position) {
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell messages apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageInfo info = mInfos.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.massage_list_item, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_picurl = (ImageView) convertView.findViewById(R.id.tv_picurl);
            // The holder rides on the row view, so later calls with this convertView read it back
            // with getTag instead of searching again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This runs for every row, including recycled ones. The image view is pointed at this
        // row's picurl instead of keeping the picture of the row it last showed.
        ImageLoader.getInstance().displayImage(info.picurl, holder.tv_picurl);
        holder.tv_title.setText(info.title);
        holder.tv_time.setText(info.time);
        holder.tv_content.setText(info.describe);
        return convertView;
    }

    /**
     * Appends to the entries already shown and redraws the list.
     */
    public void add(ArrayList<MessageInfo> infos) {
        mInfos.addAll(infos);
        notifyDataSetChanged();
    }

    /**
     * Caches the four child views of one row so getView does not look them up again on each reuse.
     */
    class ViewHolder {
        TextView tv_title;
        TextView tv_time;
        TextView tv_content;
        ImageView tv_picurl;
    }

}
