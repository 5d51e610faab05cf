/*
 * Two-level picker that returns a brand and a model to the screen that started it. Brands load
 * from the API into one ChoiceAdapter. Tapping a brand swaps the list to that brand's child
 * entries and records its id and label. Tapping a child ends the activity with RESULT_OK, carrying
 * both ids and a combined label. The level field tracks which list is shown, and both the back key
 * and finish(View) step from the model list back to the brand list instead of closing.
 */
package com.lorlaren.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorlaren.R;
import com.lorlaren.api.Api;
import com.lorlaren.api.ApiConfig;
import com.lorlaren.api.vo.ChoiceInfo;
import com.lorlaren.base.BaseActivity;
import com.lorlaren.common.util.Utils;
import com.lorlaren.ui.user.adapter.ChoiceAdapter;

import java.util.ArrayList;

public class EvBrandChoiceActivity extends BaseActivity {
	
	
	ListView mListView;
	ChoiceAdapter mChoiceAdapter;
	ArrayList<ChoiceInfo> mChoiceInfos;
	/**
	 * 0 while brands are shown, 1 while one brand's models are shown.
	 */
	int level = 0;
	/**
	 * Label of the chosen brand, kept to prefix the model's label in the result.
	 */
	String value = new String();
	String brand_id = new String();
	

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.choice_activity);
		
		setTitle(R.string.coupon_0);
		
		mListView = (ListView)findViewById(R.id.listview);
		mChoiceAdapter = new ChoiceAdapter(mContext);
		mListView.setAdapter(mChoiceAdapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				
				if(level == 0)
				{
					// At level 0 the position indexes mChoiceInfos directly, since the adapter was
					// filled from that same list.
					ChoiceInfo info = mChoiceInfos.get(position);
					level = 1;
					mChoiceAdapter.clear();
					mChoiceAdapter.add(info.childs); 
					mChoiceAdapter.notifyDataSetChanged();
					value = info.value;
					brand_id = info.id;
				}else
				{
					// At level 1 the row is read from the adapter, which now holds the brand's
					// child list rather than mChoiceInfos.
					ChoiceInfo info = (ChoiceInfo)arg0.getAdapter().getItem(position);
					Intent intent = new Intent();
					intent.putExtra("brand_id", brand_id);
					intent.putExtra("model_id", info.id);
					// Brand label and model label joined by a space, e.g. brand "A" and model "B"
					// give "A B".
					intent.putExtra("value", value+" "+info.value);
					setResult(RESULT_OK, intent);
					finish();
				}
				
			}
		});
		
		getBrandList();
	}
	
	private void getBrandList()
	{
		Api.get().getBrandList(mContext, new ApiConfig.ApiRequestListener<ArrayList<ChoiceInfo>>() {

			@Override
			public void onSuccess(String msg, ArrayList<ChoiceInfo> data) {
				// Kept so the brand list can be put back when stepping out of level 1.
				mChoiceInfos = data;
				mChoiceAdapter.add(mChoiceInfos);
			}

			@Override
			public void onFailure(String msg) {
				Utils.showCustomToast(mContext, msg);
			}
		});
	}
	
	@Override
	public void finish(View v)
	{
		// At level 1 this refills the adapter with the brand list instead of closing the screen.
		if(level == 0)
		{
			super.finish(v);
		}else
		{
			level = 0;
			mChoiceAdapter.clear();
			mChoiceAdapter.add(mChoiceInfos);
			mChoiceAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Only the first key-down of Back is handled, so holding the key does not step back
        // repeatedly, and that event is consumed by returning true.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
        		&& event.getRepeatCount() == 0)
        {
        	if(level == 0)
        	{
        		finish();
        	}else
        	{
        		level = 0;
        		mChoiceAdapter.clear();
        		mChoiceAdapter.add(mChoiceInfos);
        		mChoiceAdapter.notifyDataSetChanged();
        	}
			return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
