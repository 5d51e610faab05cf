/*
 * Shows a list of ChoiceInfo entries, one TextView per row holding the entry's value. Rows are
 * filled from the choice_item layout. Callers fill the list with add, which appends the entries
 * and refreshes the view. clear only empties the backing list and sends no notification, so the
 * view changes only on the next add or refresh.
 */
package com.lorlaren.ui.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlaren.R;
import com.lorlaren.api.vo.ChoiceInfo;

import java.util.ArrayList;

public class ChoiceAdapter extends BaseAdapter {

    Context mContext;

    ArrayList<ChoiceInfo> mChoiceInfos;

    public ChoiceAdapter(Context context) {
        mContext = context;
        mChoiceInfos = new ArrayList<ChoiceInfo>();
    }

    @Override
    public int getCount() {
        return mChoiceInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mChoiceInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChoiceInfo info = mChoiceInfos.get(position);
        TextView tv_name;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.choice_item, null);
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            // The TextView is kept as the row's tag, so a recycled row gets it back without
            // another findViewById.
            convertView.setTag(tv_name);
        } else {
            tv_name = (TextView) convertView.getTag();
        }
        tv_name.setText(info.value);
        return convertView;
    }

    public void clear() {
        // No notifyDataSetChanged here, so the list may still show the old rows until something
        // refreshes it.
        mChoiceInfos.clear();
    }

    public void add(ArrayList<ChoiceInfo> infos){
        // Entries are appended after any existing ones. Two calls without a clear in between show
        // both batches.
        mChoiceInfos.addAll(infos);
        notifyDataSetChanged();
    }
}
