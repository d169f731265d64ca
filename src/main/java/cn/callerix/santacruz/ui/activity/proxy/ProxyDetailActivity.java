/*
 * Shows one sub-agent's profile, fetched by the id in the "proxy_sys_id" extra, and lets the user
 * remind that agent to upload a WeChat QR code. onCreate reads the id, binds the views, wires the
 * button, and only then starts the getAgentDetails request. That request's success reply is parsed
 * into a ProxyDetail and handed to showDetail. The remind button sends a second request keyed by
 * the same pair of ids: the logged-in user's sys id and the agent's id.
 */
package cn.callerix.santacruz.ui.activity.proxy;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.BaseActivity;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.api.APIList;
import cn.callerix.santacruz.bean.ProxyDetail;
import cn.callerix.santacruz.ui.activity.ReplyCallback;

import com.alibaba.fastjson.JSON;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

/**
 * One sub-agent (extra proxy_sys_id). Without a WeChat QR code the agent can be reminded to upload one.
 */
public class ProxyDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read once in onCreate and reused by the detail request and by every remind request.
     */
    String mProxySysId;
    ImageView mAvatarImg;
    ImageView mQrCodeImg;
    TextView mNameText;
    TextView mRemarkText;
    TextView mPhoneText;
    TextView mWxNameText;
    TextView mAccountText;
    TextView mTimeText;
    TextView mAchiText;
    Button mRemindBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_proxy_detail;
    }

    @Override
    protected int getToolBarTitle() {
        return R.string.title_proxy_detail;
    }

    @Override
    protected boolean hasToolBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProxySysId = getIntent().getStringExtra("proxy_sys_id");
        initViews();
        initEvents();
        // The request starts last because its callback writes to views that initViews must already
        // have bound.
        APIList.getAgentDetails(mApplication.getSysId(), mProxySysId, mContext, new ReplyCallback(this) {
            @Override
            protected void onSuccess(JSONObject reply) {
                // The reply's "data" field is read as a string, and fastjson maps it onto
                // ProxyDetail's properties.
                showDetail(JSON.parseObject(reply.optString("data"), ProxyDetail.class));
            }
        });
    }

    @Override
    protected void initViews() {
        mAvatarImg = (ImageView) findViewById(R.id.id_iv_proxy_detail_avatar);
        mQrCodeImg = (ImageView) findViewById(R.id.id_iv_proxy_detail_qrcode);
        mNameText = (TextView) findViewById(R.id.id_tv_proxy_detail_name);
        mRemarkText = (TextView) findViewById(R.id.id_tv_proxy_detail_remark);
        mPhoneText = (TextView) findViewById(R.id.id_tv_proxy_detail_phone);
        mWxNameText = (TextView) findViewById(R.id.id_tv_proxy_detail_wx_nickname);
        mAccountText = (TextView) findViewById(R.id.id_tv_proxy_detail_account);
        mTimeText = (TextView) findViewById(R.id.id_tv_proxy_detail_time);
        mAchiText = (TextView) findViewById(R.id.id_tv_proxy_detail_achi);
        mRemindBtn = (Button) findViewById(R.id.id_btn_proxy_detail_remind);
    }

    @Override
    protected void initEvents() {
        mRemindBtn.setOnClickListener(this);
    }

    /**
     * Fills each text field straight from the detail, then loads the avatar, showing the app's
     * default avatar as a placeholder while it downloads.
     */
    final void showDetail(ProxyDetail detail) {
        mNameText.setText(detail.getNickname());
        mRemarkText.setText(detail.getRemark());
        mPhoneText.setText(detail.getPhone());
        mWxNameText.setText(detail.getWx_nickname());
        mAccountText.setText(detail.getWx_account());
        mTimeText.setText(detail.getSubscribe_time());
        mAchiText.setText(detail.getAchi());
        Picasso.with(mContext).load(detail.getHeadimgurl()).placeholder(R.mipmap.img_home_avatar)
                .resizeDimen(R.dimen.proxy_avatar_width, R.dimen.proxy_avatar_height).into(mAvatarImg);
        // The QR code URL decides which of two views shows: an empty or null URL shows the remind
        // button and hides the image, and any other URL hides the button and loads the code at the
        // invite size.
        boolean noQrCode = TextUtils.isEmpty(detail.getWx_qrcode_url());
        mRemindBtn.setVisibility(noQrCode ? View.VISIBLE : View.GONE);
        mQrCodeImg.setVisibility(noQrCode ? View.GONE : View.VISIBLE);
        // Picasso rejects an empty path, so the load runs only when a URL is present.
        if (!noQrCode) {
            Picasso.with(mContext).load(detail.getWx_qrcode_url())
                    .resizeDimen(R.dimen.invite_qrcode_width, R.dimen.invite_qrcode_height).into(mQrCodeImg);
        }
    }

    /**
     * The remind button: the agent gets a notice asking for the QR code.
     */
    @Override
    public void onClick(View v) {
        // The button is the only view registered with this listener, so the view is not checked.
        // Each tap sends one request, and the toast appears only on a successful reply.
        APIList.submitRemindQrcode(mApplication.getSysId(), mProxySysId, mContext, new ReplyCallback(this) {
            @Override
            protected void onSuccess(JSONObject reply) {
                AppContext.showResToast(R.string.remind_qrcode_sent);
            }
        });
    }
}
