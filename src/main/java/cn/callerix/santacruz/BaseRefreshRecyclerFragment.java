/*
 * Fragment counterpart of the paged refresh list. It loads each page from a local cache or from
 * the network and fills a RecyclerAdapter. requestData decides the source for the current page
 * through isReadCacheData. executeParserTask parses a reply in a ParseTask, which caches a copy
 * and hands the list to executeOnLoadDataSuccess. ReadCacheTask feeds cached pages into the same
 * success or error handlers. The fragment subscribes to EventBus in onCreate and unsubscribes in
 * onDestroy, which also cancels its pending tasks and the HTTP requests tagged with it.
 * mCurrentPage is shared by all of these and is reset, raised or stepped back as pages load.
 */
package cn.callerix.santacruz;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.callerix.okhttp.OkHttpUtils;
import cn.callerix.santacruz.cache.CacheHelper;
import cn.callerix.santacruz.util.AppSettings;
import cn.callerix.santacruz.util.StringUtils;
import cn.callerix.superrecyclerview.SuperRecyclerView;
import cn.callerix.superrecyclerview.adapter.RecyclerAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

abstract public class BaseRefreshRecyclerFragment<T> extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, RecyclerAdapter.OnLoadMoreListener {

    private static final String LOG_TAG = "BaseRefreshRecyclerFragment";
    public RecyclerAdapter mAdapter;
    public View mHeader;
    /**
     * 1-based page index, read by getCacheKey and by every page-1 branch. It is public, so outside
     * code can move it as well.
     */
    public int mCurrentPage = 1;
    public View mFloatView;
    public SuperRecyclerView mSuperRecyclerView;
    protected RecyclerView.LayoutManager mLayoutManager;
    protected View mStickyView;
    protected BaseFragment.FragmentNetworkCallback mCallback;
    /**
     * Pending cache reads, cancelled together in onDestroy.
     */
    private List<AsyncTask<String, Void, List<T>>> mReadCacheAsyncTasks;
    private List<ParseTask> mParserTasks;

