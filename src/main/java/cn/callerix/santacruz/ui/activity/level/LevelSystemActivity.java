/*
 * Activity showing the current user's name and avatar, a list of benefit lines and a progress bar
 * animated from 0 to 100. onCreate calls initViews and then initEvents. initEvents wires the
 * growth-value row's click, inflates one text row for each entry in mBenefits into
 * mMyCanEnjoyItems, and runs a two-second ValueAnimator whose updates set mProgressBar. onResume
 * calls init, which reads user info from mApplication and refreshes the name and avatar. Tapping
 * the growth-value row opens LevelGrowthValueActivity.
 */
package cn.callerix.santacruz.ui.activity.level;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.callerix.santacruz.App;
import cn.callerix.santacruz.BaseActivity;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.bean.WeChatUserInfo;
import cn.callerix.santacruz.ui.imageadapter.RoundTransformation;

import com.squareup.picasso.Picasso;

public class LevelSystemActivity extends BaseActivity implements View.OnClickListener {

    private static final String LOG_TAG = LevelSystemActivity.class.getSimpleName();

    private LinearLayout mLlLevelTop;
    private LinearLayout mLlLevelAvatarBg;
    private ImageView mIvLevelAvatar;
    private TextView mTvLevelUsername;
    private RelativeLayout mRlBtnMyGrowthValue;
    private TextView mTvMyPointLabel;
    private TextView mTvMyPointValue;
    private ImageView mLevelOne;
    private ImageView mLevelTwo;
    private ImageView mLevelThree;
    private ImageView mLevelFour;
    private ImageView mLevelFive;
    private ImageView mImgLevelOne;
    private ImageView mImgLevelTwo;
    private ImageView mImgLevelThree;
    private ImageView mImgLevelFour;
    private ImageView mImgLevelFive;
    private TextView mTvToNextLevelValue;
    private LinearLayout mMyCanEnjoyItems;
    /**
     * Set by the ValueAnimator in initEvents; its progress is the animator's current int.
     */
    ProgressBar mProgressBar;



    /**
     * Each entry becomes one inflated TextView under mMyCanEnjoyItems, added in array order.
     */
    private String[] mBenefits = {
            "1.分红比例对应白金台阶",
            "2.可预约白金级别路演活动，门票9折",
            "3.可申请参加示例商学院《白金理财师》课程"
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_level_system;
    }

    @Override
    protected int getToolBarTitle() {
        return R.string.title_growth_value;
    }

