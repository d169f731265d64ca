/*
 * Shows the notice center, a list of server notices kept in mDatas and displayed through
 * NoticeAdapter. The list reloads on onResume, on a pull-to-refresh, on a tap on the empty view,
 * and on a REFRESH_NOTICE_COUNT event. When a Notice arrives through onEventMainThread, it is
 * treated as a pick. An unread notice is first marked read on the server, and then goToNext
 * chooses the screen to open from its type_id. isRefreshing keeps onRefresh from starting a second
 * request while one is still running.
 */
package cn.callerix.santacruz.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.BaseActivity;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.adapter.NoticeAdapter;
import cn.callerix.santacruz.api.APIList;
import cn.callerix.santacruz.bean.BaseBean;
import cn.callerix.santacruz.bean.Notice;
import cn.callerix.santacruz.util.BannerJumpHelper;
import cn.callerix.santacruz.util.ResponseParser;
import cn.callerix.santacruz.event.JumpEvent;
import cn.callerix.santacruz.event.RefreshEvent;
import cn.callerix.santacruz.ui.activity.bindwechat.BindWechatActivity;
import cn.callerix.santacruz.ui.activity.customer.CustomerActivity;
import cn.callerix.santacruz.ui.activity.customer.CustomerCampaignActivity;
import cn.callerix.santacruz.ui.activity.proxy.ProxyActivity;
import cn.callerix.santacruz.ui.maintabs.MainActivity;
import cn.callerix.santacruz.ui.view.EmptyLayout;

