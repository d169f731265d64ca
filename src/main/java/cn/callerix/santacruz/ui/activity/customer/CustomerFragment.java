/*
 * Shows a paged, two-column grid of customers for one tag and caches each page through the base
 * refresh fragment. sendRequestData sends the page number, page size and optional search text to
 * the customer-list API, and mCallback handles the reply. A good reply posts the customer count on
 * the event bus and hands the "customers" data to the parser task. A failed reply falls back to
 * the cached copy. Remark edits start from a ShowRichDialogEvent and go through the dialog and the
 * set-remark API. The updated Customer is then posted on the event bus, and a background task
 * marks the changed page's cache entry as modified.
 */
package cn.callerix.santacruz.ui.activity.customer;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import cn.callerix.common.log.CLog;
import cn.callerix.okhttp.OkHttpUtils;
import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.BaseFragment;
import cn.callerix.santacruz.BaseRefreshRecyclerFragment;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.adapter2.CustomerAdapter;
import cn.callerix.santacruz.api.APIList;
import cn.callerix.santacruz.dialog.EditRemarkDialog;
import cn.callerix.santacruz.bean.Customer;
import cn.callerix.santacruz.cache.CacheHelper;
import cn.callerix.santacruz.util.ResponseParser;
import cn.callerix.santacruz.util.StringUtils;
import cn.callerix.santacruz.event.CustomerNumEvent;
import cn.callerix.santacruz.event.SearchEvent;
import cn.callerix.santacruz.event.ShowRichDialogEvent;
import cn.callerix.superrecyclerview.adapter.RecyclerAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import de.greenrobot.event.EventBus;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerFragment extends BaseRefreshRecyclerFragment<Customer> {
    private static final String LOG_TAG = "CustomerFragment";

    /**
     * Tag id read from the arguments. It is used in the API call and in the cache key prefix, and
     * it may hold the literal text "null".
     */
    String mTag;
    private String mTitle;
    private String mSearchKey;

    /**
     * Callback for the list request only; remark updates use their own callback in
     * setProxyRemarkName.
     */
    protected FragmentNetworkCallback mCallback = new FragmentNetworkCallback() {
        @Override
        public void onBefore(Request request) {

        }

        @Override
        public void onAfter() {

        }

        @Override
        public void onError(Call call, Exception e) {
            super.onError(call, e);
            // Guarded by isAdded so a failure that arrives after the fragment has detached reads
            // no cache into it; the request is still reported as failed either way.
            if (isAdded()) {
                readCacheData(getCacheKey());
            }
            executeOnRequestFailed();
        }

        @Override
        public void onResponse(String response) {
            super.onResponse(response);
            JSONObject json = null;
            // If the body is not valid JSON, json stays null and the else branch below reports the
            // request as failed.
            try {
                json = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
                CLog.e(getCacheKeyPrefix(), e);
            }
            if (json != null && json.optBoolean("success")) {
                // The raw object is used only to check the success flag; the fields read below
                // come from the ResponseParser result.
                json = ResponseParser.parse(response);
                // The refresh time is recorded only for page 1 and only when auto-refresh is on,
                // so loading later pages does not reset it.
                if (mCurrentPage == 1 && needAutoRefresh()) {
                    AppContext.setRefreshTime(getCacheKey(), StringUtils.getCurrentTime());
                }
                int num = json.optInt("customers_length");
                // Tag index is shifted by one; 0 when no tag is set
                int tag = 0;
                // For example, mTag "3" gives tag 4, while a missing tag or the text "null" keeps
                // 0; a tag that is not a number makes Integer.valueOf throw.
                if (mTag != null && !mTag.equals("null")) {
                    tag = Integer.valueOf(mTag);
                    tag++;
                }
                EventBus.getDefault().post(new CustomerNumEvent(tag, num));

                // The customers value is passed on as a string, still in the keyed-object form
                // that parseList expects.
                executeParserTask(json.optString("customers"));
            } else {
                executeOnRequestFailed();
            }
        }

        @Override
        public String parseNetworkResponse(Response response) throws IOException {
            return super.parseNetworkResponse(response);
        }
    };

    EditRemarkDialog mEditRemarkDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refresh_customer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initFooterView() {
        mAdapter.setMore(R.layout.view_more, this);
        mAdapter.setNoMore(R.layout.view_nomore);
        mAdapter.setError(R.layout.view_error);
        mAdapter.setNoData(R.layout.view_no_data);
        mAdapter.resetFooter();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The arguments must be set before the fragment is created, since they are read here
        // without a null check.
        mTitle = getArguments().getString("title");
        mTag = getArguments().getString("tag");
        mSearchKey = getArguments().getString("searchKey");
        // The adapter is built before super.onActivityCreated so the base class finds it through
        // getAdapter; the title is re-applied as its keyword on every call.
        if (mAdapter == null) {
            mAdapter = new CustomerAdapter(getActivity());
        }
        ((CustomerAdapter) mAdapter).setKeyword(mTitle);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // The adapter's span lookup decides how many of the 2 columns each row spans, so the count
        // passed to it must match the grid's.
        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        ((GridLayoutManager) mLayoutManager).setSpanSizeLookup(mAdapter.obtainGridSpanSizeLookup(2));
        return mLayoutManager;
    }

    @Override
    protected RecyclerAdapter<Customer> getAdapter() {
        // Normally returns the adapter built in onActivityCreated; the else branch covers a call
        // that comes first.
        if(mAdapter!=null){
            return mAdapter;
        } else {
            mAdapter = new CustomerAdapter(getActivity());
            ((CustomerAdapter) mAdapter).setKeyword(mTitle);
            return mAdapter;
        }
    }

    @Override
    protected String getCacheKeyPrefix() {
        // For example, tag "3" gives "CustomerFragment_3" and a null tag gives
        // "CustomerFragment_null"; SetCacheFailureTask adds "_" plus a page number to this prefix.
        return "CustomerFragment_" + mTag;
    }

    @Override
    protected List<Customer> parseList(String responsStr) {
        // The customers come as a JSON object whose values are Customer records, so the list
        // follows HashMap iteration order rather than the order the server sent; an empty object
        // gives an empty list.
        HashMap<String, Customer> map = JSON.parseObject(responsStr, new TypeReference<HashMap<String, Customer>>() {
        });
        List<Customer> list = new ArrayList<>();
        Set<String> keys = map.keySet();
        for (String key : keys) {
            list.add(map.get(key));
        }
        return list;
    }

    @Override
    protected List<Customer> readList(String content) {
        return super.readList(content);
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Setting the key sends a request at once for the current page; compare SearchEvent, which
     * only stores the key.
     */
    public void setSearchKey(String searchKey) {
        mSearchKey = searchKey;
        sendRequestData();
    }

    @Override
    protected void sendRequestData() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Both numbers are sent as strings, not JSON numbers.
            jsonObject.put("page_n", String.valueOf(mCurrentPage));
            jsonObject.put("each_n", String.valueOf(getPageSize()));
            // The str field is left out when the key is null or empty, so the request is not
            // filtered.
            if (!TextUtils.isEmpty(mSearchKey)) {
                jsonObject.put("str", mSearchKey);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        APIList.getCustomerList(mApplication.getSysId(), mTag, jsonObject, CustomerFragment.this, mCallback);
    }

    @Override
    protected boolean compareTo(List<Customer> content, Customer item) {
        int size = content.size();
        if (item != null) {
            for (int i = 0; i < size; i++) {
                Customer t = content.get(i);
                if (t.getRc_id().equals(item.getRc_id())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Any String posted on the bus that equals this fragment's title triggers a full refresh;
     * fragments with other titles ignore it.
     */
    public void onEvent(String event) {
        if (event != null && event.equals(mTitle)) {
            onRefresh();
        }
    }

    /**
     * Receives the Customer posted after a remark is saved. A list that already holds the posted
     * instance is skipped, because that item was updated where the remark was saved.
     */
    public void onEventMainThread(Customer event) {
        if (event != null) {
            List<Customer> list = mAdapter.getAllData();
            if (list != null && list.size() != 0 && !list.contains(event)) {
                int size = list.size();
                Customer customer;
                for (int i = 0; i < size; i++) {
                    customer = list.get(i);
                    String id = customer.getRc_id();
                    // Only the first customer with a matching rc_id is updated, and its row is
                    // redrawn.
                    if (id.equals(event.getRc_id())) {
                        customer.setRemark(event.getRemark());
                        mAdapter.notifyItemChanged(i);
                        // Marks only the cached page holding this row as modified, so the cached
                        // copy of that page is not reused as if unchanged.
                        executeSetCacheFailureTask(getPageNumber(i));
                        break;
                    }
                }
            }
        }
    }

    public void onEventMainThread(ShowRichDialogEvent event) {
        String flag = event.getTitle();
        // Several instances receive the same event, so the title check makes sure only the
        // matching fragment opens the dialog.
        if (flag != null && flag.equals(mTitle)) {
            showEditRemarkDialog(event.getCustomer());
        }

    }

    /**
     * Clears the shown items and stores the key without sending a request; the next
     * sendRequestData uses it.
     */
    public void onEventMainThread(SearchEvent event) {
        mAdapter.clear();
        mSearchKey = event.getSearchKey();
    }

    private void showEditRemarkDialog(final Customer customer) {
        mEditRemarkDialog = new EditRemarkDialog(getActivity());
        mEditRemarkDialog.setButtons(getString(R.string.common_btn_submit), getString(R.string.common_btn_cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setProxyRemarkName(customer);
                    }
                }, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mEditRemarkDialog.dismiss();
                    }
                });
        // The dialog is pre-filled only when the customer already has a remark.
        if (!TextUtils.isEmpty(customer.getRemark())) {
            mEditRemarkDialog.setText(customer.getRemark());
        }
        mEditRemarkDialog.show();
    }

    /**
     * The new remark is read from the dialog when the request is sent and read again on success,
     * so the dialog field must still refer to the dialog that was shown.
     */
    final void setProxyRemarkName(final Customer customer) {
        APIList.setRemark(mApplication.getSysId(), customer.getRc_id(), mEditRemarkDialog.getText(),
                this, new BaseFragment.FragmentNetworkCallback() {

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void inProgress(float progress) {

                        super.inProgress(progress);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        try {
                            JSONObject json = new JSONObject(response);
                            // When the server does not report success, the dialog stays open and
                            // nothing is changed locally.
                            if (json.optBoolean("success")) {
                                mEditRemarkDialog.dismiss();
                                customer.setRemark(mEditRemarkDialog.getText());
                                // The posted customer reaches the Customer handler of every
                                // registered fragment, so other lists holding the same rc_id
                                // update their rows too.
                                EventBus.getDefault().post(customer);
                                int position = mAdapter.getPosition(customer);
                                mAdapter.notifyItemChanged(position);
                                executeSetCacheFailureTask(getPageNumber(position));
                            }
                        } catch (JSONException e) {
                            CLog.e(LOG_TAG, e);
                        }

                    }
                });
    }

    // Page (1-based) holding the item at the given position
    final int getPageNumber(int position) {
        int quotient = (position + 1) / getPageSize();
        int remainder = (position + 1) % getPageSize();
        int pageNumber;
        if (remainder > 0) {
            pageNumber = quotient + 1;
        } else {
            pageNumber = quotient;
        }
        return pageNumber;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // Stops any pending cache task and any HTTP call tagged with this fragment before the base
        // class tears down; both API calls here pass this fragment as the tag.
        cancelSetCacheFailureTask();
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }

    /**
     * At most one cache task is tracked; starting a new one cancels the previous one.
     */
    private SetCacheFailureTask mSetCacheFailureTask;

    final void executeSetCacheFailureTask(int pageNum) {
        executeSetCacheFailureTask(pageNum, false);
    }

    private void executeSetCacheFailureTask(int pageNum, boolean isCleanAll) {
        cancelSetCacheFailureTask();
        mSetCacheFailureTask = new SetCacheFailureTask(pageNum, isCleanAll);
        mSetCacheFailureTask.execute();
    }

    private void cancelSetCacheFailureTask() {
        if (mSetCacheFailureTask != null) {
            mSetCacheFailureTask.cancel(true);
            mSetCacheFailureTask = null;
        }
    }

    /**
     * Runs CacheHelper.clearModified off the main thread, using the cache key prefix of this
     * fragment.
     */
    class SetCacheFailureTask extends AsyncTask<Void, Void, Void> {
        boolean isCleanAll = false;
        int pageNumber;

        public SetCacheFailureTask(int pageNumber) {
            this.pageNumber = pageNumber;
        }

        public SetCacheFailureTask(int pageNumber, boolean isCleanAll) {
            this.isCleanAll = isCleanAll;
            this.pageNumber = pageNumber;
        }


        @Override
        protected Void doInBackground(Void... params) {
            // In clean-all mode, pages 1 to pageNumber are cleared, so 3 clears "_1", "_2" and
            // "_3"; otherwise only the given page is cleared.
            if (isCleanAll) {
                for (int i = 1; i <= pageNumber; i++) {
                    CacheHelper.clearModified(getCacheKeyPrefix() + "_" + i);
                }
            } else {
                CacheHelper.clearModified(getCacheKeyPrefix() + "_" + pageNumber);
            }
            return null;
        }

    }
}
