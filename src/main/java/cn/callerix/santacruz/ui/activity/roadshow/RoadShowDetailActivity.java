/*
 * Shows a road show's details with its product list and its signed-up customer list, and offers
 * three actions: open the card screen, watch the live stream, or share to WeChat. initData takes
 * the show from the intent, either as a parcel that is shown at once or as an id, and then always
 * requests the full detail, whose reply replaces the header and both lists. The share action
 * downloads the share image into this activity as a Picasso Target. The loaded bitmap becomes a
 * WeChat share message handled by a ShareEventHelper, which also receives the EventBus events this
 * screen takes over by posting DisableEvent when it resumes.
 */
package cn.callerix.santacruz.ui.activity.roadshow;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.BaseActivity;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.adapter.RoadShowCustomersAdapter;
import cn.callerix.santacruz.adapter.RoadShowProductionAdapter;
import cn.callerix.santacruz.api.APIList;
import cn.callerix.santacruz.bean.BaseBean;
import cn.callerix.santacruz.bean.ProductionList;
import cn.callerix.santacruz.bean.RoadShow;
import cn.callerix.santacruz.bean.RoadShowCustomer;
import cn.callerix.santacruz.event.BaseEvent;
import cn.callerix.santacruz.event.DisableEvent;
import cn.callerix.santacruz.event.WeChatEvent;
import cn.callerix.santacruz.ui.activity.ShareEventHelper;
import cn.callerix.santacruz.ui.activity.production.ProductionDetailActivity;
import cn.callerix.santacruz.util.ResponseParser;
import cn.callerix.santacruz.util.WeChatShareUtil;

import com.alibaba.fastjson.JSON;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 路演详情: the road show, its products and its signed-up customers, with the card, live and share actions.
 */
public class RoadShowDetailActivity extends BaseActivity implements View.OnClickListener, Target {

    /**
     * The id used for the detail request; it stays 0 when neither extra yields one.
     */
    int mRoadShowId;
    /**
     * Null until a parcel or a successful reply supplies it; showRoadShow and every click action
     * read it.
     */
    RoadShow mRoadShow;
    final ShareEventHelper mShareHelper = new ShareEventHelper(this);

