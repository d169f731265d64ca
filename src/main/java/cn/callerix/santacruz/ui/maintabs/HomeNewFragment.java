/*
 * Builds the home tab: a paged, cached roadshow list with two header rows, the user/info header
 * and a search bar. A sticky copy of the search bar is shown once the header scrolls away. The
 * base data are the user info, the header figures and the banner button. They are fetched together
 * by getBaseData on cache load, on pull-to-refresh and on a notice-count RefreshEvent. The banner
 * button is kept in mDynamicButton and under the cache key "menu_type_1". It is saved after each
 * parsed response and read back when the request fails or the body is not JSON. onClick routes
 * taps from the header, the search bars and the banner to activities or EventBus events.
 */
package cn.callerix.santacruz.ui.maintabs;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.callerix.okhttp.callback.StringCallback;
import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.BaseRefreshRecyclerFragment;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.adapter2.RoadShowAdapter;
import cn.callerix.santacruz.api.APIList;
import cn.callerix.santacruz.bean.DynamicButton;
import cn.callerix.santacruz.bean.HomeHeaderInfo;
import cn.callerix.santacruz.bean.RoadShow;
import cn.callerix.santacruz.bean.WeChatUserInfo;
import cn.callerix.santacruz.cache.CacheHelper;
import cn.callerix.santacruz.event.BaseEvent;
import cn.callerix.santacruz.event.JumpEvent;
import cn.callerix.santacruz.event.RefreshEvent;
import cn.callerix.santacruz.event.ShowGuideEvent;
import cn.callerix.santacruz.event.ShowPopupEvent;
import cn.callerix.santacruz.event.ShowStarEvent;
import cn.callerix.santacruz.event.UpdateButtonEvent;
import cn.callerix.santacruz.ui.activity.CommonSearchActivity;
import cn.callerix.santacruz.ui.activity.NoticeActivity;
import cn.callerix.santacruz.ui.activity.customer.CustomerActivity;
import cn.callerix.santacruz.ui.activity.income.MyIncomeActivity;
import cn.callerix.santacruz.ui.activity.level.LevelSystemActivity;
import cn.callerix.santacruz.ui.activity.proxy.ProxyActivity;
import cn.callerix.santacruz.ui.view.HomeHeaderLayout;
import cn.callerix.santacruz.ui.view.SearchButtonLayout;
import cn.callerix.santacruz.util.AppSettings;
import cn.callerix.santacruz.util.BannerJumpHelper;
import cn.callerix.santacruz.util.ResponseParser;
import cn.callerix.santacruz.util.StringUtils;
import cn.callerix.superrecyclerview.adapter.RecyclerAdapter;

import com.alibaba.fastjson.JSON;

