/*
 * Searches road shows and productions by keyword, lists the results in a sticky-header list, and
 * keeps a cached search history plus a panel of hot keywords from the server. The text watcher
 * keeps mSearchKey current. sendRequestData resets both result lists and sends one request per
 * type; each callback passes its response to a ParserTask, which parses in the background and
 * merges on the main thread through executeOnLoadDataSuccess. The two result lists are shared
 * state: null marks a type whose response has not been parsed, which lets the merge order both
 * types and decide when nothing was found. History is read from and written to CacheHelper under
 * one key by AsyncTasks whose results show or hide the history panel. onCreate reads the search
 * type, binds views, then wires listeners and adapters, and the views must be bound before either
 * of the last two steps.
 */
package cn.callerix.santacruz.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callerix.common.stickylistheaders.StickyListHeadersListView;
import cn.callerix.common.widget.ListViewForScrollView;
import cn.callerix.common.widget.SuperEditText;
import cn.callerix.santacruz.BaseActivity;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.adapter.HomeListAdapter;
import cn.callerix.santacruz.adapter.SearchHistoryAdapter;
import cn.callerix.santacruz.api.APIList;
import cn.callerix.santacruz.bean.BaseBean;
import cn.callerix.santacruz.bean.ProductionList;
import cn.callerix.santacruz.bean.RoadShow;
import cn.callerix.santacruz.cache.CacheHelper;
import cn.callerix.santacruz.util.ResponseParser;
import cn.callerix.santacruz.util.StringUtils;
import cn.callerix.santacruz.event.BaseEvent;
import cn.callerix.santacruz.event.DisableEvent;
import cn.callerix.santacruz.ui.view.EmptyLayout;
import cn.callerix.santacruz.ui.view.SearchResultLayout;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.alibaba.fastjson.JSON;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CommonSearchActivity activity responsible for searching road show and production
 */
public class CommonSearchActivity extends BaseActivity implements View.OnClickListener {

    public static final String LOG_TAG = "CommonSearchActivity";

    /**
     * The type taken from the intent decides which request is sent first and which type's rows
     * come first. Any other value, including the default 0, is handled like PRODUCTION.
     */
    public static final int ROAD_SHOW = 1;

    public static final int PRODUCTION = 2;

    /**
     * Set in setSearchType from the "search_type" extra, and left at 0 when that extra is absent.
     */
    protected int mSearchType = 0;

    protected SuperEditText mSuperEditText;

    protected Button mSearchBtn;

    protected Button mClearBtn;

    protected ListViewForScrollView mListViewHistory;

    protected StickyListHeadersListView mListView;

    protected SearchHistoryAdapter mHistoryAdapter;

    protected HomeListAdapter mAdapter;

    /**
     * Rows given to HomeListAdapter. executeOnLoadDataSuccess clears and refills this same list,
     * then calls notifyDataSetChanged.
     */
    protected List<BaseBean> mDatas = new ArrayList<>();

    /**
     * Updated by the text watcher on every edit. Searches, retries and new history entries all
     * read this value.
     */
    protected String mSearchKey;

    /**
     * History entries in the order they were added. SaveHistoryTask replaces it with the list it
     * saved, which is null after a clear.
     */
    protected List<String> mSearchHistory = new ArrayList<>();

    /**
     * Cache key under which the history is stored as a string array.
     */
    public static final String HISTORY = "search_history";

    final ShareEventHelper mShareHelper = new ShareEventHelper(this);

    protected ReadHistoryCacheTask mReadHistoryTask;

    /**
     * Holds only the task started by the latest response. Earlier tasks still finish and call
     * executeOnLoadDataSuccess.
     */
    protected ParserTask mParserTask;

    /**
     * Page number sent with both requests; this class never changes it from 1.
     */
    protected int mCurrentPage = 1;

    protected FrameLayout mResultFrameLayout;

    protected LinearLayout mLlHistoryAndHot;

    protected LinearLayout mLlHot;

    protected TagContainerLayout mTagContainer;

    protected LinearLayout mLlHistory;

    SearchResultLayout mResultLayout;

