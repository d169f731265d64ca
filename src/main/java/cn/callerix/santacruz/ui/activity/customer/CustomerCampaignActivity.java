/*
 * onCreate builds the list and loads once. The empty layout serves as the loading, error and
 * no-data indicator, and tapping it reloads. getCampaigns shows loading and sends the user's sys
 * id with the rc_id read from the launching intent. On reply it parses the data array into
 * Campaign beans and appends them.
 */
package cn.callerix.santacruz.ui.activity.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.callerix.santacruz.BaseActivity;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.adapter.CampaignListAdapter;
import cn.callerix.santacruz.api.APIList;
import cn.callerix.santacruz.bean.BaseBean;
import cn.callerix.santacruz.bean.Campaign;
import cn.callerix.santacruz.ui.view.EmptyLayout;
import cn.callerix.santacruz.util.ResponseParser;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The road-show campaigns of one customer (extra rc_id); a row expands to its state and orders.
 */
public class CustomerCampaignActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The adapter is given this same list, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    List<BaseBean> mDatas = new ArrayList<>();
    CampaignListAdapter mAdapter;
    ListView mListView;
    EmptyLayout mEmptyLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_campaign;
    }

    @Override
    protected int getToolBarTitle() {
        return R.string.title_customer_campaign;
    }

    @Override
    protected boolean hasToolBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initEvents();
        getCampaigns();
    }

    @Override
    protected void initViews() {
        mListView = (ListView) findViewById(R.id.id_lv_customer_campaign);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.id_empty_view);
        // setEmptyView shows the EmptyLayout only while the adapter has no rows.
        mListView.setEmptyView(mEmptyLayout);
    }

    @Override
    protected void initEvents() {
        mAdapter = new CampaignListAdapter(mApplication, mContext, mDatas);
        mListView.setAdapter(mAdapter);
        mEmptyLayout.setOnLayoutClickListener(this);
    }

    // The empty view's text: reload
    @Override
    public void onClick(View v) {
        getCampaigns();
    }

    private void getCampaigns() {
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        APIList.getActivity(mApplication.getSysId(), getIntent().getStringExtra("rc_id"), mContext, new ActivityNetworkCallback() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }

            @Override
            public void onResponse(String response) {
                // A null from parseData is handled like a network failure.
                String data = ResponseParser.parseData(response);
                if (data == null) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    return;
                }
                // NODATA is set before adding rows; its text shows only if the parsed array adds
                // nothing.
                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                // Rows are appended, not replaced; the reload tap is only reachable while the list
                // is empty, so rows are not doubled.
                mDatas.addAll(JSON.parseArray(data, Campaign.class));
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
