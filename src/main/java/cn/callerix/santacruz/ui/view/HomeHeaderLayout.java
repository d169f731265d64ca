/*
 * Builds the home page header by inflating a layout into this LinearLayout, caching its child
 * views and filling them from a HomeHeaderInfo bean, a nickname, an avatar URL and a banner bean.
 * Construction always runs inflate, view lookup and click wiring, in that order. Clicks on
 * fourteen child views land in this class's onClick, which forwards them to the one listener given
 * through setOnClickListener. Images are loaded with Picasso, tagged with the context, and the
 * avatar always gets the same rounding and size. A tip box can be faded in with a message and
 * faded out.
 */
package cn.callerix.santacruz.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.callerix.santacruz.App;
import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.bean.DynamicButton;
import cn.callerix.santacruz.bean.HomeHeaderInfo;
import cn.callerix.santacruz.util.StringUtils;
import cn.callerix.santacruz.ui.imageadapter.RoundTransformation;

import com.squareup.picasso.Picasso;

public class HomeHeaderLayout extends LinearLayout implements View.OnClickListener
{
    //通知数目
    private int mNoticeCount;

    //获得头部的布局
    private View mHeader = null;
    private LayoutInflater mInflater = null;

    private Context mContext = null;

    //点击事件
    private View.OnClickListener mOnClickListener = null;

    //获取头部View
    private ImageView mAvatarImg = null;
    private TextView mNameTv = null;
    private LinearLayout mAvatarLayout = null;
    private RelativeLayout mNoticeLayout = null;
    private ImageView mNoticeImg = null;
    private RelativeLayout mIncomeLayout = null;
    private TextView mIncomeText = null;
    private RelativeLayout mCustomLayout = null;
    private TextView mCustomerText = null;
    private RelativeLayout mProxyLayout = null;
    private TextView mProxyText= null;
    private TextView mNoticeCountTv = null;
    private ImageView mIvDynamicButton = null;
    private TextView mLevelValueTv = null;
    private RelativeLayout mRlLevel = null;
    private LinearLayout mHomeBannerLayout = null;

    /**
     * 提示框布局
     */
    private RelativeLayout mRlTipLayout = null;

    /**
     * 显示提示语
     */
    private TextView mTvTips = null;

    /**
     * 关闭按钮
     */
    private Button mBtnClose = null;


    /**
     * Last bean given to setHeaderInfo; it may be null.
     */
    private HomeHeaderInfo mHeadInfo = null;

    public HomeHeaderLayout(Context context) {
        super(context);
        init(context);
    }

    public HomeHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public View findViewByHeaderId(int id) {
        // Searches only inside the inflated header, so it works only after init has inflated it.
        return mHeader.findViewById(id);
    }

    /**
     * 隐藏提示layout
     */
    public void hideTips(){
         // Only animates alpha from 1 to 0 over 200 ms; the visibility of the tip layout is left
         // as it is.
         ObjectAnimator o =  ObjectAnimator.ofFloat(mRlTipLayout,"alpha",1f,0f);
        o.setDuration(200);
        o.start();
    }

    /**
     * 展示提示layout
     */
    public void showTips(String str){
        // The text is set before the 200 ms fade-in so the new message is what appears.
        mTvTips.setText(str);
        ObjectAnimator o =  ObjectAnimator.ofFloat(mRlTipLayout,"alpha",0f,1f);
        o.setDuration(200);
        o.start();
    }


    public void init(Context context)
    {


        this.mContext = context;

        mInflater = LayoutInflater.from(context);
        // Inflating with a null parent drops the root's XML layout params; addView then gives the
        // header this LinearLayout's default params.
        mHeader = mInflater.inflate(R.layout.view_home_header_layout,null);

        // The header must be attached before initViews, because part of the lookup goes through
        // this layout's own findViewById, and initEvent needs the fields that initViews fills.
        addView(mHeader);
        initViews();
        initEvent();
    }

