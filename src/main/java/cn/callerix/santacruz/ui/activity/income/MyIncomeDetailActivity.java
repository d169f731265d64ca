/*
 * Lists the user's bills under a header showing total income, refreshing both from the server each
 * time the screen resumes. initViews adds two header views to the ListView, the income summary and
 * a search-bar-and-tab row, and init then attaches IncomeDetailAdapter over the mDatas list.
 * getBills replaces that list's contents and notifies the adapter. A scroll listener shows a
 * separate fixed copy of the search bar and tabs once the first header has scrolled away.
 */
package cn.callerix.santacruz.ui.activity.income;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.BaseActivity;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.adapter.IncomeDetailAdapter;
import cn.callerix.santacruz.api.APIList;
import cn.callerix.santacruz.bean.BaseBean;
import cn.callerix.santacruz.bean.BillItem;
import cn.callerix.santacruz.util.ResponseParser;
import cn.callerix.santacruz.util.StringUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class MyIncomeDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String LOG_TAG = MyIncomeDetailActivity.class.getSimpleName();
    private ListView mListView;
    TextView mIncomeTextView;
    IncomeDetailAdapter mAdapter;
    /**
     * Handed to the adapter in init and refilled in place by getBills rather than replaced with a
     * new list.
     */
    List<BaseBean> mDatas = new ArrayList<>();
    private LinearLayout mStaticSearchBar;
    LinearLayout mStickySearchBarAndHeaderTab;
    private RelativeLayout mStickyTableHeader;

    @Override
    protected int getToolBarTitle() {
        return R.string.title_my_income_detail;
    }

    @Override
    protected boolean hasToolBar() {
        return true;
    }

    @Override
    public int getMenuId() {
        return super.getMenuId();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_income_detail;
    }

    @Override
    protected void initViews() {
        mListView = (ListView) findViewById(R.id.id_income_detail_listview);
        View view = View.inflate(mContext, R.layout.view_my_income_detail_header_income, null);
        mIncomeTextView = (TextView) view.findViewById(R.id.id_tv_value_income);
        // Headers are added here, before init calls setAdapter, since older ListView versions
        // reject addHeaderView after an adapter is set. The summary header becomes list position 0
        // and the search-bar-and-tab header position 1.
        mListView.addHeaderView(view);
        View tableViewHeader = View.inflate(mContext, R.layout.sticky_income_detail_searchbar_and_header_tab, null);
        mListView.addHeaderView(tableViewHeader);

        // These three views come from the activity layout, not from the inflated headers;
        // mStickySearchBarAndHeaderTab is the overlay toggled by the scroll listener.
        mStickySearchBarAndHeaderTab = (LinearLayout) findViewById(R.id.id_ll_incom_detail_search_bar_and_header_tab);
        mStickyTableHeader = (RelativeLayout) findViewById(R.id.id_rl_income_detail_table_header);
        mStaticSearchBar = (LinearLayout) findViewById(R.id.id_ll_income_detail_sticky_search_bar);

    }

    @Override
    protected void initEvents() {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Position 0 is the income header, so once firstVisibleItem reaches 1 the in-list
                // search bar has reached the top and the fixed overlay takes its place; scrolling
                // back to the top hides the overlay again.
                if (firstVisibleItem >= 1) {
                    mStickySearchBarAndHeaderTab.setVisibility(View.VISIBLE);
                } else {
                    mStickySearchBarAndHeaderTab.setVisibility(View.GONE);
                }
            }
        });
    }

    private void init() {
        mAdapter = new IncomeDetailAdapter(mApplication, mContext, mDatas);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_common_header_leftbtn:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initEvents();
        // init runs last so the adapter is set only after both headers have been added.
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume reloads the bills whenever the screen returns to the foreground.
        getBills();
    }

    //发送网络请求从服务器获取数据
    private void getBills() {
        APIList.getBills(mApplication.getSysId(), mContext, new ActivityNetworkCallback() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // A null result from ResponseParser.parse is treated as a failed request and only
                // shows a toast, leaving the previous list and total in place.
                JSONObject object = ResponseParser.parse(response);
                if (object == null) {
                    AppContext.showResToast(R.string.get_bills_fail);
                } else {
                    //总收入
                    int total = object.optInt("total");
                    // optInt yields 0 when total is absent or not numeric, so the header then
                    // shows the formatted zero amount.
                    mIncomeTextView.setText(StringUtils.formatAmount(total));
                    //成交列表
                    final String bills = object.optString("bills");
                    List<BillItem> list = JSON.parseArray(bills, BillItem.class);
                    // Clearing and then adding keeps the same list instance, and
                    // notifyDataSetChanged makes the ListView redraw its rows from the new
                    // contents.
                    mDatas.clear();
                    mDatas.addAll(list);
                    mAdapter.notifyDataSetChanged();


                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return super.onMenuItemClick(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