    private TextView mTvTitle, mTvManager, mTvTime, mTvPlace, mTvTags, mTvCount;
    private ListView mLvProduction;
    /**
     * These two lists are the ones handed to the adapters, so getRoadShowDetail refills them in
     * place rather than replacing them.
     */
    private List<BaseBean> mProductions = new ArrayList<>();
    private List<BaseBean> mCustomers = new ArrayList<>();
    private RoadShowProductionAdapter mProductionAdapter;
    private RoadShowCustomersAdapter mCustomerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initViews creates the adapters and text views that initData's
        // showRoadShow and the request's reply write to.
        initViews();
        initEvents();
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_road_show_detail;
    }

    @Override
    protected int getToolBarTitle() {
        return R.string.title_road_show_detail;
    }

    @Override
    protected boolean hasToolBar() {
        return true;
    }

    @Override
    protected void initViews() {
        mTvTitle = (TextView) findViewById(R.id.id_tv_roadshow_title);
        mTvManager = (TextView) findViewById(R.id.id_tv_roadshow_manager);
        mTvTime = (TextView) findViewById(R.id.id_tv_roadshow_time);
        mTvPlace = (TextView) findViewById(R.id.id_tv_roadshow_place);
        mTvTags = (TextView) findViewById(R.id.id_tv_roadshow_tags);
        mTvCount = (TextView) findViewById(R.id.id_tv_roadshow_count);
        mLvProduction = (ListView) findViewById(R.id.id_lv_roadshow_production);
        mProductionAdapter = new RoadShowProductionAdapter(mApplication, mContext, mProductions);
        mLvProduction.setAdapter(mProductionAdapter);
        mCustomerAdapter = new RoadShowCustomersAdapter(mApplication, mContext, mCustomers);
        ((ListView) findViewById(R.id.id_lv_roadshow_customers)).setAdapter(mCustomerAdapter);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.id_btn_roadshow_card).setOnClickListener(this);
        findViewById(R.id.id_btn_roadshow_live).setOnClickListener(this);
        findViewById(R.id.id_btn_roadshow_share).setOnClickListener(this);
        mLvProduction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, ProductionDetailActivity.class);
                // Rows line up with mProductions, so the tapped position picks the product whose
                // id is passed on as a string.
                intent.putExtra("production_id", String.valueOf(mProductions.get(position).getId()));
                startActivity(intent);
            }
        });
    }

    /**
     * Reads the road show as EqShowActivity does: a parcelled RoadShow is shown at once, else the
     * "roadshow_id" string is parsed (0 when missing or not numeric). Either way the detail is
     * loaded, since only it carries the products and the customers.
     */
    final void initData() {
        mRoadShow = getIntent().getParcelableExtra("roadshow");
        if (mRoadShow != null) {
            mRoadShowId = mRoadShow.getId();
            showRoadShow();
        } else {
            try {
                mRoadShowId = Integer.valueOf(getIntent().getStringExtra("roadshow_id"));
            } catch (Exception e) {
            }
        }
        getRoadShowDetail();
    }

    final void getRoadShowDetail() {
        APIList.getRoadshow(mRoadShowId, mContext, new ActivityNetworkCallback() {
            @Override
            public void onResponse(String response) {
                // When ResponseParser yields null, only a toast shows and the screen keeps what it
                // already had.
                JSONObject data = ResponseParser.parse(response);
                if (data == null) {
                    AppContext.showResToast(R.string.get_road_show_detail_failed);
                    return;
                }
                // The same data object is read twice: it is mapped whole onto RoadShow for the
                // header, and its "products" and "customers" arrays are parsed for the lists. A
                // missing array key falls back to "[]", giving an empty list.
                mRoadShow = JSON.parseObject(data.toString(), RoadShow.class);
                showRoadShow();
                mProductions.clear();
                mProductions.addAll(JSON.parseArray(data.optString("products", "[]"), ProductionList.class));
                mProductionAdapter.notifyDataSetChanged();
                mCustomers.clear();
                mCustomers.addAll(JSON.parseArray(data.optString("customers", "[]"), RoadShowCustomer.class));
                mCustomerAdapter.notifyDataSetChanged();
            }
        });
    }

    private void showRoadShow() {
        mTvTitle.setText(mRoadShow.getShare_title());
        mTvManager.setText(mRoadShow.getManager_name() + " · " + mRoadShow.getManager_company());
        mTvTime.setText(mRoadShow.getShow_at());
        mTvPlace.setText(mRoadShow.getShow_city() + " " + mRoadShow.getShow_location());
        mTvTags.setText(mRoadShow.getTags());
        mTvCount.setText(getString(R.string.road_show_customer_count, mRoadShow.getCount()));
    }

    @Override
    public void onClick(View v) {
        // Taps before the show is known do nothing, since every action reads mRoadShow.
        if (mRoadShow == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.id_btn_roadshow_card:
                startActivity(new Intent(mContext, EqShowActivity.class).putExtra("roadshow", (Parcelable) mRoadShow));
                break;
            case R.id.id_btn_roadshow_live:
                // As the Home rows do: without a stored phone the fill-info popup opens instead.
                String phone = mApplication.getPref("phone");
                if (TextUtils.isEmpty(phone)) {
                    mShareHelper.showPopupWindow(null, null);
                } else {
                    // The phone is appended as the only query parameter: a live_url of "L" and
                    // phone "P" give "L?phone=P".
                    startActivity(new Intent(mContext, RoadShowVideoActivity.class).putExtra("url", mRoadShow.getLive_url() + "?phone=" + phone));
                }
                break;
            case R.id.id_btn_roadshow_share:
                // ".png" is appended to the share image path, and the request is tagged with the
                // context. The result arrives in this activity's onBitmapLoaded or onBitmapFailed.
                Picasso.with(mContext).load(mRoadShow.getShare_img() + ".png").tag(mContext).into(this);
                break;
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // The shared link carries the current user's sys id and the show id as query parameters;
        // link "L", sys id "S" and id 7 give "L?from_sysid=S&id=7". Title, description and the
        // loaded bitmap complete the message, which goes through the same helper as the other
        // share events.
        mShareHelper.handleEvent(new WeChatEvent(WeChatEvent.WECHAT_SHARE, WeChatShareUtil.createMessage(mRoadShow.getLink() + "?from_sysid="
                + mApplication.getSysId() + "&id=" + mRoadShow.getId(), mRoadShow.getShare_title(), mRoadShow.getShare_desc(), bitmap)));
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    /**
     * The share popup's choice and the fill-info popup go to the shared helper.
     */
    public void onEventMainThread(BaseEvent event) {
        mShareHelper.handleEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on each resume so MainActivity, still behind this screen, stops passing share
        // events to its own helper while this one is in front. MainActivity re-enables itself in
        // its own onResume.
        EventBus.getDefault().post(new DisableEvent(4));
    }
}
