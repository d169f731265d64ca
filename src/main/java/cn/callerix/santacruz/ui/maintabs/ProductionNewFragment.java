/*
 * Shows a paged list of products under a header view with server-driven buttons and a search bar
 * that sticks to the top once the header scrolls away. Pages come from APIList.getProducts using
 * the current page and the page size, are parsed into ProductionList items, and are de-duplicated
 * by id. The header's buttons are fetched for menu type 2 on every resume and on each type-2
 * UpdateButtonEvent. A successful fetch is applied and then cached under "menu_type_2", and a
 * failed request falls back to that cache. mHeaderView and mFloatView are created in initViews and
 * used by initHeader, initEvents and the callbacks, so initViews has to run first.
 */
package cn.callerix.santacruz.ui.maintabs;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.callerix.okhttp.callback.StringCallback;
import cn.callerix.santacruz.BaseRefreshRecyclerFragment;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.api.APIList;
import cn.callerix.santacruz.adapter2.ProductionAdapter;
import cn.callerix.santacruz.bean.DynamicButton;
import cn.callerix.santacruz.bean.ProductionList;
import cn.callerix.santacruz.cache.CacheHelper;
import cn.callerix.santacruz.util.AppSettings;
import cn.callerix.santacruz.util.ResponseParser;
import cn.callerix.santacruz.event.UpdateButtonEvent;
import cn.callerix.santacruz.ui.activity.CommonSearchActivity;
import cn.callerix.santacruz.ui.view.ProductionHeaderLayout;
import cn.callerix.santacruz.ui.view.SearchButtonLayout;
import cn.callerix.superrecyclerview.adapter.RecyclerAdapter;

