/*
 * Provides a four-tab header inflated from view_customer_header, where exactly one tab is
 * highlighted with common_text_66 on common_bg_e5. Tab 0 is highlighted at construction, and
 * SelectItem moves the highlight by greying the old tab on white. A click listener given to this
 * layout goes to all four tabs instead of to the layout itself.
 */
package cn.callerix.santacruz.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callerix.santacruz.R;

import java.util.ArrayList;
import java.util.List;

public class CustomHeaderLayout extends LinearLayout {

    private View mHeader;
    private LayoutInflater mInflater;

    /**
     * Holds the four tabs in layout order, so indexes 0 to 3 map to the first through fourth tab.
     */
    private List<TextView> mTabViews = new ArrayList<TextView>();
    private int mSelectedPosition = 0;


    public CustomHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public CustomHeaderLayout(Context context) {
        super(context);
        init(context);
    }

    /**
     * Selecting the tab that is already selected does nothing. The index must be 0 to 3, because
     * the list lookup happens after the old tab has been restyled and mSelectedPosition has been
     * changed.
     */
    public void SelectItem(int index) {
        if (index != mSelectedPosition) {
            mTabViews.get(mSelectedPosition).setTextColor(getResources().getColor(R.color.common_text_hint_cc));
            mTabViews.get(mSelectedPosition).setBackgroundColor(getResources().getColor(R.color.white));
            mSelectedPosition = index;
            mTabViews.get(mSelectedPosition).setTextColor(getResources().getColor(R.color.common_text_66));
            mTabViews.get(mSelectedPosition).setBackgroundColor(getResources().getColor(R.color.common_bg_e5));
        }
    }

    public View findViewByHeaderId(int id) {
        return mHeader.findViewById(id);
    }

    /**
     * initViews has to fill mTabViews before tab 0 can be highlighted here. Calling init again
     * would add a second header and a second set of tab entries.
     */
    public void init(Context context) {

        mInflater = LayoutInflater.from(context);
        mHeader = mInflater.inflate(R.layout.view_customer_header, null);
        addView(mHeader);
        initViews();
        mTabViews.get(mSelectedPosition).setTextColor(getResources().getColor(R.color.common_text_66));
        mTabViews.get(mSelectedPosition).setBackgroundColor(getResources().getColor(R.color.common_bg_e5));

    }

    View.OnClickListener mOnClickListener = null;

    /**
     * Reapplies the stored listener to every tab, and null clears it.
     */
    public void initEvent() {
        for (TextView tab:mTabViews) {
            tab.setOnClickListener(mOnClickListener);
        }
    }

    public void initViews() {

        mTabViews.add((TextView) findViewByHeaderId(R.id.id_tv_my_custom_tab_first));
        mTabViews.add((TextView) findViewByHeaderId(R.id.id_tv_my_custom_tab_second));
        mTabViews.add((TextView) findViewByHeaderId(R.id.id_tv_my_custom_tab_third));
        mTabViews.add((TextView) findViewByHeaderId(R.id.id_tv_my_custom_tab_four));


    }


    /**
     * The listener is not set on the layout itself. It is stored and handed to each tab, so clicks
     * arrive with the tab's own view and id.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
        initEvent();

    }
}