import com.alibaba.fastjson.JSON;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeActivity extends BaseActivity  implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener{
    private static final String LOG_TAG = "NoticeActivity";
    /**
     * The same list instance goes to the adapter in initEvents. It is cleared and refilled in
     * place, so notifyDataSetChanged is enough to update the list.
     */
    List<BaseBean> mDatas = new ArrayList<>();
    NoticeAdapter mAdapter;

    private ListView mListView;

    EmptyLayout mEmptyLayout;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set by onRefresh, and cleared by either the error callback or the response callback of
     * getNoticeList.
     */
    boolean isRefreshing;

    /**
     * Loads the notices for mApplication.getSysId(). Both callbacks stop the spinner and clear
     * isRefreshing before doing anything else, so a failed load still allows the next pull.
     */
    private void getNoticeList() {
        APIList.getAlertList(mApplication.getSysId(), mContext, new ActivityNetworkCallback() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);

                mSwipeRefreshLayout.setRefreshing(false);
                isRefreshing = false;
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                mSwipeRefreshLayout.setRefreshing(false);
                isRefreshing = false;

                // If parsing yields null, mDatas keeps its old contents and the adapter is not
                // notified.
                JSONObject rootObj = ResponseParser.parse(response);
                if (rootObj != null) {
                    try {
                        // org.json throws when "alters" is missing. The catch below then leaves
                        // the list as it was, since clear() has not run yet.
                        String alters = rootObj.getString("alters");
                        List<Notice> notices = JSON.parseArray(alters, Notice.class);
                        mDatas.clear();
                        // No notices may come as null or "" instead of a list.
                        if (notices != null) {
                            mDatas.addAll(notices);
                        }
                        // NODATA is set only when the reply holds no notices, and the ListView
                        // shows this empty layout when its adapter has no items.
                        if (mDatas.size() == 0)  {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        }
                        mAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            }
        });
    }

    /**
     * A notice counts as unread when read_at is empty or is the text "null". For example, read_at
     * "null" triggers markAlertRead, while a filled timestamp goes straight to goToNext.
     */
    private void readNotice(final Notice notice) {
        String readAt = notice.getRead_at();
        if (TextUtils.isEmpty(readAt) || "null".equals(readAt)) {
            APIList.markAlertRead(notice.getSys_id(), notice.getId(), mContext, new ActivityNetworkCallback() {
                @Override
                public void onBefore(Request request) {
                }

                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                }

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    try {
                        JSONObject object = new JSONObject(response);
                        // On success, REFRESH_NOTICE_COUNT reloads this list and the notice opens. Any
                        // other reply, or a body that is not JSON, shows get_alert_fail and opens
                        // nothing.
                        if (object.optBoolean("success")) {
                            EventBus.getDefault().post(new RefreshEvent(RefreshEvent.REFRESH_NOTICE_COUNT));
                            goToNext(notice);
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AppContext.showResToast(R.string.get_alert_fail);
                }
            });
        } else {
            goToNext(notice);
        }
    }

    public void goToNext(Notice notice) {
        // Types that only break (ORDER_CHANGE, DONE_ORDER, SYS_ALERT) open nothing. Types that
        // match no case go to BannerJumpHelper.
        switch (notice.getType_id()) {
            case Notice.NEW_CUSTOMER:
                startActivity(CustomerActivity.class);
                break;
            case Notice.NEW_ORDER:
                Intent intent = new Intent(mContext, CustomerCampaignActivity.class);
                String href = notice.getHref(); //?rc_id=13
                if (!TextUtils.isEmpty(href)) {
                    // For href "?rc_id=13", split("=") gives ["?rc_id", "13"], so "13" is passed
                    // as the string extra rc_id. An empty href starts nothing.
                    String[] parts = href.split("=");
                    intent.putExtra("rc_id", parts[1]);
                    startActivity(intent);
                }
                break;
            case Notice.ORDER_CHANGE:
                break;
            case Notice.ORDER_ALERT:
                startActivity(MainActivity.class);
                // The jump to the order tab is posted right after MainActivity is started.
                EventBus.getDefault().post(new JumpEvent(JumpEvent.ORDER_FRAGMENT));
                break;
            case Notice.NEW_PROXY:
                startActivity(ProxyActivity.class);
                break;
            case Notice.ALERT_QRCODE:
                startActivity(BindWechatActivity.class);
                break;
            case Notice.DONE_ORDER:
                break;
            case Notice.SYS_ALERT:
                break;
            case Notice.ATTEND_MEETING:
                Intent intent2 = new Intent(mContext, CustomerCampaignActivity.class);
                String href2 = notice.getHref(); //?rc_id=13
                if (!TextUtils.isEmpty(href2)) {
                    // Uses the same "?rc_id=13" href parsing as NEW_ORDER.
                    String[] parts = href2.split("=");
                    intent2.putExtra("rc_id", parts[1]);
                    startActivity(intent2);
                }
                break;
            case Notice.REGISTER_SUCCESS:
                startActivity(MainActivity.class);
                break;
            default:
                BannerJumpHelper.jump(this, notice);
                break;

        }
    }




    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    public int getMenuId() {
        return super.getMenuId();
    }

    @Override
    protected int getToolBarTitle() {
        return R.string.title_notice_center;
    }

    @Override
    protected boolean hasToolBar() {
        return true;
    }

    @Override
    protected void initEvents() {
        // The adapter is built here over mDatas. onResume runs after onCreate, so the adapter
        // exists before the first response arrives.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.callerix_red);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mAdapter = new NoticeAdapter(mApplication, mContext, mDatas);
        mListView.setAdapter(mAdapter);

        // Routes taps on the empty layout to onClick, where img_error_layout reloads the list.
        mEmptyLayout.setOnLayoutClickListener(this);
    }

    @Override
    protected void initViews() {
        mListView = (ListView)findViewById(R.id.id_notice_list_view);
        mEmptyLayout =(EmptyLayout)findViewById(R.id.id_empty_view);
        // The ListView shows mEmptyLayout whenever the adapter reports no items.
        mListView.setEmptyView(mEmptyLayout);
        mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.id_swipe_refresh_layout);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_error_layout://刷新页面
                // Calls getNoticeList directly, so this path neither checks nor sets isRefreshing.
                getNoticeList();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initEvents uses mSwipeRefreshLayout, mListView and mEmptyLayout, so initViews must run
        // before it.
        initViews();
        initEvents();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            default:
                break;
        }
        return super.onMenuItemClick(item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // A pull while a request is still running is ignored. The spinner is turned on only after
        // the request has been started.
        if (!isRefreshing) {
            isRefreshing = true;
            getNoticeList();
            mSwipeRefreshLayout.setRefreshing(true);
        }

    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the screen comes back to the foreground, for example on returning
        // from a screen that a notice opened.
        onRefresh();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    public void onEventMainThread(Notice notice) {
        // Null notices are ignored. Any other notice goes through readNotice, which may mark it
        // read before opening it.
        if (notice != null) {
            readNotice(notice);
        }
    }

    public void onEventMainThread(RefreshEvent event) {
        // Only REFRESH_NOTICE_COUNT, the type posted after a notice is marked read, reloads the list.
        if (event.getMessageType() == RefreshEvent.REFRESH_NOTICE_COUNT) {
            // Reloads without the isRefreshing guard and without turning on the spinner.
            getNoticeList();
        }
    }

}
