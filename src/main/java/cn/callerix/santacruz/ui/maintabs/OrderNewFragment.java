/*
 * Supplies the orders tab's parts to BaseRefreshRecyclerFragment: its adapter, a vertical list
 * layout, a cache key prefix, fastjson parsing of each page and the page request itself, with
 * EventBus turned off.
 */
package cn.callerix.santacruz.ui.maintabs;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.callerix.santacruz.BaseRefreshRecyclerFragment;
import cn.callerix.santacruz.adapter2.OrderAdapter;
import cn.callerix.santacruz.api.APIList;
import cn.callerix.santacruz.bean.OrderItem;
import cn.callerix.superrecyclerview.adapter.RecyclerAdapter;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单: the orders of my customers, paged and cached.
 */
public class OrderNewFragment extends BaseRefreshRecyclerFragment<OrderItem> {

    private static final String LOG_TAG = "OrderNewFragment";

    /**
     * OrderItem.equals compares all its fields.
     */
    @Override
    protected boolean compareTo(List<OrderItem> list, OrderItem item) {
        return list.contains(item);
    }

    @Override
    protected RecyclerAdapter<OrderItem> getAdapter() {
        return new OrderAdapter(getActivity());
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected String getCacheKeyPrefix() {
        // The tag doubles as the cache key prefix, so renaming it leaves earlier cached pages
        // under the old key.
        return LOG_TAG;
    }

    @Override
    protected boolean hasEventBus() {
        return false;
    }

    @Override
    protected List<OrderItem> parseList(String response) {
        return JSON.parseArray(response, OrderItem.class);
    }

    @Override
    protected void sendRequestData() {
        JSONObject filter = new JSONObject();
        try {
            // The paging values are sent as strings: page 2 with a page size of 20 sends
            // {"page_n":"2","each_n":"20"}.
            filter.put("page_n", String.valueOf(mCurrentPage));
            filter.put("each_n", String.valueOf(getPageSize()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply goes to the base class's mCallback.
        APIList.getCustomerOrders(mApplication.getSysId(), filter, this, mCallback);
    }
}