import de.greenrobot.event.EventBus;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeNewFragment extends BaseRefreshRecyclerFragment<RoadShow> implements View.OnClickListener{

    private static final String LOG_TAG = HomeNewFragment.class.getSimpleName();
    LinearLayout mBannerImg;
    DynamicButton mDynamicButton;
    HomeHeaderLayout mHeaderView;

    /**
     * Reports a duplicate when any item in data has the same getCode() value as entity. The items
     * are matched by code alone. A null entity always gives false, and so does an empty list.
     */
    @Override
    protected boolean compareTo(List<RoadShow> data, RoadShow entity) {
        int size = data.size();
        if (entity != null) {
            for (int i = 0; i < size; i++) {
                RoadShow compare = data.get(i);
                if (compare.getCode().equals(entity.getCode())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Starts three independent requests in this order. Their responses can arrive in any order,
     * and each one updates its own part of the header.
     */
    private void getBaseData(){
        getUserInfo();
        getHeaderInfo();
        getDynamicButton();
    }

    /**
     * 获取首页头部信息
     */
    private void getHeaderInfo(){
        // mHeaderView is only set when the response yields a non-null data value. A failed call or
        // an empty data value leaves the previous header figures in place.
        APIList.getIndexData(mApplication.getSysId(), this, new FragmentNetworkCallback() {

            @Override
            public void inProgress(float progress) {
                super.inProgress(progress);
            }

            // These empty overrides replace the inherited handling of the before and after steps,
            // so nothing extra runs around this request.
            @Override
            public void onAfter() {
            }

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
                String value = ResponseParser.parseData(response);
                if (value != null) {
                    HomeHeaderInfo info = JSON.parseObject(value, HomeHeaderInfo.class);
                    mHeaderView.setHeaderInfo(info);
                }
            }
        });
    }

    /**
     * 获取当前用户信息
     */
    private void getUserInfo() {
        APIList.getUserInfo(mApplication.getSysId(), HomeNewFragment.this, new FragmentNetworkCallback() {

            @Override
            public void onBefore(Request request) {
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void inProgress(float progress) {
                super.inProgress(progress);
            }

            @Override
            public void onResponse(String response) {
                String value = ResponseParser.parseData(response);

                // A null data value is ignored without a message. The toast is shown only when the
                // data is present but cannot be mapped to a WeChatUserInfo.
                if (value != null) {
                    final WeChatUserInfo info = JSON.parseObject(value, WeChatUserInfo.class);
                    if (info != null) {
                        // The screen may be left while the info is saved: the header is then not
                        // updated.
                        final Activity activity = getActivity();
                        // Saving runs off the main thread, and the header is refreshed only
                        // afterwards. This way updateUserInfo reads the values just stored through
                        // buildUserInfo rather than stale ones.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mApplication.saveUserInfo(info);
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isAdded()) {
                                            updateUserInfo();
                                        }
                                    }
                                });
                            }
                        }).start();
                    } else {
                        AppContext.showToastText(mContext.getString(R.string.get_wechat_user_info_failed));
                    }
                }
            }

        });
    }

    /**
     * Rebuilds the header from the stored user info. When nickname, wechat account and phone are
     * all empty, the displayed name is left as it was.
     */
    final void updateUserInfo() {
        WeChatUserInfo newInfo = mApplication.buildUserInfo();
        String nickname = newInfo.getNickname();
        String wechatAccount = newInfo.getWx_account();
        String phone = newInfo.getPhone();

        /*
         * 用户昵称优先级
         * 1.昵称(nickname) 2.微信号(wx_account) 3.手机号(phone)
         */
        if (!TextUtils.isEmpty(nickname)) {
            mHeaderView.setNickName(nickname);
        } else if (!TextUtils.isEmpty(wechatAccount)) {
            mHeaderView.setNickName(wechatAccount);
        } else if (!TextUtils.isEmpty(phone)){
            mHeaderView.setNickName(phone);
        }

        mHeaderView.updateImageView(newInfo.getHeadimgurl());

        // The fill-info tip is only ever shown here and never hidden. It is dismissed by the close
        // button in onClick.
        if (TextUtils.isEmpty(phone)) {
            mHeaderView.showTips(getString(R.string.please_fill_info));
        }
    }

    @Override
    protected RecyclerAdapter<RoadShow> getAdapter() {
        return new RoadShowAdapter(getActivity());
    }

    /**
     * Mode 1 gives 60. Any other mode, including an unset one, gives 60 * 10 = 600.
     */
    @Override
    protected long getAutoRefreshTime() {
        int flag = AppSettings.getRefreshMode();
        if(flag == 1) {
            return 60;
        }else{
            return 60 * 10;
        }
    }

    @Override
    protected String getCacheKeyPrefix() {
        // The simple class name, "HomeNewFragment", is used as the prefix, so this list's cache
        // entries are kept apart from those of other fragments.
        return LOG_TAG;
    }

    /**
     * 获取动态按钮
     */
    public void getDynamicButton() {
        // A network error or a body that is not JSON both fall back to the cached button. A body
        // that is valid JSON but whose data maps to null is saved as null, which removes the
        // cached entry, and the banner is then cleared.
        APIList.getDynamicButtons(1, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                new ReadButtonCacheTask().execute();
            }

            @Override
            public void onResponse(String response) {
                JSONObject body = null;
                try {
                    body = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    new ReadButtonCacheTask().execute();
                }
                // body is null only after the parse failure above, so the cache task and this
                // branch never both run for one response.
                if (body != null) {
                    String returnValue = ResponseParser.parseData(response);
                    mDynamicButton = JSON.parseObject(returnValue, DynamicButton.class);
                    new SaveDynamicButtonTask(mDynamicButton).execute();
                    mHeaderView.updateBanner(mDynamicButton);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refresh_recyclerview;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mHeaderView.setOnClickListener(this);
        mFloatView.setOnClickListener(this);
    }

    @Override
    protected void initHeader() {
        // The first header row is the info header. It also sets mHeader and looks up the banner
        // container that the base class and later code refer to.
        mAdapter.addHeader(new RecyclerAdapter.HeaderCallback() {
            @Override
            public View onCreateView(ViewGroup parentView) {
                mHeaderView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mBannerImg = (LinearLayout) mHeaderView.findViewByHeaderId(R.id.id_ll_home_banner); //banner图
                mHeader = mHeaderView;
                return mHeaderView;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });

        // The second header row is the search bar. It scrolls with the list, while the sticky view
        // takes its place once it is off screen.
        mAdapter.addHeader(new RecyclerAdapter.HeaderCallback() {
            @Override
            public View onCreateView(ViewGroup parentView) {
                mFloatView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return mFloatView;
            }

            @Override
            public void onBindView(View headerView) {
            }
        });

        mSuperRecyclerView.getStickyView().setOnClickListener(this);

        mSuperRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The header is the first attached child only while it is at least partly on
                // screen. Scrolling it away therefore brings up the sticky search bar, and
                // scrolling back hides it again.
                if (mHeaderView != null) {
                    //头部可见时隐藏悬浮搜索条,否则显示
                    if(recyclerView.getChildAt(0) instanceof HomeHeaderLayout)
                        mSuperRecyclerView.hideStickyView();
                    else
                        mSuperRecyclerView.showStickyView();
                }
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Both views are created here once and are reused by the header callbacks in initHeader
        // and by the listeners in initEvents.
        mHeaderView = new HomeHeaderLayout(mContext);
        mFloatView = new SearchButtonLayout(mContext, SearchButtonLayout.LAYOUT_MARGIN, SearchButtonLayout.HOME);
    }

    @Override
    public void onClick(View v) {
        // Several ids map to the same destination, so a tap on a row or on its label or value
        // opens the same screen.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.id_btn_search:
            case R.id.id_rl_common_search_bar:
            case R.id.id_btn_search_common_search_bar:
                intent = new Intent(getActivity(), CommonSearchActivity.class);
                intent.putExtra("search_type", CommonSearchActivity.ROAD_SHOW);
                startActivity(intent);
                break;
            case R.id.id_rl_popup:
            case R.id.id_tv_fill_info_message:
                EventBus.getDefault().post(new ShowPopupEvent(getString(R.string.please_fill_info)));
                break;
            case R.id.id_btn_fill_info_close:
                mHeaderView.hideTips();
                break;
            case R.id.id_iv_home_avatar:
                EventBus.getDefault().post(new JumpEvent(JumpEvent.PERSON_FRAGMENT));
                break;

            //点击等级，跳转到等级系统页面
            case R.id.id_rl_btn_home_level:
                startActivity(LevelSystemActivity.class);
                break;
            //点击公告，跳转到公告页面，并发送刷新事件
            case R.id.id_rl_home_notice_wrapper:
            case R.id.id_iv_home_notice:
            case R.id.id_tv_notice_count:
                startActivity(NoticeActivity.class);
                EventBus.getDefault().post(new RefreshEvent(RefreshEvent.CLEAR_NOTICE_ICON));
                break;
            case R.id.id_rl_home_income:
            case R.id.id_tv_home_income_label:
            case R.id.id_tv_home_income_value:
                startActivity(MyIncomeActivity.class);
                break;
            case R.id.id_rl_home_custom:
            case R.id.id_tv_home_custom_label:
            case R.id.id_tv_home_custom_value:
                startActivity(CustomerActivity.class);
                break;
            case R.id.id_rl_home_proxy:
            case R.id.id_tv_home_proxy_label:
            case R.id.id_tv_home_proxy_value:
                startActivity(ProxyActivity.class);
                break;
            case R.id.id_img_home_banner:
                // This uses whatever button was last loaded from the network or from the cache,
                // which may be null.
                BannerJumpHelper.jump(mContext,mDynamicButton);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * EventBus delivers this on the main thread. Only a RefreshEvent of type REFRESH_NOTICE_COUNT
     * reloads the base data, and every other event is ignored.
     */
    public void onEventMainThread(BaseEvent event) {
        if(event instanceof RefreshEvent){
            switch (event.getMessageType()){
                case RefreshEvent.REFRESH_NOTICE_COUNT:
                    getBaseData();
                    break;
            }
        }
    }

    /**
     * Type 1 refetches the banner button. Other types fall through with no effect.
     */
    public void onEventMainThread(UpdateButtonEvent event) {

        switch (event.getType()) {
            case 1:
                getDynamicButton();
                break;
        }
    }

    @Override
    public void onLoadCache() {
        // The header data is requested before the base class loads the cached list, so both start
        // together.
        getBaseData();
        super.onLoadCache();
    }

    @Override
    protected List<RoadShow> parseList(String response) {
        return JSON.parseArray(response, RoadShow.class);
    }

    @Override
    public void onRefresh() {
        getBaseData();
        super.onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The guide is requested on each resume until "view_video_heightlight" is stored as true.
        boolean result = AppContext.getBoolean("view_video_heightlight", false);
        if (!result) {
            EventBus.getDefault().post(new ShowGuideEvent());
        }

        // 检查弱提示时间
        String startTimeStr = AppContext.getString("last_notice_start_time", "0");

        if (StringUtils.isExpired(startTimeStr)) {

            // 已在应用市场打开过，不再提示评分
            if (!AppContext.getBoolean("is_open_in_market", false)) {
                EventBus.getDefault().post(new ShowStarEvent());
            }
        }
    }

    @Override
    protected List<RoadShow> readList(String cacheKey) {
        return super.readList(cacheKey);
    }

    @Override
    protected void sendRequestData() {
        // Requests the page numbered mCurrentPage, of size getPageSize(). The result goes to
        // mCallback, and parseList maps it to RoadShow objects.
        APIList.getRoadshowList(mCurrentPage, getPageSize(), null, this, mCallback);
    }

    /**
     * Reads the button saved by SaveDynamicButtonTask under the same key. Any exception while
     * loading gives null.
     */
    class ReadButtonCacheTask extends AsyncTask<String, Void, DynamicButton> {
        @Override
        protected DynamicButton doInBackground(String... params) {
            DynamicButton button = null;
            try {
                button = (DynamicButton) CacheHelper.loadBean("menu_type_1");
            }catch (Exception err) {

            }
            return button;
        }

        @Override
        protected void onPostExecute(DynamicButton button) {
            super.onPostExecute(button);
            // A null result still replaces mDynamicButton and is passed to updateBanner.
            mDynamicButton = button;
            mHeaderView.updateBanner(button);
        }
    }

    /**
     * Keeps the cache in step with the latest response. A null button deletes "menu_type_1", so a
     * later cache read returns null instead of an old banner.
     */
    class SaveDynamicButtonTask extends AsyncTask<Void, Void, Void> {
        private final DynamicButton button;

        SaveDynamicButtonTask(DynamicButton button) {
            this.button = button;
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (button == null) {
                CacheHelper.removeKey("menu_type_1");
            } else {
                CacheHelper.saveBean("menu_type_1", button);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