    public BaseRefreshRecyclerFragment() {
        this.mReadCacheAsyncTasks = new ArrayList<AsyncTask<String, Void, List<T>>>();
        this.mParserTasks = new ArrayList<ParseTask>();
        this.mCallback = new FragmentResponseCallback(this);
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
     * Interrupts each unfinished ParseTask and empties the list. A cancelled AsyncTask skips
     * onPostExecute, so no parse result reaches the fragment after this.
     */
    protected void cancelParserTask() {
        for (final ParseTask task : this.mParserTasks) {
            if (task != null && !task.isCancelled()) {
                task.cancel(true);
            }
        }
        this.mParserTasks.clear();
    }

    /**
     * Returns true when item already appears in list. Such items are dropped before a page is
     * added to the adapter.
     */
    abstract protected boolean compareTo(List<T> list, T item);

    /**
     * Refreshes the adapter only for a later page, or when this page has a cache entry. A later
     * page that could not be had is stepped back, so the next load-more asks for it again.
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
     * Null becomes an empty page. Page 1 replaces the adapter contents, and later pages are
     * appended.
     */
    protected void executeOnLoadDataSuccess(List<T> data) {

        if (data == null) {
            data = new ArrayList<T>();
        }

        if (this.mCurrentPage == 1) {
            mAdapter.clear();
        }

        // Removes from data, in place, every item the adapter already holds. After a removal i
        // steps back one so the next item, now at slot i, is not skipped. For [x, y, z] with x
        // already shown, i=0 removes x, i becomes -1 and then 0, and y is tested next.
        for (int i = 0; i < data.size(); ++i) {
            if (this.compareTo(this.mAdapter.getAllData(), data.get(i))) {
                data.remove(i);
                --i;
            }
        }

        // The spinner is stopped before the items are added, and only for page 1, the only page
        // onRefresh starts it for.
        if (this.mCurrentPage == 1) {
            mSuperRecyclerView.setRefreshing(false);
        }

        this.mAdapter.addAll(data);
    }

    /**
     * Page 1 stops the spinner and shows the cached page if one exists. Every page pauses the
     * load-more footer and keeps mCurrentPage as it is.
     */
    public void executeOnRequestFailed() {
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
     * ParseTask stores the current page's key when it is created, so mCurrentPage must still name
     * the reply's page at this call.
     */
    public void executeParserTask(final String cacheKey) {
        ParseTask parser = new ParseTask(cacheKey);
        this.mParserTasks.add(parser);
        parser.execute();
    }

    abstract protected RecyclerAdapter<T> getAdapter();

    protected long getAutoRefreshTime() {
        // onTimeRefresh refreshes once the stored time is more than 60 units old, in the unit
        // StringUtils.getTimeDiff returns.
        return 60L;
    }

    /**
     * One entry per page. For example, the default prefix and page 2 give
     * BaseRefreshRecyclerFragment_2.
     */
    public String getCacheKey() {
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

    protected int getPageSize() {
        return 16;
    }

    protected boolean hasEventBus() {
        return true;
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initEvents() {
        // The adapter must exist before initFooterView configures it. The layout manager and the
        // scroll listener also come from here.
        mAdapter = getAdapter();
        mSuperRecyclerView.setAdapter(mAdapter);

        mLayoutManager = getLayoutManager();
        mSuperRecyclerView.setLayoutManager(mLayoutManager);

        mSuperRecyclerView.setRefreshingColorResource(R.color.callerix_red);
        initFooterView();
        mSuperRecyclerView.setRefreshListener(this);
        mSuperRecyclerView.setOnScrollListener(new FragmentScrollListener(this));
    }

    /**
     * Registers this fragment for load-more and sets the padded more, no-more, error and no-data
     * footer layouts.
     */
    protected void initFooterView() {
        mAdapter.setMore(R.layout.view_more_padding, this);
        mAdapter.setNoMore(R.layout.view_nomore_padding);
        mAdapter.setError(R.layout.view_error_padding);
        mAdapter.setNoData(R.layout.view_no_data_padding);
    }

    protected void initHeader() {
    }

    @Override
    protected void initViews() {
        // The sticky view is taken from the recycler view right after it is found.
        mSuperRecyclerView = (SuperRecyclerView) findViewById(R.id.recycler_view);
        mStickyView = mSuperRecyclerView.getStickyView();
    }

    /**
     * Prefers the cache when there is no network, or when page 1 is cached and refresh is false,
     * or when a later page has a cache entry that isStale reports as fresh. Example: onLoadMore to
     * page 2 with a stale entry fails all three cases and sends a network request.
     */
    protected boolean isReadCacheData(final boolean refresh) {
        final String cacheKey = this.getCacheKey();

        return !AppSettings.isNetworkAvailable() // 当前网络不可用，可以读取缓存
                || (CacheHelper.hasKey(cacheKey) && !refresh && this.mCurrentPage == 1) // 缓存存在并且当前是第一页，可以使用缓存
                || (this.mCurrentPage != 1 && CacheHelper.hasKey(cacheKey) && !CacheHelper
                .isStale(cacheKey)); // 缓存存在并且没有过期也可以使用缓存
    }

    public boolean needAutoRefresh() {
        return true;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 订阅事件
        if (hasEventBus()) {
            // Subscription matches the unregister in onDestroy, and both are gated by the same
            // hasEventBus.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // The layout from getLayoutId is inflated into mView before the base onCreateView runs.
        // initHeader follows, and that same mView is returned.
        mView = inflater.inflate(getLayoutId(), container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        initHeader();
        return mView;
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

        // 取消当前任务
        OkHttpUtils.getInstance().cancelTag(this);

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    /**
     * Loads page 1 without the refresh flag, so a cached page 1 is shown instead of a network
     * request.
     */
    protected void onLoadCache() {
        this.mCurrentPage = 1;
        this.requestData(false);
    }

    @Override
    public void onLoadMore() {

        // 当前网络不可用
        if (AppSettings.getNetworkType() == AppSettings.NETWORK_NONE) {
            // With no network the footer is paused and the page index is left unchanged, so the
            // next attempt asks for the same page.
            this.mAdapter.pauseMore();
            return;
        }

        // 加载
        this.mCurrentPage++;
        // The page is raised before requestData so the cache key and request refer to the new
        // page.
        this.requestData(false);
    }

    @Override
    public void onRefresh() {
        // With no network nothing is requested and the page index is kept. Only the load-more
        // footer is paused.
        if (AppSettings.getNetworkType() == AppSettings.NETWORK_NONE) {
            this.mAdapter.pauseMore();
        } else {
            // Page 1 with refresh=true skips the page-1 cache case, so a network request goes out.
            mCurrentPage = 1;
            this.mSuperRecyclerView.setRefreshing(true);
            requestData(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the data is old or at zero difference, the spinner is shown through the
        // two-argument setRefreshing instead of calling onRefresh. Otherwise page 1 loads, from
        // the cache when it has one.
        if (this.onTimeRefresh()) {
            this.mSuperRecyclerView.setRefreshing(true, true);
        } else {
            onLoadCache();
        }
    }

    protected boolean onTimeRefresh() {
        // Compares the time stored in AppContext under this page's key with now. A difference
        // above getAutoRefreshTime refreshes when needAutoRefresh allows it, and a difference of
        // exactly 0 always does.
        final long count = StringUtils.getTimeDiff(AppContext.getProperty(this.getCacheKey()),
                StringUtils.getCurrentTime());

        return (this.needAutoRefresh() && (count > this.getAutoRefreshTime()))
                || count == 0;
    }

    /**
     * Subclass hook run on a background thread by ParseTask. A thrown exception switches the task
     * to reading the cache.
     */
    protected List<T> parseList(final String cacheKey) {
        return null;
    }

    /**
     * Keeps the started task so onDestroy can cancel it.
     */
    public void readCacheData(final String cacheKey) {
        this.mReadCacheAsyncTasks.add(new ReadCacheTask(cacheKey)
                .execute(cacheKey));
    }

    /**
     * Subclass hook for reading a page by key.
     */
    protected List<T> readList(final String cacheKey) {
        return null;
    }

    public void requestData(final boolean refresh) {
        final String cacheKey = this.getCacheKey();

        if (this.isReadCacheData(refresh)) {
            this.readCacheData(cacheKey);
        } else {
            // Subclass hook that performs the network request when the cache is not used.
            sendRequestData();
        }
    }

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
            // On a throw parsedData stays null and failed is set for onPostExecute to read on the
            // main thread.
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
                // The write gets a copy because executeOnLoadDataSuccess removes duplicates from
                // result in place. A null or empty page is not written.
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

            // Only CacheHelper is read here, with no readList fallback, so a missing entry yields
            // null.
            final List<T> cacheList = (List<T>) CacheHelper.loadList(cacheKey);

            return cacheList;
        }

        @Override
        protected void onPostExecute(final List<T> result) {
            super.onPostExecute(result);

            // Null goes to executeOnLoadDataError, which steps a later page back so it is asked
            // for again.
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
}