    @Override
    protected boolean hasToolBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first, because initEvents uses mRlBtnMyGrowthValue, mMyCanEnjoyItems
        // and mProgressBar, which only initViews assigns.
        initViews();
        initEvents();

    }

    @Override
    protected void initEvents() {
        mRlBtnMyGrowthValue.setOnClickListener(this);

        // The count is fixed at 3 and must match the length of mBenefits.
        for (int i=0;i<3; i++){
            // Inflated with a null parent, so the item gets no layout params from the container at
            // inflate time and addView applies the container's defaults. The cast needs the
            // layout's root view to be a TextView.
            TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.view_growth_value_item,null);
            view.setText(mBenefits[i]);
            mMyCanEnjoyItems.addView(view);
        }

        // 使用ValueAnimator实现动画
        ValueAnimator animator = ValueAnimator.ofInt(0,100);
        // The int runs from 0 to 100 over 2000 ms and ends at 100. It is started only from
        // initEvents, so it plays once per onCreate and is not replayed on resume.
        animator.setDuration(2000);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                /*.. 监听动画过程，当前动画进行到某个值 */
                int i = (Integer)animation.getAnimatedValue();
                // The animated value is an Integer because the animator was built with ofInt; it
                // is unboxed and set as the bar's progress.
                mProgressBar.setProgress(i);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // init runs on every resume, not once in onCreate, so the name and avatar are read again
        // each time the activity returns to the foreground.
        init();
    }

    private void init() {

        // The result is used without a null check, so buildUserInfo must return an object.
        WeChatUserInfo info = mApplication.buildUserInfo();

        String nickname = info.getNickname();
        String wx_account = info.getWx_account();
        String phone = info.getPhone();
        String headimgurl = info.getHeadimgurl();

        // Shows the first non-empty value among nickname, WeChat account and phone. For example,
        // an empty nickname with a set account shows the account. If all three are empty, the view
        // keeps its previous text.
        if (!TextUtils.isEmpty(nickname)) {
            mTvLevelUsername.setText(nickname);
        } else if (!TextUtils.isEmpty(wx_account)) {
            mTvLevelUsername.setText(wx_account);
        } else if (!TextUtils.isEmpty(phone)) {
            mTvLevelUsername.setText(phone);
        }

        // No request is made without a non-empty URL, and the avatar view then keeps its current
        // image.
        if (!TextUtils.isEmpty(info.getHeadimgurl())) {
            // Picasso shows the placeholder while loading, resizes the image to the home avatar
            // width and height dimens, and passes the avatar radius in pixels to
            // RoundTransformation.
            Picasso.with(mContext)
                    .load(headimgurl)
                    .placeholder(R.mipmap.img_home_avatar)
                    .resizeDimen(R.dimen.home_avatar_width, R.dimen.home_avatar_height)
                    .transform(new RoundTransformation(App.getAppResources().getDimensionPixelSize(R.dimen.home_avatar_radius)))
                    .into(mIvLevelAvatar);
        }
    }


    @Override
    protected void initViews() {
        mLlLevelTop = (LinearLayout) findViewById(R.id.id_ll_level_top);
        mLlLevelAvatarBg = (LinearLayout) findViewById(R.id.id_ll_level_avatar_bg);
        mIvLevelAvatar = (ImageView) findViewById(R.id.id_iv_level_avatar);
        mTvLevelUsername = (TextView) findViewById(R.id.id_tv_level_username);
        mRlBtnMyGrowthValue = (RelativeLayout) findViewById(R.id.id_rl_btn_my_growth_value);
        mTvMyPointLabel = (TextView) findViewById(R.id.id_tv_my_growth_value_label);
        mTvMyPointValue = (TextView) findViewById(R.id.id_tv_my_growth_value_value);

        mLevelOne = (ImageView) findViewById(R.id.id_level_one);
        mLevelTwo = (ImageView) findViewById(R.id.id_level_two);
        mLevelThree = (ImageView) findViewById(R.id.id_level_three);
        mLevelFour = (ImageView) findViewById(R.id.id_level_four);
        mLevelFive = (ImageView) findViewById(R.id.id_level_five);

        mImgLevelOne = (ImageView) findViewById(R.id.id_img_level_one);
        mImgLevelTwo = (ImageView) findViewById(R.id.id_img_level_two);
        mImgLevelThree = (ImageView) findViewById(R.id.id_img_level_three);
        mImgLevelFour = (ImageView) findViewById(R.id.id_img_level_four);
        mImgLevelFive = (ImageView) findViewById(R.id.id_img_level_five);
        mTvToNextLevelValue = (TextView) findViewById(R.id.id_tv_to_next_level_value);

        mMyCanEnjoyItems = (LinearLayout) findViewById(R.id.id_my_can_enjoy_items);
        mProgressBar = (ProgressBar) findViewById(R.id.id_progress_bar);
    }

    @Override
    public void onClick(View v) {

        // The growth-value row opens LevelGrowthValueActivity through the BaseActivity
        // startActivity overload that takes a class. The back button id finishes the activity, and
        // other ids do nothing.
        switch (v.getId()){
            case R.id.id_common_header_leftbtn:
                this.finish();
                break;
            case R.id.id_rl_btn_my_growth_value:
                startActivity(LevelGrowthValueActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * The menu overrides only forward to BaseActivity.
     */
    @Override
    public int getMenuId() {
        return super.getMenuId();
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