    /**
     * sendRequestData sets this to null. Null means the road-show response has not been parsed
     * yet, or its parse threw; an empty list means it was parsed and had no results.
     */
    protected List<RoadShow> mRoadShows;
    /**
     * Runs parseList off the main thread and passes the result to executeOnLoadDataSuccess on the
     * main thread. If parsing throws, the result is null and the merge treats it as an empty list.
     */
    class ParserTask extends AsyncTask<Void, Void, List<? extends BaseBean>> {

        private List<? extends BaseBean> list;

        private String mResponseData;

        private int mType;

        public ParserTask(String responseData, int type) {
            mResponseData = responseData;
            mType = type;
        }

        @Override
        protected List<? extends BaseBean> doInBackground(Void... params) {
            try {
                list = parseList(mResponseData, mType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<? extends BaseBean> list) {
            super.onPostExecute(list);
            executeOnLoadDataSuccess(list);
        }
    }

    /**
     * Sends the search only for a non-empty key, then records a non-empty mSearchKey in the history
     * without duplicates and saves the history asynchronously.
     */
    final void execSearch() {
        if (!TextUtils.isEmpty(mSearchKey)) {
            sendRequestData();
        }
        // After a clear, SaveHistoryTask stores its null list here, so the adapter's list is used
        // instead.
        if (mSearchHistory == null) {
            mSearchHistory = mHistoryAdapter.getHistory();
        }
        if (!TextUtils.isEmpty(mSearchKey) && !mSearchHistory.contains(mSearchKey)) {
            mSearchHistory.add(mSearchKey);
        }
        // Saved even when the key is empty or already present, and the save's onPostExecute also
        // refreshes the history panel.
        new SaveHistoryTask(HISTORY, mSearchHistory).execute();
    }

    /**
     * Writes the history to CacheHelper off the main thread, while a null list removes the cache
     * key instead. The main-thread step then makes this list the current history and shows or
     * hides the history panel.
     */
    private class SaveHistoryTask extends AsyncTask<Void, Void, Void> {
        private final List<String> list;
        private final String key;

        private SaveHistoryTask(String key, List<String> list) {
            this.key = key;
            this.list = list;
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (list == null) {
                CacheHelper.removeKey(key);
            } else {
                // Copied in order into the String[] that CacheHelper.saveStrings takes; for
                // example, the list ["a","b"] is stored as {"a","b"}.
                int size = list.size();
                String[] strings = new String[size];
                for (int i = 0; i < size; i++) {
                    strings[i] = list.get(i);
                }
                CacheHelper.saveStrings(key, strings);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Null after a clear, and execSearch allows for that case.
            mSearchHistory = list;
            if (mSearchHistory != null && mSearchHistory.size() > 0) {
                if (mLlHistory.getVisibility() == View.GONE) {
                    mLlHistory.setVisibility(View.VISIBLE);
                }
                mHistoryAdapter.setHistory(mSearchHistory);
                mHistoryAdapter.notifyDataSetChanged();
            } else {
                mLlHistory.setVisibility(View.GONE);
            }
        }
    }

    /**
     * read history data from cache
     */
    class ReadHistoryCacheTask extends AsyncTask<String, Void, List<String>> {
        private String key;

        ReadHistoryCacheTask(String key) {
            this.key = key;
        }

        @Override
        protected List<String> doInBackground(String... params) {
            return CacheHelper.loadStrings(key);
        }

        @Override
        protected void onPostExecute(List<String> object) {
            super.onPostExecute(object);
            // An empty or missing cache only hides the panel, and mSearchHistory keeps its earlier
            // value. SaveHistoryTask, by contrast, always replaces mSearchHistory.
            if (object != null && object.size() > 0) {
                if (mLlHistory.getVisibility() == View.GONE) {
                    mLlHistory.setVisibility(View.VISIBLE);
                }
                mSearchHistory = object;
                mHistoryAdapter.setHistory(object);
                mHistoryAdapter.notifyDataSetChanged();
            } else {
                mLlHistory.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts a new ParserTask for one response. type is ROAD_SHOW or PRODUCTION and selects the
     * bean class in parseList.
     */
    final void executeParserTask(String response, int type) {

        mParserTask = new ParserTask(response, type);
        mParserTask.execute();

    }

    /**
     * Road-show request callback. onBefore switches from the history and hot view to the results
     * view. The result layout is set to NETWORK_LOADING while loading and NETWORK_ERROR on error.
     */
    protected BaseActivity.ActivityNetworkCallback mRoadShowCallback = new BaseActivity.ActivityNetworkCallback() {
        @Override
        public void inProgress(float progress) {
            super.inProgress(progress);
        }

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            mLlHistoryAndHot.setVisibility(View.GONE);
            mResultFrameLayout.setVisibility(View.VISIBLE);
            mResultLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        }

        @Override
        public void onResponse(String response) {
            super.onResponse(response);
            // The string returned by ResponseParser.parseData is what parseList later passes to
            // JSON.parseArray; the parse itself runs in a ParserTask.
            String commonResponse = ResponseParser.parseData(response);
            executeParserTask(commonResponse, ROAD_SHOW);
        }

        @Override
        public void onError(Call call, Exception e) {
            super.onError(call, e);
            mResultLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onAfter() {
            super.onAfter();
        }
    };

    protected List<ProductionList> mProductionList;

    /**
     * Same steps as mRoadShowCallback, but the response is parsed as ProductionList beans. Both
     * requests switch to the results view and set the loading state in onBefore.
     */
    protected BaseActivity.ActivityNetworkCallback mProductionCallback = new BaseActivity.ActivityNetworkCallback() {
        @Override
        public void inProgress(float progress) {
            super.inProgress(progress);
        }

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            mLlHistoryAndHot.setVisibility(View.GONE);
            mResultFrameLayout.setVisibility(View.VISIBLE);
            mResultLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        }

        @Override
        public void onResponse(String response) {
            super.onResponse(response);
            String commonResponse = ResponseParser.parseData(response);
            executeParserTask(commonResponse, PRODUCTION);
        }

        @Override
        public void onError(Call call, Exception e) {
            super.onError(call, e);
            // Sets NETWORK_ERROR even when the other request has already filled the list.
            mResultLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onAfter() {
            super.onAfter();
        }
    };

    /**
     * parses search data
     */
    protected List<? extends BaseBean> parseList(String commonResponse, int type) {
        List<? extends BaseBean> list = null;
        try {
            if (type == ROAD_SHOW) {
                // Cleared first, so a parse that throws leaves null and the type still counts as
                // unparsed. A null result from parseArray becomes an empty list, marking the type
                // as parsed with no rows.
                mRoadShows = null;
                mRoadShows = JSON.parseArray(commonResponse, RoadShow.class);
                if (mRoadShows == null) {
                    mRoadShows = new ArrayList<>();
                }
                list = mRoadShows;
            } else {
                mProductionList = null;
                mProductionList = JSON.parseArray(commonResponse, ProductionList.class);
                if (mProductionList == null) {
                    mProductionList = new ArrayList<>();
                }
                list = mProductionList;
            }
        } catch (Exception e) {
            // do nothing
        }
        // Null when parseArray threw; the caller then treats it as an empty result.
        return list;
    }

    /**
     * Called once per parsed response, so after the second response the rows are rebuilt from both
     * lists rather than appended to.
     */
    protected void executeOnLoadDataSuccess(List<? extends BaseBean> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (list.size() > 0) {
            mLlHistoryAndHot.setVisibility(View.GONE);
            mResultFrameLayout.setVisibility(View.VISIBLE);
            // results of the requested search type are listed first
            if (mSearchType == ROAD_SHOW) {
                if (list.get(0) instanceof RoadShow) {
                    mDatas.clear();
                    // Non-null here, because list holds RoadShow beans and is therefore the list
                    // parseList just stored in mRoadShows.
                    mDatas.addAll(mRoadShows);
                    if (mProductionList != null) {
                        if (mProductionList.size() > 0) {
                            mDatas.addAll(mProductionList);
                        }
                    }
                } else {
                    mDatas.clear();
                    if (mRoadShows != null) {
                        if (mRoadShows.size() > 0) {
                            mDatas.addAll(mRoadShows);
                        }
                    }
                    // Non-null here, because a list whose first item is not a RoadShow can only be
                    // the one parseList stored in mProductionList.
                    mDatas.addAll(mProductionList);
                }
            } else {
                // Reached for PRODUCTION and for any other type value, including 0, so products
                // are listed first.
                if (list.get(0) instanceof ProductionList) {
                    mDatas.clear();
                    mDatas.addAll(mProductionList);
                    if (mRoadShows != null) {
                        if (mRoadShows.size() > 0) {
                            mDatas.addAll(mRoadShows);
                        }
                    }
                } else {
                    mDatas.clear();
                    if (mProductionList != null) {
                        if (mProductionList.size() > 0) {
                            mDatas.addAll(mProductionList);
                        }
                    }
                    mDatas.addAll(mRoadShows);
                }
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // The "no result" state (NODATA) is shown only once both lists have been parsed and both
            // are empty, with the rows of an earlier search cleared. While one request is still
            // pending, its list is null and the view is left unchanged.
            if (mRoadShows != null
                    && mRoadShows.size() == 0) {
                // Example: products return 3 rows, then road shows return none. This test fails,
                // so the 3 product rows stay on screen.
                if (mProductionList != null
                        && mProductionList.size() == 0) {
                    mResultLayout.setErrorType(EmptyLayout.NODATA);
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Replaces all hot-keyword tags with the server's list. A response whose success flag is not
     * true leaves the tags unchanged, and an org.json parse error is only printed.
     */
    private void getKeyword() {
        APIList.getKeywords(this, new ActivityNetworkCallback() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optBoolean("success")) {
                         List<String> objects = JSON.parseArray(jsonObject.optString("data"), String.class);
                        if (mTagContainer != null) {
                            mTagContainer.removeAllTags();
                            mTagContainer.setTags(objects);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_view;
    }

    /**
     * init views
     */
    @Override
    protected void initViews() {
        // The search box and the search button are looked up in the toolbar, not in the content
        // view.
        mSuperEditText = (SuperEditText) mToolbar.findViewById(R.id.id_et_search);
        mSearchBtn = (Button) mToolbar.findViewById(R.id.id_btn_search);
        mListViewHistory = (ListViewForScrollView) findViewById(R.id.id_list_view_history);
        mListView = (StickyListHeadersListView) findViewById(R.id.id_expend_listview);
        mLlHistoryAndHot = (LinearLayout) findViewById(R.id.id_ll_history_and_hot);
        mLlHot = (LinearLayout) findViewById(R.id.id_ll_hot);
        mTagContainer = (TagContainerLayout) findViewById(R.id.id_tag_container);
        mLlHistory = (LinearLayout) findViewById(R.id.id_ll_history);
        mClearBtn = (Button) findViewById(R.id.id_btn_clear_history);
        mResultFrameLayout = (FrameLayout) findViewById(R.id.id_fl_search_result);
        mResultLayout = (SearchResultLayout) findViewById(R.id.id_search_result_empty_view);
    }


    /**
     * Must run before any search, because mSearchType decides both the request order and the row
     * order.
     */
    protected void setSearchType() {
        Intent intent = getIntent();
        if (null != intent) {
            mSearchType = intent.getIntExtra("search_type", 0);
        }
    }

    /**
     * initialize
     */
    protected void init() {
        // The adapter receives mSearchHistory before the cache is read; ReadHistoryCacheTask later
        // passes the cached list to setHistory.
        mHistoryAdapter = new SearchHistoryAdapter(mContext, mSearchHistory);
        mListViewHistory.setAdapter(mHistoryAdapter);
        new ReadHistoryCacheTask(HISTORY).execute();

        mAdapter = new HomeListAdapter(mApplication, mContext, mDatas);
        mListView.setAreHeadersSticky(true);
        mListView.setAdapter(mAdapter);
        // mResultLayout is the list's empty view, so its loading, error and no-data states show
        // while the adapter has no rows.
        mListView.setEmptyView(mResultLayout);

    }

    @Override
    protected void initEvents() {
        mListViewHistory.setVisibility(View.VISIBLE);
        mListViewHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unlike the search button, this path calls sendRequestData directly, so the
                // chosen entry is not added or saved again.
                mSuperEditText.setText((String) mHistoryAdapter.getItem(position));
                sendRequestData();
            }
        });

        mSuperEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including setText from history and tag clicks, so mSearchKey
                // is current before those paths search.
                if (mSuperEditText != null) {
                    mSearchKey = StringUtils.valueOf(mSuperEditText.getText());
                }
                // Emptying the box returns to the history and hot panel. The results view becomes
                // INVISIBLE, which is the state onBackPressed checks against VISIBLE.
                if (TextUtils.isEmpty(mSearchKey)) {
                    mLlHistoryAndHot.setVisibility(View.VISIBLE);
                    new ReadHistoryCacheTask(HISTORY).execute();
                    mResultFrameLayout.setVisibility(View.INVISIBLE);
                }
            }
        });

        mSuperEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(mSearchKey)) {
                    execSearch();
                }
                // Returning false leaves the action unconsumed, so the default editor-action
                // handling still runs.
                return false;
            }
        });

        mTagContainer.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // setText updates mSearchKey through the text watcher, so execSearch both searches
                // for this tag and records it in the history.
                mSuperEditText.setText(text);
                execSearch();
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }
        });

