/*
 * Shows the help questions for one category. It reads "title" and "type" from the starting intent,
 * putting the title in the header and sending the type with the question-list request. On success
 * the results go to HelpListAdapter, and on failure the server message is shown as a toast.
 * Tapping a row opens that question's problem_detail_url through startWebActivity.
 */
package com.lorlaren.ui.help;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlaren.R;
import com.lorlaren.api.Api;
import com.lorlaren.api.ApiConfig;
import com.lorlaren.api.vo.QuestionInfo;
import com.lorlaren.base.BaseActivity;
import com.lorlaren.common.util.Utils;
import com.lorlaren.ui.help.adapter.HelpListAdapter;

import java.util.ArrayList;

public class HelpListActivity extends BaseActivity {

	HelpListAdapter mListAdapter;
	ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_list_activity);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent()
				.getStringExtra("title"));
		mListAdapter = new HelpListAdapter(mContext);
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cast relies on HelpListAdapter.getItem returning a QuestionInfo for every
				// position.
				startWebActivity(((QuestionInfo) parent.getAdapter().getItem(
						position)).problem_detail_url);

			}
		});
		getQuestionList();
	}

	private void getQuestionList() {
		// A missing "type" extra makes the request use type 0.
		Api.get().getQuestionList(mContext,
				getIntent().getIntExtra("type", 0),
				new ApiConfig.ApiRequestListener<ArrayList<QuestionInfo>>() {

					@Override
					public void onSuccess(String msg,
							ArrayList<QuestionInfo> data) {
						mListAdapter.add(data);

					}

					@Override
					public void onFailure(String msg) {
						// The list stays empty on failure and the toast shows the server's
						// message.
						Utils.showCustomToast(mContext, msg);
					}
				});
	}

}
