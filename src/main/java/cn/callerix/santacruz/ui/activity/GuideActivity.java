/*
 * Runs the onboarding pager. It shows six full-screen images with a row of dots, and only one dot
 * is enabled at a time. The "guide_type" extra chooses first-run mode, where the start button
 * opens LoginActivity and stores false under "v1.0", or normal mode, which gives the button
 * another background and only closes. The start button appears only on the last page, and delayed
 * Handler messages switch its visibility. onCreate registers with EventBus and onDestroy
 * unregisters; a FinishEvent ends the whole process.
 */
package cn.callerix.santacruz.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.callerix.common.log.CLog;
import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.event.FinishEvent;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity {
    private static final String LOG_TAG = GuideActivity.class.getSimpleName();
    /**
     * what codes for the handler. TO_THE_END shows the start button and LEAVE_FROM_END hides it.
     */
    private static final int TO_THE_END = 0;
    private static final int LEAVE_FROM_END = 1;
    /**
     * Values for the "guide_type" extra. Any value other than GUIDE_FIRST, including a missing
     * extra, behaves like normal mode in initEvents.
     */
    public static final int GUIDE_NORMAL = 0;
    public static final int GUIDE_FIRST = 1;

    /**
     * Page images in display order. The array length sets the page count, the dot count and the
     * last-page index that onPageSelected checks.
     */
    int[] ids = new int[]{R.mipmap.img_guide_1, R.mipmap.img_guide_2,R.mipmap.img_guide_3,R.mipmap.img_guide_4,R.mipmap.img_guide_5, R.mipmap.img_guide_6};

    private ViewPager mViewPager;

    //显示在viewpager中的数据集
    private List<View> mGuides = new ArrayList<>();

    //充当点，即滑动状态的指示器
    private List<ImageView> mIndicators = new ArrayList<>();
    //指示器容器
    private LinearLayout mIndicatorContent;

    /**
     * Index of the dot that is currently enabled. It starts at 0, so the first moveCursorTo(0)
     * disables and then re-enables dot 0.
     */
    int mCurrentPosition = 0;

    Button mStartBtn;
    int mGuideType= GUIDE_NORMAL;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Read before init(), because initEvents branches on mGuideType.
        mGuideType = getIntent().getIntExtra("guide_type", GUIDE_NORMAL);
        init();
        // Registered after init, so a FinishEvent can arrive only once the views exist.
        EventBus.getDefault().register(this);
    }

    /**
     * FIT_XY stretches each image to fill the page in both directions, without keeping its aspect
     * ratio.
     */
    private ImageView buildImageView(int res) {
        ImageView iv = new ImageView(this);
        iv.setImageResource(res);
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        return iv;
    }

    private void init() {
        // initViews must come first, because initEvents uses mStartBtn and initDot adds the dots
        // into mIndicatorContent.
        initViews();
        initEvents();

        // Dots are created before moveCursorTo(0), which indexes mIndicators and would fail on an
        // empty list.
        initDot();
        mGuides.clear();
        for(int res : ids) {
            ImageView iv = buildImageView(res);
            mGuides.add(iv);
        }
        // 设置当前的点
        moveCursorTo(0);

        final GuidePagerAdapter adapter = new GuidePagerAdapter(mGuides);
        mViewPager.setAdapter(adapter);
        mViewPager.clearAnimation();
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){

            @Override
            public void onPageSelected(int position) {
                // getCount equals ids.length, so positions run from 0 to 5 and the modulo leaves
                // them unchanged. For example, position 5 gives current 5, which is the last page.
                int current = position % ids.length;
                moveCursorTo(current);
                // Arriving on the last page shows the button after 500 ms. Leaving it hides the
                // button after 100 ms and drops a show still pending, judged by mCurrentPosition
                // before the update below, so that update must stay after this check.
                if (current == (ids.length - 1)) {
                    handler.sendEmptyMessageDelayed(TO_THE_END, 500);
                } else if (mCurrentPosition == (ids.length - 1)) {
                    handler.removeMessages(TO_THE_END);
                    handler.sendEmptyMessageDelayed(LEAVE_FROM_END, 100);
                }
                mCurrentPosition = current;
                super.onPageSelected(position);
            }
        });
        AppContext.saveScreenMetrics(this);
    }

    /**
     * Builds one disabled dot per image and adds each to the container. Every dot shares a single
     * params object: 5dp square, weight 1, and 2.5dp side margins, so each dot takes 10dp of
     * width. Returns true when there is at least one image.
     */
    private boolean initDot() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                AppContext.dp2px(5),
                AppContext.dp2px(5), 1);
        params.setMargins(AppContext.dp2px(2.5f),0, AppContext.dp2px(2.5f), 0);

        if (ids.length > 0) {
            for(int i = 0; i < ids.length; i++) {
                ImageView iv = new ImageView(this);
                iv.setImageResource(R.drawable.selector_bg_guide_indicator);
                iv.setLayoutParams(params);
                iv.setEnabled(false);
                mIndicators.add(iv);
                mIndicatorContent.addView(iv);
            }
            return true;
        }

        return false;
    }


    /**
     * Disables the dot at mCurrentPosition and enables the dot at index, but does not update
     * mCurrentPosition. The caller does that afterwards. For example, moving from page 1 to page 2
     * disables dot 1, enables dot 2, and then onPageSelected sets mCurrentPosition to 2.
     */
    final void moveCursorTo(int index) {
        if (mCurrentPosition >= 0) {
            mIndicators.get(mCurrentPosition).setEnabled(false);
        }
        mIndicators.get(index).setEnabled(true);
    }

    /**
     * Created on the main thread as a field of the activity, so handleMessage runs there and can
     * change the button's visibility.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == TO_THE_END) {
                mStartBtn.setVisibility(View.VISIBLE);
            } else if (msg.what == LEAVE_FROM_END) {
                mStartBtn.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Keeps the list it is given, not a copy, so pages map by index onto mGuides.
     */
    class GuidePagerAdapter extends PagerAdapter {

        private List<View> views;

        public GuidePagerAdapter(List<View> views) {
            this.views = views;
        }

        /**
         * 滑动过程中，滑出屏幕的Item,如果在就销毁
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position%views.size()));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return views.size();
        }

        /**
         * 向viewpager中添加数据
         */
        @Override
        public Object instantiateItem(View container, int position) {
            CLog.e("tag", "instantiateItem = "+position);
            ((ViewPager) container).addView(views.get(position), 0);
            // The view itself is returned as the page key, and isViewFromObject matches pages by
            // identity against it.
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            // Returning null means no pager state is saved, and restoreState ignores whatever it
            // receives.
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }
    }

    protected void initEvents() {
        // Only normal mode replaces the button background. First-run mode keeps the background
        // from the layout.
        if (mGuideType == GUIDE_NORMAL) {
            this.mStartBtn.setBackgroundResource(R.drawable.selector_bg_guide_back);
        }
        this.mStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First-run mode opens login and writes false under the key "v1.0". Both modes
                // then close this screen.
                if (mGuideType == GUIDE_FIRST) {
                    //跳转到登录页
                    startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                    AppContext.putDefaultBoolean("v1.0", false);
                }
                finish();
                // Called right after finish so that the zoom animations apply to this exit.
                overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
            }
        });
    }

    protected void initViews() {
        this.mIndicatorContent = (LinearLayout)this.findViewById(R.id.id_ll_dot_content);
        this.mViewPager = (ViewPager)this.findViewById(R.id.contentPager);
        this.mStartBtn = (Button)this.findViewById(R.id.id_btn_guide_start);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume, so the analytics agent sees when this
        // screen starts and stops.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Runs every time the window regains focus, not just the first time.
            AppContext.saveScreenBarHeight(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * With greenrobot's onEvent naming, this runs on the thread that posted the event. It finishes
     * the screen, tells the analytics agent, then kills this process, so nothing after it runs.
     */
    public void onEvent(FinishEvent event) {
        finish();
        MobclickAgent.onKillProcess(this);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
