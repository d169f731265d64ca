/*
 * Shows the user's profile tab: nickname, masked phone, WeChat account, avatar, card balance and a
 * list of shortcut buttons. The list always starts with one fixed local button, followed by
 * buttons fetched from the server. initViews binds the widgets, and initEvents wires the listeners
 * and builds the adapter over mDatas. init runs on every resume: it requests buttons and balance,
 * then draws the locally built profile. Pull-to-refresh also fetches the profile. Buttons come
 * from the network and fall back to a cache under the key "menu_type_3", which two AsyncTasks read
 * and write. The network callbacks use mAdapter and mFixButton, so initEvents must have run before
 * they arrive.
 */
package cn.callerix.santacruz.ui.maintabs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.callerix.common.log.CLog;
import cn.callerix.okhttp.callback.StringCallback;
import cn.callerix.santacruz.App;
import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.BaseFragment;
import cn.callerix.santacruz.GenericDialog;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.adapter.PersonDynamicAdapter;
import cn.callerix.santacruz.api.APIList;
import cn.callerix.santacruz.dialog.EditUserNameDialog;
import cn.callerix.santacruz.bean.BaseBean;
import cn.callerix.santacruz.bean.DynamicButton;
import cn.callerix.santacruz.bean.WeChatUserInfo;
import cn.callerix.santacruz.cache.CacheHelper;
import cn.callerix.santacruz.util.BannerJumpHelper;
import cn.callerix.santacruz.util.ResponseParser;
import cn.callerix.santacruz.util.StringUtils;
import cn.callerix.santacruz.event.UpdateButtonEvent;
import cn.callerix.santacruz.ui.activity.AboutActivity;
import cn.callerix.santacruz.ui.activity.ConnectUsActivity;
import cn.callerix.santacruz.ui.activity.FeedbackActivity;
import cn.callerix.santacruz.ui.activity.bindphone.BindPhoneActivity;
import cn.callerix.santacruz.ui.activity.bindphone.RebindPhoneActivity;
import cn.callerix.santacruz.ui.activity.bindwechat.BindWechatActivity;
import cn.callerix.santacruz.ui.activity.level.LevelSystemActivity;
import cn.callerix.santacruz.ui.activity.roadshow.RoadShowCardActivity;
import cn.callerix.santacruz.ui.imageadapter.RoundTransformation;

import com.alibaba.fastjson.JSON;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我是用户
 */
