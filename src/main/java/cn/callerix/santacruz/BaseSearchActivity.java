/*
 * Base search screen that runs searchData off the main thread and shows the outcome. startSearch
 * launches a SearchTask, and its result goes to showResults on the main thread. showResults uses
 * the result only to choose between the empty layout and the content, and to decide which list
 * leads. The rows themselves come from mRoadShows and mProductions, which the subclass fills, and
 * they are merged into mResults for mResultAdapter.
 */
package cn.callerix.santacruz;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.callerix.santacruz.adapter.HomeListAdapter;
import cn.callerix.santacruz.bean.BaseBean;
import cn.callerix.santacruz.bean.ProductionList;
import cn.callerix.santacruz.bean.RoadShow;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSearchActivity extends BaseActivity {

    protected LinearLayout mEmptyLayout;
    protected FrameLayout mContentLayout;
    protected HomeListAdapter mResultAdapter;
    protected List<BaseBean> mResults;
    protected List<String> mHistory;
    protected BaseActivity.ActivityNetworkCallback mResultCallback;
    protected BaseActivity.ActivityNetworkCallback mStatusCallback;
    /**
     * Decides result order in showResults: with 1 road shows come first, and with any other value
     * productions come first.
     */
    protected int mSearchType;
    protected SearchTask mSearchTask;
    protected List<RoadShow> mRoadShows;
    protected List<ProductionList> mProductions;

    public BaseSearchActivity() {
        this.mSearchType = 0;
        this.mResults = new ArrayList<BaseBean>();
        this.mHistory = new ArrayList<String>();
        this.mResultCallback = new SearchCallback(this);
        this.mStatusCallback = new SearchStatusCallback(this);
    }

    /**
     * Each call replaces mSearchTask with a new task for key and type.
     */
    final void startSearch(final String key, final int type) {
        this.mSearchTask = new SearchTask(key, type);
        this.mSearchTask.execute();
    }

    /**
     * Subclass hook run on a background thread. Null or a thrown exception shows the empty layout.
     */
    protected List<? extends BaseBean> searchData(final String key, final int type) {
        return null;
    }

    protected void showResults(List<? extends BaseBean> items) {

        if (items == null) {
            items = new ArrayList<BaseBean>();
        }

        // An empty or null result hides the content and leaves mResults untouched.
        if (items.size() > 0) {
            mEmptyLayout.setVisibility(View.GONE);
            mContentLayout.setVisibility(View.VISIBLE);
        } else {
            // No match: the empty layout takes the place of the previous results.
            mEmptyLayout.setVisibility(View.VISIBLE);
            mContentLayout.setVisibility(View.GONE);
            return;
        }

        // For type 1 road shows always precede productions. The first item's class only picks
        // which list is added without a null check, so the list of that item's type must be set.
        // Example: items of ProductionList with 2 road shows and 3 productions give 2 road shows,
        // then 3 productions.
        if (mSearchType == 1) {
            if (items.get(0) instanceof RoadShow) {
                mResults.clear();
                mResults.addAll(mRoadShows);
                if (mProductions != null && mProductions.size() > 0) {
                    mResults.addAll(mProductions);
                }
            } else {
                mResults.clear();
                if (mRoadShows != null && mRoadShows.size() > 0) {
                    mResults.addAll(mRoadShows);
                }
                mResults.addAll(mProductions);
            }
        } else {
            // For other types productions precede road shows, and the list matching the first
            // item's class is added without a null check.
            if (items.get(0) instanceof ProductionList) {
                mResults.clear();
                mResults.addAll(mProductions);
                if (mRoadShows != null && mRoadShows.size() > 0) {
                    mResults.addAll(mRoadShows);
                }
            } else {
                mResults.clear();
                if (mProductions != null && mProductions.size() > 0) {
                    mResults.addAll(mProductions);
                }
                mResults.addAll(mRoadShows);
            }
        }
        mResultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    class SearchTask extends AsyncTask<Void, Void, List<? extends BaseBean>> {

        private String key;
        private int type;
        private List<? extends BaseBean> results;

        public SearchTask(final String key, final int type) {
            this.key = key;
            this.type = type;
        }

        @Override
        protected List<? extends BaseBean> doInBackground(final Void... params) {

            try {
                // Exceptions are only printed, so results stays null and showResults shows the
                // empty layout.
                this.results = searchData(this.key, this.type);
            } catch (final Exception e) {
                e.printStackTrace();
            }

            return this.results;
        }

        @Override
        protected void onPostExecute(final List<? extends BaseBean> result) {
            super.onPostExecute(result);
            showResults(result);
        }
    }
}