        mResultLayout.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);
        mClearBtn.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSearchType();
        initViews();
        initEvents();
        init();
    }

    /**
     * Both lists are reset to null so the merge can tell which types have answered. Every search
     * sends both requests, with the requested type sent first.
     */
    protected void sendRequestData() {
        mRoadShows = null;
        mProductionList = null;
        JSONObject param = new JSONObject();
        try {
            param.put("keyword", mSearchKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mSearchType == ROAD_SHOW) {
            APIList.getRoadshowList(mCurrentPage,
                    getPageSize(),
                    param,
                    mContext,
                    mRoadShowCallback);
            APIList.getProducts(mCurrentPage,
                    getPageSize(),
                    param,
                    mContext,
                    mProductionCallback);
        } else {
            APIList.getProducts(mCurrentPage,
                    getPageSize(),
                    param,
                    mContext,
                    mProductionCallback);
            APIList.getRoadshowList(mCurrentPage,
                    getPageSize(),
                    param,
                    mContext,
                    mRoadShowCallback);
        }
    }

    /**
     * Integer.MAX_VALUE asks for every match on page 1. The method is protected, so subclasses may
     * override it.
     */
    protected int getPageSize() {
        return Integer.MAX_VALUE;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_btn_search:
                execSearch();
                break;
            case R.id.id_btn_clear_history:
                // Empties the list the adapter holds. The null save then removes the cache key and
                // hides the history panel.
                mHistoryAdapter.getHistory().clear();
                new SaveHistoryTask(HISTORY, null).execute();
                break;
            case R.id.id_page_error_layout:
                // Retries from the result layout, and only when there is a key to search.
                if (!TextUtils.isEmpty(mSearchKey)) {
                    sendRequestData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread via EventBus; the share and fill-info events go to the shared helper.
     */
    public void onEventMainThread(BaseEvent event) {
        mShareHelper.handleEvent(event);
    }

    public void onEventMainThread(final List<RoadShow> list) {
        // EventBus delivers any List here, the map navigations of a road-show page included.
        if (list.isEmpty() || list.get(0) instanceof RoadShow) {
            mShareHelper.showRoadShowList(list);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the hot tags are fetched again each time this screen returns to
        // the foreground.
        getKeyword();
        EventBus.getDefault().post(new DisableEvent(1));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back from the results view returns to the history and hot keywords and reloads the
        // history. Only when the results view is not visible does back leave the activity.
        if (mResultFrameLayout.getVisibility() == View.VISIBLE) {
            mLlHistoryAndHot.setVisibility(View.VISIBLE);
            new ReadHistoryCacheTask(HISTORY).execute();
            mResultFrameLayout.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    protected void onRefreshNetworkSuccess() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    protected boolean needShowEmptyNoData() {
        return true;
    }

}
