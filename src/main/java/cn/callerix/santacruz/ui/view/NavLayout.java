/*
 * Provides a bottom navigation bar of four tabs, each an icon text drawn in an icon font, a label
 * and a clickable container. The three view lists and the page name array share one index order,
 * filled in initViews: home, production, order, person. SelectItem moves the highlight from the
 * current index to a new one and reports the page end and start to MobclickAgent. Construction
 * highlights tab 0 and reports its page start. Tab clicks go to the listener given through
 * setOnClickListener, and a notice icon can be shown or hidden.
 */
package cn.callerix.santacruz.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callerix.common.widget.BadgeView;
import cn.callerix.santacruz.R;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NavLayout extends LinearLayout
{
    private View mNavLayout = null;
    private LayoutInflater mInflater = null;

    private Typeface mTypeface = null;

    /**
     * Index-aligned with mNavTexts, mNavLayouts and mPages; each list holds exactly four entries
     * once initViews has run.
     */
    private List<TextView> mNavIcons = new ArrayList<>();
    private List<TextView> mNavTexts = new ArrayList<>();
    private List<LinearLayout> mNavLayouts = new ArrayList<>();

    private BadgeView mBadgeView;

    private ImageView mNoticeView = null;

    /**
     * Index of the highlighted tab; starts at 0, and init highlights that tab.
     */
    private int mSelectedPosition = 0;
    private OnClickListener mOnClickListener = null;

    /**
     * Page names reported to MobclickAgent; their order must match the order in which initViews
     * fills the lists.
     */
    private String[] mPages = new String[]{"home","production","order","person"};

    public NavLayout(Context context) {
        super(context);
        init(context);
    }

    public NavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NavLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * position must be in 0..3. The current page is ended and the new one started, so selecting the
     * already selected tab ends and restarts the same page.
     */
    public void SelectItem(int position)
    {
        // The old page is ended and restyled before the index changes, because every lookup below
        // goes through mSelectedPosition.
        MobclickAgent.onPageEnd(mPages[mSelectedPosition]);
        String preIcon = mNavIcons.get(mSelectedPosition).getText().toString();

        mNavTexts.get(mSelectedPosition).setTextColor(getResources().getColor(R.color.nav_normal));
        mNavIcons.get(mSelectedPosition).setTextColor(getResources().getColor(R.color.nav_normal));
        // Unselected tabs keep their icon text in lower case and the selected tab in upper case;
        // the icon typeface is set again after each text change.
        mNavIcons.get(mSelectedPosition).setText(preIcon.toLowerCase());
        mNavIcons.get(mSelectedPosition).setTypeface(mTypeface);

        mSelectedPosition = position;

        MobclickAgent.onPageStart(mPages[mSelectedPosition]);
        String nextIcon = mNavIcons.get(mSelectedPosition).getText().toString();
        mNavTexts.get(mSelectedPosition).setTextColor(getResources().getColor(R.color.callerix_red));
        mNavIcons.get(mSelectedPosition).setTextColor(getResources().getColor(R.color.callerix_red));

        mNavIcons.get(mSelectedPosition).setText(nextIcon.toUpperCase());
        mNavIcons.get(mSelectedPosition).setTypeface(mTypeface);
    }

    public View findViewByNavId(int id) {
        return mNavLayout.findViewById(id);
    }

    /**
     * 隐藏导航栏上的通知图标
     */
    public void hideNoticeIcon(){
        // INVISIBLE keeps the icon's space in the layout, and only a visible icon is changed.
        if(mNoticeView != null){
            if(mNoticeView.getVisibility() == View.VISIBLE)
                mNoticeView.setVisibility(INVISIBLE);
        }
    }

    public void init(Context context)
    {

        mInflater = LayoutInflater.from(context);
        // The icon font is loaded from the app assets, and initViews applies it to every icon
        // text.
        mTypeface = Typeface.createFromAsset(context.getAssets(),"fonts/icon.ttf");

        mNavLayout = mInflater.inflate(R.layout.include_bottom_nav,null);
        // Attached before initViews because the lookups search the inflated view.
        addView(mNavLayout);
        initViews();

        // Only colours are set for the first tab; its icon text keeps the case it has in the
        // layout until SelectItem runs.
        mNavIcons.get(mSelectedPosition).setTextColor(getResources().getColor(R.color.callerix_red));
        mNavTexts.get(mSelectedPosition).setTextColor(getResources().getColor(R.color.callerix_red));

        MobclickAgent.onPageStart(mPages[mSelectedPosition]);

    }

    /**
     * 初始化事件
     */
    public void initEvent()
    {
        // The listener is set on each of the four tab containers, not on the icons or labels; a
        // null listener removes their click handling.
        for(LinearLayout layout : mNavLayouts)
        {
            layout.setOnClickListener(mOnClickListener);
        }

    }


    public void initViews()
    {
        // The add order below fixes the tab indexes: 0 home, 1 production, 2 order, 3 person.
        mNoticeView = (ImageView) findViewByNavId(R.id.id_img_new_message);
        mNavIcons.add((TextView)findViewByNavId(R.id.id_tv_home_page));
        mNavIcons.add((TextView)findViewByNavId(R.id.id_tv_production_page));
        mNavIcons.add((TextView)findViewByNavId(R.id.id_tv_order_page));
        mNavIcons.add((TextView)findViewByNavId(R.id.id_tv_person_page));

        mNavTexts.add((TextView)findViewByNavId(R.id.id_tv_home_page_text));
        mNavTexts.add((TextView)findViewByNavId(R.id.id_tv_production_page_text));
        mNavTexts.add((TextView)findViewByNavId(R.id.id_tv_order_page_text));
        mNavTexts.add((TextView)findViewByNavId(R.id.id_tv_person_page_text));

        mNavLayouts.add((LinearLayout)findViewByNavId(R.id.id_ll_home_page));
        mNavLayouts.add((LinearLayout)findViewByNavId(R.id.id_ll_production_page));
        mNavLayouts.add((LinearLayout)findViewByNavId(R.id.id_ll_order_page));
        mNavLayouts.add((LinearLayout)findViewByNavId(R.id.id_ll_person_page));


        // Every tab starts in the normal colour; init then recolours tab 0 as selected.
        for(TextView textView : mNavIcons)
        {
            textView.setTypeface(mTypeface);
            textView.setTextColor(getResources().getColor(R.color.nav_normal));
        }

        for(TextView textView : mNavTexts)
        {
            textView.setTextColor(getResources().getColor(R.color.nav_normal));
        }
    }

    /**
     * 设置导航栏图标的点击事件
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener)
    {
        // Routes the listener to the tab containers instead of this view; calling it again
        // replaces the listener on all four.
        this.mOnClickListener = onClickListener;
        initEvent();
    }

    /**
     * 显示导航栏上的通知图标
     */
    public void showNoticeIcon(){
        // Null only before initViews has run, which the constructors always call.
        if(mNoticeView != null){
            mNoticeView.setVisibility(VISIBLE);
        }
    }
}
