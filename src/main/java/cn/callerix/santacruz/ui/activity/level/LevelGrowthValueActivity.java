/*
 * Activity that shows a ListView of growth-value rows inside a ScrollView, together with five
 * level markers, five level images and a to-next-level text. onCreate runs initViews before
 * initEvents, and that order is needed because initEvents uses mListView and mScrollView, which
 * only initViews assigns. initEvents puts ten default BaseBean items into mDatas, gives that list
 * to a GrowthValueAdapter, sets the adapter on the ListView and scrolls the page back to the top.
 */
package cn.callerix.santacruz.ui.activity.level;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.callerix.santacruz.BaseActivity;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.adapter.GrowthValueAdapter;
import cn.callerix.santacruz.bean.BaseBean;
import cn.callerix.santacruz.ui.view.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

public class LevelGrowthValueActivity extends BaseActivity implements View.OnClickListener {

    private static final String LOG_TAG = LevelGrowthValueActivity.class.getSimpleName();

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
    private ScrollView mScrollView;
    private ListView mListView;

    private EmptyLayout mEmptyView;

    /**
     * Starts empty and is filled only in initEvents; this same list reference is passed to the
     * GrowthValueAdapter constructor.
     */
    private List<BaseBean> mDatas = new ArrayList<>();
    private GrowthValueAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_level_growth_value;
    }

    @Override
    protected int getToolBarTitle() {
        return R.string.title_my_growth_value;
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
    }

    @Override
    protected void initEvents() {

        // onCreate calls initEvents once and the list starts empty, so it holds exactly ten items
        // after this loop.
        for(int i=0; i<10; i++){
            BaseBean bean = new BaseBean();
            mDatas.add(bean);
        }

        // mApplication and mContext are inherited from BaseActivity and are passed straight to the
        // adapter.
        mAdapter = new GrowthValueAdapter(mApplication,mContext,mDatas);
        mListView.setAdapter(mAdapter);

        // Returns the outer ScrollView to position (0, 0) after the list has been given its
        // adapter.
        mScrollView.smoothScrollTo(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void initViews() {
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

        mListView = (ListView) findViewById(R.id.id_list_view_growth_value);
        mEmptyView = (EmptyLayout) findViewById(R.id.id_empty_view);
        // While the adapter reports no items, the ListView shows mEmptyView in its place.
        mListView.setEmptyView(mEmptyView);

        mScrollView = (ScrollView) findViewById(R.id.id_scrollview);

    }

    @Override
    public void onClick(View v) {
        // Only the header back button id is handled, finishing the activity; any other id falls
        // through and does nothing.
        switch (v.getId()) {
            case R.id.id_common_header_leftbtn:
                this.finish();
                break;
        }
    }

    /**
     * These four menu overrides only forward to BaseActivity, so the screen keeps the base menu
     * behavior.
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
