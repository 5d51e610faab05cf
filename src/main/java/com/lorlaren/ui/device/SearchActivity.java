/*
 * Shows a search screen with a two-page pager (search history and saved collection) above a
 * suggestion list fed by the Baidu suggestion search as the user types. Each keystroke with
 * non-blank text sends a request, and onGetSuggestionResult rebuilds the suggestion adapter from
 * the reply. Picking a suggestion, or pressing search while suggestions exist, records the typed
 * text in history and returns that point's latitude, longitude and trimmed keywords to the caller
 * with RESULT_OK. The pager and an animated cursor share the page index in current. The suggestion
 * search is created in onCreate and destroyed in onDestroy.
 */
package com.lorlaren.ui.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.lorlaren.R;
import com.lorlaren.api.Api;
import com.lorlaren.api.ApiConfig;
import com.lorlaren.api.vo.DeviceListInfo;
import com.lorlaren.base.BaseActivity;
import com.lorlaren.common.util.Utils;
import com.lorlaren.ui.device.adapter.SearchCollectionAdapter;
import com.lorlaren.ui.device.adapter.SearchHistoryAdapter;
import com.lorlaren.ui.device.adapter.SuggestionAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for the tab and search clicks itself and receives suggestion results, so all three paths
 * run on this one instance and share its adapters and the et_search field.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, OnGetSuggestionResultListener {
    private ViewPager mViewPager;
    private ListView mListView0, mListView1, mListView2;
    private TextView tv_tab_0, tv_tab_1;
    private EditText et_search;
    private SuggestionSearch mSuggestionSearch = null;
    private SuggestionAdapter sugAdapter = null;
    private SearchCollectionAdapter mCollectionAdapter;
    private SearchHistoryAdapter mSearchHistoryAdapter;
    private ImageView iv_cursor;
    private int width;// 图片滚动条左右移动的宽度
    private int current;// 当前页卡编号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The cursor spans half the screen and slides by the same amount, so on a 1080-pixel-wide
        // screen it is 540 pixels wide and moves 540 pixels between the two tabs.
        width = dm.widthPixels / 2;
        List<View> mViews = new ArrayList<>();
        mListView0 = (ListView) View.inflate(mContext, R.layout.common_listview, null);
        mListView1 = (ListView) View.inflate(mContext, R.layout.common_listview, null);
        // Unlike the two pager pages, which are inflated on their own, the suggestion list comes
        // from the activity layout.
        mListView2 = (ListView) findViewById(R.id.listview);
        tv_tab_0 = (TextView) findViewById(R.id.tv_tab_0);
        tv_tab_1 = (TextView) findViewById(R.id.tv_tab_1);
        mViews.add(mListView0);
        mViews.add(mListView1);
        AdvAdapter adapter = new AdvAdapter(mContext, mViews);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // ViewPager raises any limit below 1 to 1, so with two pages both stay attached.
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setAdapter(adapter);
        // 适配光标
        iv_cursor = (ImageView) findViewById(R.id.iv_cursor);
        // The listener is added before the start page is set, so a "current" extra of 1 fires
        // onPageSelected and slides the cursor to the second tab; the default of 0 fires nothing
        // because the pager is already there.
        mViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        mViewPager.setCurrentItem(getIntent().getIntExtra("current", 0));

        ViewGroup.LayoutParams params = iv_cursor.getLayoutParams();
        params.width = width;
        iv_cursor.setLayoutParams(params);
        // 历史
        mSearchHistoryAdapter = new SearchHistoryAdapter(mContext);
        mListView0.setAdapter(mSearchHistoryAdapter);
        mListView0.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The history adapter yields null for the row that should clear the list and the
                // stored text for every other row.
                String textString = (String) parent.getAdapter().getItem(position);
                if (textString == null) {
                    mSearchHistoryAdapter.clear();
                } else {
                    // et_search is assigned only in initSuggestionSearch, which onCreate calls
                    // later, so this works because clicks arrive after onCreate has finished.
                    et_search.setText(textString);
                    et_search.setSelection(textString.length());
                }
            }
        });
        // 我的收藏
        mCollectionAdapter = new SearchCollectionAdapter(mContext);
        mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The collection item is cast to a String and handed to DeviceDetail.
                DeviceDetail((String) parent.getAdapter().getItem(position));
            }
        });
        mListView1.setAdapter(mCollectionAdapter);
        // click事件
        tv_tab_0.setOnClickListener(this);
        tv_tab_1.setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);

        // Collection loading is started first, and the suggestion setup runs last because it
        // assigns et_search and fills it from the intent.
        getCollectionList();
        initSuggestionSearch();
    }

    private void initSuggestionSearch() {
        // ui
        et_search = (EditText) findViewById(R.id.et_search);
        sugAdapter = new SuggestionAdapter(mContext);
        mListView2.setAdapter(sugAdapter);
        mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // History stores the untrimmed typed text, not the suggestion's own key, while the
                // result carries the trimmed text.
                mSearchHistoryAdapter.add(et_search.getText().toString());
                SuggestionResult.SuggestionInfo info = (SuggestionResult.SuggestionInfo) parent.getAdapter()
                        .getItem(position);
                Intent intent = new Intent();
                // pt is non-null here because onGetSuggestionResult only adds entries that have
                // both a key and a point.
                intent.putExtra("latitude", info.pt.latitude);
                intent.putExtra("longitude", info.pt.longitude);
                intent.putExtra("keywords", et_search.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // 初始化建议搜索模块，注册建议搜索事件监听
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        // 添加监听Edittext
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // When the text is blank, the list is only hidden and the adapter keeps its last
                // suggestions.
                if (text.toString().trim().length() <= 0) {
                    mListView2.setVisibility(View.GONE);
                } else {
                    String city = "杭州";
                    mListView2.setVisibility(View.VISIBLE);
                    // Each change sends a new request bound to the fixed city above, and the reply
                    // arrives later in onGetSuggestionResult.
                    mSuggestionSearch.requestSuggestion((new SuggestionSearchOption()).keyword(text.toString())
                            .city(city));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        String textString = getIntent().getStringExtra("keywords");
        // Setting the text fires onTextChanged, so a non-blank keywords extra starts a suggestion
        // request at once.
        et_search.setText(textString);
        et_search.setSelection(textString.length());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the suggestion search created in initSuggestionSearch.
        mSuggestionSearch.destroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_tab_0:
            mViewPager.setCurrentItem(0);
            break;
        case R.id.tv_tab_1:
            mViewPager.setCurrentItem(1);
            break;
        case R.id.tv_search:
            // Blank text gets the search_text_6 toast. Non-blank text with no suggestions loaded
            // yet gets search_text_5. Otherwise the first suggestion is returned.
            if (et_search.getText().toString().trim().equals("")) {
                Utils.showCustomToast(mContext, R.string.search_text_6);
            } else {
                if (sugAdapter.getCount() > 0) {
                    mSearchHistoryAdapter.add(et_search.getText().toString());
                    // Index 0 is the first entry from the latest reply, so pressing search is the
                    // same as tapping the top row of the list.
                    SuggestionResult.SuggestionInfo info = (SuggestionResult.SuggestionInfo) sugAdapter.getItem(0);
                    Intent intent = new Intent();
                    intent.putExtra("latitude", info.pt.latitude);
                    intent.putExtra("longitude", info.pt.longitude);
                    intent.putExtra("keywords", et_search.getText().toString().trim());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Utils.showCustomToast(mContext, R.string.search_text_5);
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * 我的收藏
     */
    private void getCollectionList() {
        Api.get().getCollectionList(mContext, new ApiConfig.ApiRequestListener<ArrayList<DeviceListInfo>>() {
            @Override
            public void onSuccess(String msg, ArrayList<DeviceListInfo> data) {
                // The server's list is passed straight to the collection adapter. On failure, only
                // the server message is shown as a toast.
                mCollectionAdapter.add(data);
            }

            @Override
            public void onFailure(String msg) {
                Utils.showCustomToast(mContext, msg);
            }
        });
    }

    /**
     * ViewPage适配器
     */
    private class AdvAdapter extends PagerAdapter {
        /**
         * The page list is fixed at construction, and a null argument gives an empty pager.
         */
        private List<View> mViews = null;

        public AdvAdapter(Context context, List<View> views) {
            if (views != null) {
                mViews = views;
            } else {
                mViews = new ArrayList<>();
            }
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the view itself, as returned by instantiateItem, so
            // identity is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same view instance is reused each time a page is recreated, so destroyItem must
            // remove it before it can be added again.
            container.addView(mViews.get(position), 0);
            return mViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * The animation is kept between calls, so when neither branch builds a new one, the one
         * from the previous call is started again.
         */
        Animation animation = null;

        @Override
        public void onPageSelected(int position) {
            switch (position) {
            case 0: // title
                tv_tab_0.setTextColor(getResources().getColor(R.color.main_0));
                tv_tab_1.setTextColor(getResources().getColor(R.color.text_2));
                if (current == 1) {
                    // Moving from tab 1 back to tab 0 slides the cursor from x = width to x = 0.
                    animation = new TranslateAnimation(width, 0, 0, 0);
                }
                break;
            case 1:
                tv_tab_0.setTextColor(getResources().getColor(R.color.text_2));
                tv_tab_1.setTextColor(getResources().getColor(R.color.main_0));
                if (current == 0) {
                    animation = new TranslateAnimation(0, width, 0, 0);
                }
                break;
            default:
                break;
            }
            // current is updated before the animation starts, so the next call compares against
            // the page just shown.
            current = position;
            if (animation != null) {
                // The cursor's layout position never changes, so fillAfter is what keeps it drawn
                // at the end point after the 300 ms slide.
                animation.setFillAfter(true);
                animation.setDuration(300);
                iv_cursor.startAnimation(animation);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        // A null reply or null list returns early and leaves the previous suggestions in place.
        if (res == null || res.getAllSuggestions() == null) {
            return;
        }
        sugAdapter.clear();
        for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
            // Entries without a key or a point are dropped, so every item in the adapter has a
            // non-null pt for the click and search handlers.
            if (info.key != null && info.pt != null) {
                sugAdapter.add(info);
            }
        }
        sugAdapter.notifyDataSetChanged();
    }
}