import com.alibaba.fastjson.JSON;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductionNewFragment extends BaseRefreshRecyclerFragment<ProductionList> implements View.OnClickListener {

    private static final String LOG_TAG = "ProductionNewFragment";
    ProductionHeaderLayout mHeaderView;

    /**
     * Returns true when any item already in the list has the same id as the candidate. Other
     * fields are ignored. A null candidate or an empty list gives false.
     */
    @Override
    protected boolean compareTo(List<ProductionList> list, ProductionList productionList) {
        int index = list.size();

        //只判断id
        if (productionList != null) {
            for (int i = 0; i < index; i++) {
                if (list.get(i).getId() == productionList.getId()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected RecyclerAdapter<ProductionList> getAdapter() {
        return new ProductionAdapter(getActivity());
    }

    /**
     * Gives 60 when AppSettings reports user type 1 and 600 for any other type, so that user type
     * refreshes ten times as often.
     */
    @Override
    protected long getAutoRefreshTime() {
        return (AppSettings.getUserType()==1?1:10)*60;
    }

    @Override
    protected String getCacheKeyPrefix() {
        return LOG_TAG;
    }

    /**
     * Asks the server for the type-2 buttons. On a transport error, the last cached list is loaded
     * off the main thread instead. A body that is not valid JSON leaves both the header and the
     * cache as they were, and so does an array that fails to parse, because that exception is
     * swallowed.
     */
    public void getDynamicButton(){
        APIList.getDynamicButtons(2,this,new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                new ReadButtonCacheTask().execute();
            }

            @Override
            public void onResponse(String response) {
                JSONObject result = null;
                try {
                    result = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (result != null) {
                    String list = ResponseParser.parseData(response);

                    try{
                        List<DynamicButton> buttons = JSON.parseArray(list, DynamicButton.class);
                        // The header is updated before the cache write starts, so the screen never
                        // waits on disk.
                        mHeaderView.setDynamicButtons(buttons);
                        // If buttons is null, the save task deletes the cached entry instead of
                        // storing one.
                        new SaveDynamicButtonTask(buttons).execute();
                    } catch (Exception e) {

                    }

                }
            }
        });
    }

    /**
     * Reads the cached button list on a background thread. Any load or cast failure yields null.
     */
    class ReadButtonCacheTask extends AsyncTask<String, Void, List<DynamicButton>> {
        @Override
        protected List<DynamicButton> doInBackground(String... params) {
            List<DynamicButton> buttons = null;
            try {
                buttons = (List<DynamicButton>) CacheHelper.loadList("menu_type_2");
            } catch (Exception e) {

            }

            return buttons;
        }

        @Override
        protected void onPostExecute(List<DynamicButton> buttons) {
            super.onPostExecute(buttons);
            // A null or empty cache leaves the buttons already shown in place rather than clearing
            // them.
            if (buttons != null && buttons.size() != 0) {
                mHeaderView.setDynamicButtons(buttons);
            }
        }
    }

    /**
     * Writes or removes the "menu_type_2" cache entry away from the main thread and does nothing
     * on completion.
     */
    class SaveDynamicButtonTask extends AsyncTask<Void, Void, Void> {
        private final List<DynamicButton> buttons;

        SaveDynamicButtonTask(List<DynamicButton> buttons) {
            this.buttons = buttons;
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (buttons == null) {
                CacheHelper.removeKey("menu_type_2");
            } else {
                CacheHelper.saveArray("menu_type_2", buttons.toArray());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refresh_production;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager(){
        return new LinearLayoutManager(getActivity());
    }

    /**
     * The header and the floating search bar share this fragment as their click listener, so their
     * clicks end up in onClick.
     */
    @Override
    protected void initEvents() {
        super.initEvents();
        mHeaderView.setOnClickListener(this);
        mFloatView.setOnClickListener(this);
        mHeaderView.init();
        mHeaderView.startTurning(3000);

    }


    @Override
    protected void initHeader() {
        // The first header row is the ProductionHeaderLayout. It is also stored in mHeader, and
        // the scroll listener below tests for it.
        mAdapter.addHeader(new RecyclerAdapter.HeaderCallback() {
            @Override
            public void onBindView(View view) {

            }

            @Override
            public View onCreateView(ViewGroup parent) {
                mHeaderView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                mHeader = mHeaderView;
                return mHeaderView;
            }
        });

        // The second header row is the search button layout created in initViews.
        mAdapter.addHeader(new RecyclerAdapter.HeaderCallback() {
            @Override
            public void onBindView(View view) {

            }

            @Override
            public View onCreateView(ViewGroup parent) {
                mFloatView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                return mFloatView;
            }
        });

        // The sticky view shares onClick with the other search entry points, so it opens the same
        // search screen.
        mSuperRecyclerView.getStickyView().setOnClickListener(this);
        mSuperRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mHeaderView != null) {
                    // Only the topmost attached child is checked. While the product header is
                    // still that child, the sticky bar stays hidden. Once any other row is on top,
                    // the bar is shown.
                    View view = recyclerView.getChildAt(0);
                    // the sticky search bar is only needed once the header has scrolled away
                    if (view instanceof ProductionHeaderLayout) {
                        mSuperRecyclerView.hideStickyView();

                    } else {
                        mSuperRecyclerView.showStickyView();
                    }
                }
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        mHeaderView = new ProductionHeaderLayout(mContext);
        mFloatView = new SearchButtonLayout(mContext, SearchButtonLayout.LAYOUT_MARGIN, SearchButtonLayout.PRODUCTION);
    }

    /**
     * The search button and both parts of the common search bar open CommonSearchActivity with the
     * PRODUCTION search type. Clicks on any other id are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_btn_search:
            case R.id.id_rl_common_search_bar:
            case R.id.id_btn_search_common_search_bar:
                Intent intent = new Intent(this.getActivity(), CommonSearchActivity.class);
                intent.putExtra("search_type", CommonSearchActivity.PRODUCTION);
                startActivity(intent);
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    protected List<ProductionList> parseList(String response) {
        return JSON.parseArray(response, ProductionList.class);
    }

    @Override
    protected List<ProductionList> readList(String Key) {
        return super.readList(Key);
    }

    @Override
    protected void sendRequestData() {
        APIList.getProducts(mCurrentPage, getPageSize(), null, ProductionNewFragment.this, mCallback);
    }

    /**
     * Only type 2 triggers a refetch, matching the menu type requested in getDynamicButton and the
     * "menu_type_2" cache key.
     */
    public void onEventMainThread(UpdateButtonEvent event){
        if(event.getType() == 2)
            getDynamicButton();
    }

    @Override
    public void onResume() {
        // Buttons are refetched on every resume, so changes on the server show up when the user
        // returns to this tab.
        getDynamicButton();
        super.onResume();

    }
}