    /**
     * 初始化事件
     */
    public void initEvent()
    {
        // Each listed view reports to this class's onClick rather than straight to the outside
        // listener, so a listener set later still receives the clicks.
        mAvatarImg.setOnClickListener(this);
        mAvatarLayout.setOnClickListener(this);
        mNoticeLayout.setOnClickListener(this);
        mNoticeImg.setOnClickListener(this);
        mIncomeLayout.setOnClickListener(this);
        mIncomeText.setOnClickListener(this);
        mCustomLayout.setOnClickListener(this);
        mCustomerText.setOnClickListener(this);
        mProxyLayout.setOnClickListener(this);
        mProxyText.setOnClickListener(this);
        mIvDynamicButton.setOnClickListener(this);
        mRlLevel.setOnClickListener(this);
        mTvTips.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);
    }

    public void initViews()
    {
        // The first group is looked up inside the header and the rest through this layout; both
        // reach the same views because the header is this layout's child.
        mAvatarImg = (ImageView)findViewByHeaderId(R.id.id_iv_home_avatar);
        mNameTv = (TextView)findViewByHeaderId(R.id.id_tv_home_username);
        mAvatarLayout = (LinearLayout)findViewByHeaderId(R.id.id_ll_home_avatar_bg);
        mNoticeLayout = (RelativeLayout)findViewByHeaderId(R.id.id_rl_home_notice_wrapper);
        mNoticeImg = (ImageView)findViewByHeaderId(R.id.id_iv_home_notice);
        mIncomeLayout = (RelativeLayout)findViewByHeaderId(R.id.id_rl_home_income);
        mIncomeText = (TextView)findViewByHeaderId(R.id.id_tv_home_income_value);
        mCustomLayout = (RelativeLayout)findViewByHeaderId(R.id.id_rl_home_custom);
        mCustomerText = (TextView)findViewByHeaderId(R.id.id_tv_home_custom_value);
        mProxyLayout = (RelativeLayout)findViewByHeaderId(R.id.id_rl_home_proxy);
        mProxyText = (TextView)findViewByHeaderId(R.id.id_tv_home_proxy_value);
        mNoticeCountTv = (TextView)findViewByHeaderId(R.id.id_tv_notice_count);
        mIvDynamicButton = (ImageView)findViewByHeaderId(R.id.id_img_home_banner);
        mLevelValueTv = (TextView)findViewById(R.id.id_tv_home_level_value);
        mRlLevel = (RelativeLayout)findViewById(R.id.id_rl_btn_home_level);
        mHomeBannerLayout = (LinearLayout)findViewById(R.id.id_ll_home_banner);
        mRlTipLayout = (RelativeLayout)findViewById(R.id.id_rl_popup);
        mTvTips = (TextView)findViewById(R.id.id_tv_fill_info_message);
        mBtnClose = (Button)findViewById(R.id.id_btn_fill_info_close);

        // Shows the bundled default avatar at once, rounded with the home_avatar_radius dimension
        // and resized to the avatar width and height dimensions.
        Picasso.with(mContext)
                .load(R.mipmap.img_home_avatar)
                .transform(new RoundTransformation(App.getAppResources().getDimensionPixelSize(R.dimen.home_avatar_radius)))
                .resizeDimen(R.dimen.home_avatar_width, R.dimen.home_avatar_height)
                .tag(mContext)
                .into(mAvatarImg);
    }


    @Override
    public void onClick(View v) {
        // The outside listener gets the clicked child view itself, so it can tell the sources
        // apart.
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }
    }



    public void setHeaderInfo(HomeHeaderInfo bean) {
        this.mHeadInfo = bean;
        // With a null bean nothing is updated and the views keep their earlier values.
        if (mHeadInfo != null) {
            mNoticeCount = mHeadInfo.getAlert_count();
            mCustomerText.setText(String.valueOf(mHeadInfo.getCustomer_count()));
            mProxyText.setText(String.valueOf(mHeadInfo.getProxy_count()));
            int achi = mHeadInfo.getAchi();
            // An achi of -1 is shown as the formatted amount 0.0; any other value, negative ones
            // included, is formatted as given.
            if (achi == -1) {
                mIncomeText.setText(StringUtils.formatAmount(0.0F));
            } else {
                mIncomeText.setText(StringUtils.formatAmount(achi));
            }

            // For example, alert_count 3 shows the badge with "3", while 0 or any negative count
            // hides it with GONE so it takes no space.
            if (mNoticeCount > 0) {
                mNoticeCountTv.setText(String.valueOf(mNoticeCount));
                mNoticeCountTv.setVisibility(VISIBLE);
            } else {
                mNoticeCountTv.setVisibility(GONE);
            }
        }
    }

    public void setNickName(String nickName) {
        // Only guards the lookup result; before initViews the field is null and the call does
        // nothing.
        if (mNameTv != null) {
            mNameTv.setText(nickName);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        // Stores the listener instead of passing it to the superclass, so this layout itself gets
        // no click listener and only the child clicks routed through onClick are reported.
        this.mOnClickListener = onClickListener;
    }

    public void updateBanner(DynamicButton bean) {
        // A null bean or an empty content string hides the whole banner area; otherwise the
        // content is loaded as an image URL, with a placeholder shown while it loads.
        if (bean == null) {
            mHomeBannerLayout.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(bean.getContent())) {
            mHomeBannerLayout.setVisibility(View.GONE);
        } else {
            mHomeBannerLayout.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(bean.getContent())
                    .placeholder(R.mipmap.img_know_us)
                    .tag(mContext)
                    .into(mIvDynamicButton);
        }
    }

    /**
     * 更新头像
     */
    public void updateImageView(String url)
    {
        // An empty or null URL is ignored, so the avatar already shown stays; otherwise the
        // default avatar serves as placeholder and the same rounding and size as the first load
        // are used.
        if(!TextUtils.isEmpty(url))
        {
            Picasso.with(mContext).load(url)
                    .placeholder(R.mipmap.img_home_avatar)
                    .transform(new RoundTransformation(AppContext.getAppResources()
                        .getDimensionPixelSize(R.dimen.home_avatar_radius)))
                    .resizeDimen(R.dimen.home_avatar_width, R.dimen.home_avatar_height)
                    .tag(mContext)
                    .into(mAvatarImg);
        }
    }
}
