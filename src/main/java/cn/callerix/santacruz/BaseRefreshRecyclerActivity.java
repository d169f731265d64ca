/*
 * Base screen for a paged list that fills a RecyclerAdapter from a local cache or from the
 * network. requestData picks the source for the current page through isReadCacheData. A cache read
 * goes through ReadCacheTask. executeParserTask starts a ParseTask that parses a page off the main
 * thread, writes a copy to the cache and passes it to executeOnLoadDataSuccess. mCurrentPage is
 * shared state: onRefresh and onResume reset it to 1, onLoadMore raises it, and a failed later
 * page lowers it again. initViews must run before initEvents, which needs the recycler view.
 */
package cn.callerix.santacruz;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import cn.callerix.santacruz.cache.CacheHelper;
import cn.callerix.santacruz.util.AppSettings;
import cn.callerix.santacruz.util.StringUtils;
import cn.callerix.superrecyclerview.SuperRecyclerView;
import cn.callerix.superrecyclerview.adapter.RecyclerAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRefreshRecyclerActivity<T> extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, RecyclerAdapter.OnLoadMoreListener {

    /**
     * Also the default cache key prefix, so page keys built from it read like
     * BaseRefreshRecyclerFragment_1.
     */
    private static final String LOG_TAG = "BaseRefreshRecyclerFragment";
    public RecyclerAdapter mAdapter;
    public View mHeader;
    /**
     * 1-based page index. getCacheKey, the page-1 checks and the clearing of the adapter all read
     * it, so it must name the wanted page before requestData runs.
     */
    protected int mCurrentPage = 1;
    protected View mFloatView;
    protected RecyclerView.LayoutManager mLayoutManager;
    protected SuperRecyclerView mSuperRecyclerView;
    protected BaseActivity.ActivityNetworkCallback mCallback;
    protected View mStickyView;
    /**
     * Pending cache reads, kept so onDestroy can cancel them.
     */
    private List<AsyncTask<String, Void, List<T>>> mReadCacheAsyncTasks;
    private List<ParseTask> mParserTasks;

    public BaseRefreshRecyclerActivity() {
        this.mReadCacheAsyncTasks = new ArrayList<AsyncTask<String, Void, List<T>>>();
        this.mParserTasks = new ArrayList<ParseTask>();
        this.mCallback = new ActivityResponseCallback(this);
    }

    /**
     * Interrupts each unfinished ParseTask and empties the list. It is called from onDestroy, and
     * a cancelled AsyncTask does not run onPostExecute, so no parse result reaches a destroyed
     * screen.
     */
    private void cancelParserTask() {
        for (final ParseTask task : this.mParserTasks) {
            if (task != null && !task.isCancelled()) {
                task.cancel(true);
            }
        }
        this.mParserTasks.clear();
    }

    private void cancelReadCacheTask() {
        for (final AsyncTask<String, Void, List<T>> task : this.mReadCacheAsyncTasks) {
            if (task != null && !task.isCancelled()) {
                task.cancel(true);
            }
        }
        this.mReadCacheAsyncTasks.clear();
    }

    /**
     * Returns true when item is already in list. executeOnLoadDataSuccess drops such items, so a
     * page that overlaps the one before adds no duplicates.
     */
    abstract protected boolean compareTo(List<T> list, T item);

    /**
     * Refreshes the adapter only when loading a later page, or when this page has a cache entry.
     * An uncached page 1 leaves the view as it is. A later page that could not be had is stepped
     * back, so the next load-more asks for it again.
     */
    protected void executeOnLoadDataError(final String error) {
        if (mCurrentPage != 1 || CacheHelper.hasKey(getCacheKey())) {
            mAdapter.notifyDataSetChanged();
        }
        if (mCurrentPage != 1) {
            mCurrentPage--;
        }
    }

    /**
     * Null is treated as an empty page. Page 1 replaces the adapter contents, and later pages
     * append to them.
     */
    protected void executeOnLoadDataSuccess(List<T> data) {

        if (data == null) {
            data = new ArrayList<T>();
        }

        if (this.mCurrentPage == 1) {
            mAdapter.clear();
        }

        // Checks each new item against what the adapter already holds and removes it from data in
        // place. After a removal i is stepped back so the item that slid into slot i is checked as
        // well. For [a, b, c] with b a duplicate, i=1 removes b, then --i and ++i bring i back to
        // 1, and c is tested.
        for (int i = 0; i < data.size(); ++i) {
            if (this.compareTo(this.mAdapter.getAllData(), data.get(i))) {
                data.remove(i);
                --i;
            }
        }
        this.mAdapter.addAll(data);

        // onRefresh starts the spinner only for page 1, so only a page-1 load stops it here.
        if (this.mCurrentPage == 1) {
            mSuperRecyclerView.setRefreshing(false);
        }
    }

    /**
     * On page 1 the spinner stops and a cached copy of the page, if there is one, is shown in
     * place of the failed request. On every page the load-more footer is paused, and mCurrentPage
     * is not changed here.
     */
    protected void executeOnRequestFailed() {
        if (mCurrentPage == 1) {
            mSuperRecyclerView.setRefreshing(false);
            // 尝试读取缓存
            if (CacheHelper.hasKey(this.getCacheKey())) {
                this.readCacheData(this.getCacheKey());
            }
        }
        this.mAdapter.pauseMore();
    }

    /**
     * The ParseTask records the current page's key when it is created, so call this while
     * mCurrentPage still names the page the reply belongs to.
     */
    final void executeParserTask(final String cacheKey) {
        ParseTask parser = new ParseTask(cacheKey);
        this.mParserTasks.add(parser);
        parser.execute();
    }

    abstract protected RecyclerAdapter<T> getAdapter();

    /**
     * Age limit for onTimeRefresh: 3600 * 12 = 43200, in the unit that StringUtils.getTimeDiff
     * returns.
     */
    protected long getAutoRefreshTime() {
        return 3600 * 12L;
    }

    /**
     * One cache entry per page. For example, prefix BaseRefreshRecyclerFragment and page 3 give
     * BaseRefreshRecyclerFragment_3.
     */
    final String getCacheKey() {
        return getCacheKeyPrefix() + "_" + this.mCurrentPage;
    }

    protected String getCacheKeyPrefix() {
        return LOG_TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refresh_recyclerview;
    }

    protected abstract RecyclerView.LayoutManager getLayoutManager();

    @Override
    public int getMenuId() {
        return super.getMenuId();
    }

    protected int getPageSize() {
        return 16;
    }

    protected boolean hasEventBus() {
        return true;
    }

    protected void init() {
    }

    @Override
    protected void initEvents() {
        // The adapter and the layout manager come from the subclass. The adapter must be set
        // before initFooterView, which configures it.
        mAdapter = getAdapter();
        mSuperRecyclerView.setAdapter(mAdapter);

        mLayoutManager = getLayoutManager();
        mSuperRecyclerView.setLayoutManager(mLayoutManager);

        mSuperRecyclerView.setRefreshingColorResource(R.color.callerix_red);
        initHeader();
        initFooterView();
        mSuperRecyclerView.setRefreshListener(this);
        mSuperRecyclerView.setOnScrollListener(new ActivityScrollListener(this));
    }

    /**
     * Registers this screen as the load-more listener, sets the more, no-more, error and no-data
     * footer layouts, and then resets the footer.
     */
    protected void initFooterView() {
        mAdapter.setMore(R.layout.view_more, this);
        mAdapter.setNoMore(R.layout.view_nomore);
        mAdapter.setError(R.layout.view_error);
        mAdapter.setNoData(R.layout.view_no_data);
        mAdapter.resetFooter();
    }

    protected void initHeader() {
    }

    @Override
    protected void initViews() {
        mSuperRecyclerView = (SuperRecyclerView) findViewById(R.id.recycler_view);
    }

    /**
     * Prefers the cache in three cases: there is no network; page 1 has a cache entry and this is
     * not an explicit refresh; or a later page has an entry that isStale reports as fresh.
     * Example: a pull-to-refresh on page 1 with a network passes refresh=true, so the second case
     * fails and the request goes out.
     */
    protected boolean isReadCacheData(final boolean refresh) {
        final String cacheKey = this.getCacheKey();

        return !AppSettings.isNetworkAvailable() // 当前网络不可用，可以读取缓存
                || (CacheHelper.hasKey(cacheKey) && !refresh && this.mCurrentPage == 1) // 缓存存在并且当前是第一页，可以使用缓存
                || (this.mCurrentPage != 1 && CacheHelper.hasKey(cacheKey) && !CacheHelper
                .isStale(cacheKey)); // 缓存存在并且没有过期也可以使用缓存
    }

    protected boolean needAutoRefresh() {
        return true;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews finds the recycler view that initEvents wires up, so this order is needed.
        // init is the subclass hook and runs last.
        initViews();
        initEvents();
        init();
    }

    @Override
    public void onDestroy() {

        // 取消读取缓存任务
        this.cancelReadCacheTask();
        // 取消解析任务
        this.cancelParserTask();

        // 取消订阅事件
        if (hasEventBus()) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    @Override
    public void onLoadMore() {

        // 当前网络不可用
        if (AppSettings.getNetworkType() == AppSettings.NETWORK_NONE) {
            // With no network the footer is paused and mCurrentPage stays as it is, so the next
            // load-more asks for the same page.
            this.mAdapter.pauseMore();
            return;
        }

        // 加载
        this.mCurrentPage++;
        // The page is raised first so that requestData and getCacheKey work on the new page.
        this.requestData(false);
    }

    @Override
    public boolean onMenuItemClick(final MenuItem _menuItem) {

        switch (_menuItem.getItemId()) {

            default:
                break;
        }

        return super.onMenuItemClick(_menuItem);
    }

    @Override
    public void onRefresh() {

        // Starting again from page 1 with refresh=true skips the page-1 cache case, so the cache
        // is read only if the network is down.
        mCurrentPage = 1;
        this.mSuperRecyclerView.setRefreshing(true);

        requestData(true);
    }

    @Override
    public void onResume() {

        super.onResume();

        // Runs a full refresh with the spinner when onTimeRefresh finds the current page's stored
        // time too old or at zero difference. Otherwise it makes a quiet page-1 load that may come
        // from the cache.
        if (this.onTimeRefresh()) {
            this.onRefresh();
        } else {
            this.mCurrentPage = 1;
            this.requestData(false);
        }
    }

    protected boolean onTimeRefresh() {
        // Takes the time stored in AppContext under this page's cache key and measures it against
        // now. A difference above getAutoRefreshTime triggers a refresh if needAutoRefresh allows
        // it, and a difference of exactly 0 always triggers one.
        final long count = StringUtils.getTimeDiff(AppContext.getProperty(this.getCacheKey()),
                StringUtils.getCurrentTime());

        return (this.needAutoRefresh() && (count > this.getAutoRefreshTime()))
                || count == 0;
    }

    /**
     * Subclass hook that ParseTask runs on a background thread. A thrown exception makes the task
     * fall back to the cache.
     */
    protected List<T> parseList(final String cacheKey) {
        return null;
    }

    /**
     * Fallback source for ReadCacheTask when CacheHelper has no list for the key. It runs on a
     * background thread, and returning null leads to executeOnLoadDataError.
     */
    protected List<T> readList(final String cacheKey) {
        return null;
    }

    public void requestData(final boolean refresh) {
        final String cacheKey = this.getCacheKey();

        if (this.isReadCacheData(refresh)) {
            this.readCacheData(cacheKey);
        } else {
            sendRequestData();
        }
    }

    /**
     * Subclass hook for the network request, called when isReadCacheData returns false.
     */
    protected void sendRequestData() {
    }

    class ParseTask extends AsyncTask<Void, Void, List<T>> {

        private String cacheKey;
        private boolean failed;
        private List<T> parsedData;
        // The page this reply belongs to, even if the page has changed by the time it is parsed.
        private final String pageCacheKey = getCacheKey();

        public ParseTask(final String cacheKey) {
            this.cacheKey = cacheKey;
        }

        @Override
        protected List<T> doInBackground(final Void... params) {
            // A throw leaves parsedData null and sets failed, which onPostExecute then reads on
            // the main thread.
            try {
                this.parsedData = parseList(this.cacheKey);
            } catch (final Exception e) {
                e.printStackTrace();
                this.failed = true;
            }

            return this.parsedData;
        }

        @Override
        protected void onPostExecute(final List<T> result) {
            super.onPostExecute(result);

            if (this.failed) {
                // 读取本地缓存
                readCacheData(getCacheKey());
            }
            // 更新数据缓存
            else {
                // The cache gets a copy because executeOnLoadDataSuccess then removes duplicates
                // from result in place. A null or empty result is not cached.
                if (result != null && result.size() > 0) {
                    new WriteCacheTask(pageCacheKey, new ArrayList<T>(result)).execute();
                }
                // 更新
                executeOnLoadDataSuccess(result);
            }
        }
    }

    private class ReadCacheTask extends AsyncTask<String, Void, List<T>> {

        private final String cacheKey;

        private ReadCacheTask(final String cacheKey) {
            this.cacheKey = cacheKey;
        }

        @Override
        protected List<T> doInBackground(final String... params) {

            final List<T> cacheList = (List<T>) CacheHelper.loadList(cacheKey);

            return cacheList == null ? readList(cacheKey) : cacheList;
        }

        @Override
        protected void onPostExecute(final List<T> result) {
            super.onPostExecute(result);

            // A null from both the cache and readList counts as an error, and on a later page the
            // error steps mCurrentPage back.
            if (result != null) {
                executeOnLoadDataSuccess(result);
            } else {
                executeOnLoadDataError(null);
            }
        }
    }

    private class WriteCacheTask extends AsyncTask<Void, Void, Void> {

        private final String cacheKey;

        private final List<T> items;

        private WriteCacheTask(final String cacheKey, final List<T> items) {
            this.cacheKey = cacheKey;
            this.items = items;
        }

        @Override
        protected Void doInBackground(final Void... params) {

            // 缓存对象数组
            CacheHelper.saveArray(this.cacheKey, this.items.toArray());

            return null;
        }
    }

    /**
     * The task is kept in mReadCacheAsyncTasks so onDestroy can cancel it.
     */
    final void readCacheData(final String cacheKey) {
        this.mReadCacheAsyncTasks.add(new ReadCacheTask(cacheKey)
                .execute(cacheKey));
    }
}