public class PersonFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Tag used for every CLog error written by this fragment.
     */
    private static final String LOG_TAG = "PersonFragment";

    private TextView mPhoneTv;
    private TextView mWeChatAccountTv;
    private ImageView mAvatarImg;
    private Button mEditButton;
    TextView mNickNameTv;
    private TextView mBankNameTv;
    private TextView mPersonNameTv;
    TextView mPersonIncomeTv;
    private TextView mPersonIdentifiedTv;
    private TextView mPersonCreditCardTv;
    private TextView mLevelTv;
    private ImageView mLevelImg;
    private RelativeLayout mRlBtnPhone;
    private RelativeLayout mRlBtnWeChat;
    private RelativeLayout mRlBtnIncome;
    private RelativeLayout mRlBtnIdentified;
    private RelativeLayout mRlBtnCreditCard;
    private RelativeLayout mRlBtnAbout;
    private RelativeLayout mRlBtnFeedback;
    private RelativeLayout mRlBtnConnectUs;
    private RelativeLayout mRlBtnLogout;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private ListView mDynamicListView;

    /**
     * Backs the button list adapter; list positions map one to one onto this list. The item click
     * handler casts each entry to DynamicButton, so only DynamicButtons may be added even though
     * the element type is BaseBean. Every rebuild puts mFixButton back at index 0.
     */
    List<BaseBean> mDatas = new ArrayList<>();
    PersonDynamicAdapter mAdapter;

    /**
     * 固定的动态按钮,缓存操作的时候不要将其缓存进去,只缓存从网上获取下来的按钮
     */
    DynamicButton mFixButton;

    /**
     * 客服提示框
     */
    GenericDialog mCallDialog;
    /**
     * Current profile shown on screen. init sets it from the application, and a successful
     * getUserInfo reply replaces it. setUserInfo dereferences it, so it must be non-null whenever
     * that method runs.
     */
    WeChatUserInfo mWxUserInfo;

    EditUserNameDialog mEditNickNameDialog;
    /**
     * Nickname last read from the profile or typed into the edit dialog. The dialog is prefilled
     * from it. It is overwritten with the typed text before the server confirms the change.
     */
    String mNickName;

    /**
     * Set only by onRefresh and cleared by getUserInfo's callbacks, so a second pull during a
     * running refresh is ignored.
     */
    boolean isRefreshing = false;


    @Override
    protected int getLayoutId() {
        // Returns 0 because onCreateView inflates R.layout.fragment_person itself.
        return 0;
    }

    @Override
    protected void init() {
        //每次都从网上拉一次数据, 首页动态按钮缓存
        getDynamicButton();
        //获取可赚金额
        getIncomeInfo();

        // Draws locally stored profile data at once, so the screen is filled before any network
        // reply arrives.
        mWxUserInfo = mApplication.buildUserInfo();
        setUserInfo();
    }

    @Override
    protected void initEvents() {
        // Each registered view is dispatched by its id in onClick; a view missing from that switch
        // would be clickable but do nothing.
        mRlBtnPhone.setOnClickListener(this);
        mRlBtnWeChat.setOnClickListener(this);
        mRlBtnConnectUs.setOnClickListener(this);
        mRlBtnLogout.setOnClickListener(this);
        mRlBtnAbout.setOnClickListener(this);
        mRlBtnFeedback.setOnClickListener(this);
        mEditButton.setOnClickListener(this);
        mLevelTv.setOnClickListener(this);
        mLevelImg.setOnClickListener(this);
        mRlBtnIncome.setOnClickListener(this);
        mRlBtnIdentified.setOnClickListener(this);
        mRlBtnCreditCard.setOnClickListener(this);
        // The road show card row is not kept in a field; it is looked up only to attach the
        // listener.
        findViewById(R.id.id_rl_btn_road_show_card).setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Fixed local entry with type and button_type 3 and page_id 33. It never comes from the
        // server and is never written to the cache. Every list rebuild re-adds it first.
        mFixButton = new DynamicButton();
        mFixButton.setType(3);
        mFixButton.setButton_type(3);
        mFixButton.setPage_id(33);
        mFixButton.setContent("教我如何理财");
        mDatas.add(mFixButton);

        // The adapter holds the same mDatas instance, so later changes only need
        // notifyDataSetChanged and never a new adapter.
        mAdapter = new PersonDynamicAdapter(mApplication, mContext, mDatas);
        mDynamicListView.setAdapter(mAdapter);

        mDynamicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes mDatas directly; index 0 is always the fixed button.
                DynamicButton button = (DynamicButton) mDatas.get(position);
                BannerJumpHelper.jump(getActivity(), button);
            }
        });
    }

    @Override
    protected void initViews() {
        //动态view
        mRlBtnPhone = (RelativeLayout) findViewById(R.id.id_rl_btn_phone);
        // The phone, WeChat, income, ID card and credit card rows show values that setUserInfo and
        // getIncomeInfo fill in later.
        mPhoneTv = (TextView) findViewById(R.id.id_tv_person_phone);

        mRlBtnWeChat = (RelativeLayout) findViewById(R.id.id_rl_btn_wechat);
        mWeChatAccountTv = (TextView) findViewById(R.id.id_tv_wechat);

        mPersonIncomeTv = (TextView) findViewById(R.id.id_tv_person_money);

        mPersonIdentifiedTv = (TextView) findViewById(R.id.id_tv_person_id_card);

        mPersonCreditCardTv = (TextView) findViewById(R.id.id_tv_credit_card_number);

        //静态view
        mRlBtnConnectUs = (RelativeLayout) findViewById(R.id.id_rl_btn_connect_us);
        mRlBtnAbout = (RelativeLayout) findViewById(R.id.id_rl_btn_about_us);
        mRlBtnLogout = (RelativeLayout) findViewById(R.id.id_rl_btn_logout);
        mRlBtnFeedback = (RelativeLayout) findViewById(R.id.id_rl_btn_feedback);

        mPersonNameTv = (TextView) findViewById(R.id.id_tv_person_name);
        mBankNameTv = (TextView) findViewById(R.id.id_tv_bank_name);

        mLevelImg = (ImageView) findViewById(R.id.id_iv_person_level_label);
        mLevelTv = (TextView) findViewById(R.id.id_tv_person_level_value);
        mAvatarImg = (ImageView) findViewById(R.id.id_iv_person_avatar);
        mNickNameTv = (TextView) findViewById(R.id.id_tv_person_username);
        mEditButton = (Button) findViewById(R.id.id_btn_person_top_edit);

        mRlBtnIncome = (RelativeLayout) findViewById(R.id.id_rl_btn_income);
        mRlBtnIdentified = (RelativeLayout) findViewById(R.id.id_rl_btn_name_id_card);
        mRlBtnCreditCard = (RelativeLayout) findViewById(R.id.id_rl_btn_credit_card);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_refresh_layout);
        // Only the spinner colour is set here; the refresh listener is attached in initEvents.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.callerix_red);

        mDynamicListView = (ListView) findViewById(R.id.id_list_view_hidden);

        //如果有登陆, 登出按钮显示
        if (!TextUtils.isEmpty(mApplication.getSysId())) {
            // The logout row is made visible only when a session id exists; otherwise it keeps the
            // visibility set in the layout.
            mRlBtnLogout.setVisibility(View.VISIBLE);
        }
        // Draws the default avatar, rounded and resized. setUserInfo replaces it only when the
        // profile has a non-empty image URL.
        Picasso.with(mContext).load(R.mipmap.img_home_avatar)
                .transform(
                        new RoundTransformation(App.getAppResources().getDimensionPixelSize(R.dimen.home_avatar_radius)))
                .resizeDimen(R.dimen.home_avatar_width, R.dimen.home_avatar_height)
                .tag(mContext)
                .into(mAvatarImg);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        // Rows that share an action are grouped as fall-through cases.
        switch (v.getId()) {
            case R.id.id_btn_person_top_edit:
                //点击编辑昵称
                showEditNickNameDialog();
                break;
            case R.id.id_iv_person_level_label:
            case R.id.id_tv_person_level_value:
                startActivity(LevelSystemActivity.class);
                break;
            case R.id.id_rl_btn_phone:
                // Chooses bind or rebind by comparing the shown text with the not_bind_phone
                // string. setUserInfo writes that string whenever the phone is empty or not
                // exactly 11 characters long.
                if (getString(R.string.not_bind_phone).equals(mPhoneTv.getText().toString())) {
                    startActivity(BindPhoneActivity.class);
                } else {
                    startActivity(RebindPhoneActivity.class);
                }
                break;
            case R.id.id_rl_btn_wechat:
                startActivity(BindWechatActivity.class);
                break;
            case R.id.id_rl_btn_income:
            case R.id.id_rl_btn_name_id_card:
            case R.id.id_rl_btn_credit_card:
                // Income, ID card and credit card rows all open the same customer-service call
                // dialog; none of them opens its own screen.
                showCallDialog();
                break;
            case R.id.id_rl_btn_road_show_card:
                startActivity(RoadShowCardActivity.class);
                break;
            case R.id.id_rl_btn_about_us:
                startActivity(AboutActivity.class);
                break;
            case R.id.id_rl_btn_connect_us:
                startActivity(ConnectUsActivity.class);
                break;
            case R.id.id_rl_btn_feedback:
                startActivity(FeedbackActivity.class);
                break;
            case R.id.id_rl_btn_logout:
                //清除缓存用户信息
                mApplication.setSysId(null);
                mApplication.logout();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so button-update events reach this
        // fragment for its whole lifetime, not only while it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated into mView before the base method runs, and the base method's
        // result is what gets returned.
        mView = inflater.inflate(R.layout.fragment_person, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for every UpdateButtonEvent. Only type 3, the same
     * menu type passed to getDynamicButtons, reloads the list.
     */
    public void onEventMainThread(UpdateButtonEvent event) {
        if (event.getType() == 3) {
            getDynamicButton();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // Ignores a pull while an earlier refresh is running. The end of getUserInfo clears the
        // flag and the spinner.
        if (!isRefreshing) {
            // The flag is set before any request starts, so a repeat pull is ignored even if a
            // reply arrives quickly.
            isRefreshing = true;
            //获取用户头像以及昵称信息
            getUserInfo();
            //获取页面动态按钮
            getDynamicButton();
            //获取卡账户收益
            getIncomeInfo();
            // Shows the spinner explicitly; getUserInfo's onAfter or a successful reply hides it
            // again.
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calling init here refetches buttons and balance and redraws the local profile on the
        // first display and on every return to the foreground.
        init();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Requests the card statement for the current session id and shows data.balance in the income
     * row.
     */
    private void getIncomeInfo() {
        APIList.queryStatement(mApplication.getSysId(), mContext, new FragmentNetworkCallback() {

            @Override
            public void inProgress(float progress) {
                super.inProgress(progress);
            }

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
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply with success false shows a failure toast and leaves the previous
                    // balance on screen.
                    if (jsonObject.optBoolean("success")) {
                        JSONObject object = jsonObject.optJSONObject("data");
                        // optInt gives 0 when "balance" is missing. The integer goes through
                        // StringUtils.formatAmount before display.
                        int balance = object.optInt("balance");
                        // Guards against the reply arriving before initViews has bound the row.
                        if (mPersonIncomeTv != null) {
                            mPersonIncomeTv.setText(StringUtils.formatAmount(balance));
                        }
                    } else {
                        AppContext.showResToast(R.string.get_can_get_money_fail);
                    }
                } catch (JSONException e) {
                    // Malformed JSON only prints the stack trace; no toast is shown.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called only from onRefresh. onAfter clears isRefreshing and the spinner whatever the
     * outcome, so the next pull can start.
     */
    private void getUserInfo() {
        APIList.getUserInfo(mApplication.getSysId(), this, new FragmentNetworkCallback() {


            @Override
            public void inProgress(float progress) {
                super.inProgress(progress);
            }

            @Override
            public void onBefore(Request request) {
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Success or not, the pull has ended and the next one may start.
                mSwipeRefreshLayout.setRefreshing(false);
                isRefreshing = false;
            }

            @Override
            public void onResponse(String response) {
                // parseData yields null when there is nothing to show; the profile then stays
                // unchanged and only onAfter resets the refresh state.
                String resultJson = ResponseParser.parseData(response);
                if (resultJson != null) {
                    WeChatUserInfo weChatUserInfo = JSON.parseObject(resultJson, WeChatUserInfo.class);
                    if (weChatUserInfo != null) {
                        // The parsed profile replaces the current one before setUserInfo redraws
                        // from it.
                        mWxUserInfo = weChatUserInfo;

                        setUserInfo();
                        // The spinner and flag are also cleared here on success; onAfter repeats
                        // this for all outcomes.
                        mSwipeRefreshLayout.setRefreshing(false);
                        isRefreshing = false;

                        // The profile is saved on a plain background thread so storage work stays
                        // off the main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mApplication.saveUserInfo(mWxUserInfo);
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
     * 设置用户信息
     */
    final void setUserInfo() {
        // Picks the label in this order: nickname, then WeChat account, then phone. If all three
        // are empty, the label keeps its previous text.
        mNickName = mWxUserInfo.getNickname();
        String wxAccount = mWxUserInfo.getWx_account();
        String phone = mWxUserInfo.getPhone();
        String avatarUrl = mWxUserInfo.getHeadimgurl();
        //设置username
        if (!TextUtils.isEmpty(mNickName)) {
            mNickNameTv.setText(mNickName);
        } else if (!TextUtils.isEmpty(wxAccount)) {
            mNickNameTv.setText(wxAccount);
        } else if (!TextUtils.isEmpty(phone)) {
            //用户名用手机号替换
            mNickNameTv.setText(phone);
        }
        //设置手机号
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            mPhoneTv.setText(R.string.not_bind_phone);
            mPhoneTv.setTextColor(AppContext.getAppResources().getColor(R.color.callerix_red));
        } else {
            mPhoneTv.setText(phone.substring(0, 3) + "****" + phone.substring(7));
            mPhoneTv.setTextColor(AppContext.getAppResources().getColor(R.color.common_text_80));
        }
        //微信绑定号
        if (!TextUtils.isEmpty(wxAccount)) {
            // A non-empty WeChat account is shown in the normal text colour; an empty one shows
            // the not-bound string in red.
            mWeChatAccountTv.setText(wxAccount);
            mWeChatAccountTv.setTextColor(AppContext.getAppResources().getColor(R.color.common_text_80));
        } else {
            mWeChatAccountTv.setText(R.string.not_bind_wechat);
            mWeChatAccountTv.setTextColor(AppContext.getAppResources().getColor(R.color.callerix_red));
        }
        //设置身份证号码
        mPersonIdentifiedTv.setText(R.string.not_bind_identify_card);
        mPersonIdentifiedTv.setTextColor(AppContext.getAppResources().getColor(R.color.callerix_red));
        mPersonNameTv.setVisibility(View.GONE);
        //设置银行卡号
        mPersonCreditCardTv.setText(R.string.not_bind_credit_card);
        mPersonCreditCardTv.setTextColor(AppContext.getAppResources().getColor(R.color.callerix_red));
        mBankNameTv.setVisibility(View.GONE);


        // With no image URL, the default avatar drawn in initViews stays in place.
        if (!TextUtils.isEmpty(mWxUserInfo.getHeadimgurl())) {
            //设置头像
            Picasso.with(mContext)
                    .load(avatarUrl)
                    .placeholder(R.mipmap.img_home_avatar)
                    .transform(
                            new RoundTransformation(App.getAppResources().getDimensionPixelSize(R.dimen.home_avatar_radius)))
                    .resizeDimen(R.dimen.home_avatar_width, R.dimen.home_avatar_height)
                    .tag(mContext)
                    .into(mAvatarImg);
        }
    }

    /**
     * The dialog is built on the first call and then reused, so later calls only show it again.
     */
    private void showCallDialog() {
        if (mCallDialog == null) {
            mCallDialog = GenericDialog.showWithTwoButtons(getActivity(), getString(R.string.call_tips), getString
                            (R.string.call_service_number), getString(R.string.common_btn_ok), new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mCallDialog.dismiss();
                            // ACTION_CALL dials without user confirmation. Android requires the
                            // CALL_PHONE permission for it; without it startActivity throws.
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            // The dialled number comes from the mack_call_url string resource,
                            // parsed as a Uri.
                            intent.setData(Uri.parse(getString(R.string.mack_call_url)));
                            try {
                                startActivity(intent);
                            } catch (Exception e) {
                                // A failed call start is logged, and the user sees no message.
                                CLog.e(LOG_TAG, e);
                            }
                        }
                    }, getString(R.string.common_btn_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mCallDialog.dismiss();
                        }
                    });
        }
        mCallDialog.show();
    }

    /**
     * 显示修改昵称框
     */
    private void showEditNickNameDialog() {
        // A new dialog is built on every tap and replaces the field, so updateNickName's reply
        // dismisses the most recent one.
        mEditNickNameDialog = new EditUserNameDialog(mActivity);

        mEditNickNameDialog.setButtons(getString(R.string.common_btn_submit), getString(R.string.common_btn_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The typed text is stored before the request, and an empty entry sends
                        // nothing. If the server rejects it, mNickName keeps the unsent text while
                        // the label keeps the old name.
                        mNickName = mEditNickNameDialog.getText();
                        if (!TextUtils.isEmpty(mNickName)) {
                            updateNickName();
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mEditNickNameDialog.dismiss();
                    }
                });
        // Prefills the input with the last known nickname.
        mEditNickNameDialog.setText(mNickName);
        mEditNickNameDialog.show();
    }

    /**
     * 修改昵称
     */
    final void updateNickName() {
        // Sends mNickName for the current session id. On success the reply dismisses the dialog,
        // updates the label and stores the name under the "nickname" preference. On failure
        // nothing changes on screen.
        APIList.setNickname(mNickName, mApplication.getSysId(), this, new FragmentNetworkCallback() {
            @Override
            public void inProgress(float progress) {
                super.inProgress(progress);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.optBoolean("success")) {
                        mEditNickNameDialog.dismiss();
                        mNickNameTv.setText(mNickName);
                        mApplication.setPref("nickname", mNickName);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is logged, and the dialog stays open.
                    CLog.e(LOG_TAG, e);
                }
            }
        });
    }

    /**
     * 读取缓存的动态按钮数据
     */
    class ReadButtonCacheTask extends AsyncTask<String, Void, List<DynamicButton>> {
        @Override
        protected List<DynamicButton> doInBackground(String... strings) {
            List<DynamicButton> list = null;
            try {
                list = (List<DynamicButton>) CacheHelper.loadList("menu_type_3");
            } catch (Exception e) {
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<DynamicButton> responseBeans) {
            super.onPostExecute(responseBeans);

            // A null or empty cache leaves the list as it is, so the fixed button at least
            // remains.
            if (responseBeans == null || responseBeans.size() == 0) {
                return;
            }

            if (mDatas != null) {
                // The list is rebuilt with the fixed button first, then the cached entries,
                // keeping index 0 stable for item clicks.
                mDatas.clear();
                mDatas.add(mFixButton);
                mDatas.addAll(responseBeans);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 保存动态按钮到缓存中
     */
    class SaveDynamicButtonTask extends AsyncTask<Void, Void, Void> {

        /**
         * Holds the server reply only. The fixed button is added to mDatas separately, so it never
         * reaches the cache.
         */
        private final List<DynamicButton> buttons;

        SaveDynamicButtonTask(List<DynamicButton> responseBeans) {
            this.buttons = responseBeans;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // A null list deletes the cache key; an empty list is saved as an empty array.
            if (buttons == null) {
                CacheHelper.removeKey("menu_type_3");
            } else {
                CacheHelper.saveArray("menu_type_3", buttons.toArray());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Fetches menu type 3. A network error falls back to the cached list. A successful reply
     * rebuilds the list and rewrites the cache.
     */
    public void getDynamicButton() {
        APIList.getDynamicButtons(3, this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                new ReadButtonCacheTask().execute();
            }

            @Override
            public void onResponse(String string) {
                // A body that is not a JSON object leaves jsonObject null. The list then stays as
                // it is, and there is no fallback to the cache.
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(string);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (jsonObject != null) {
                    // parseData extracts the payload that is then parsed as a DynamicButton array.
                    String resultJson = ResponseParser.parseData(string);

                    try {
                        // A parse error is swallowed. A reply without a list leaves only
                        // mFixButton, and its cache is removed.
                        List<DynamicButton> responseBeans = JSON.parseArray(resultJson, DynamicButton.class);

                        mDatas.clear();

                        mDatas.add(mFixButton);
                        if (responseBeans != null) {
                            mDatas.addAll(responseBeans);
                        }

                        mAdapter.notifyDataSetChanged();

                        // The cache is written after the list is shown, so it mirrors the last
                        // server reply, including removal when the reply had no list.
                        new SaveDynamicButtonTask(responseBeans).execute();
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

}
