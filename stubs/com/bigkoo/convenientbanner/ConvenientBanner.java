// Stands in for ConvenientBanner: a v4 ViewPager of pages from holders, a dot indicator and auto-turning.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {
    private final ViewPager mPager;
    private final LinearLayout mDots;
    private CBViewHolderCreator<?> mCreator;
    private List<T> mData;
    private int[] mIndicator;
    private OnItemClickListener mClickListener;
    private long mTurnMillis;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            int count = mPager.getAdapter() == null ? 0 : mPager.getAdapter().getCount();
            if (count > 1) {
                // Turning wraps from the last page to the first here, but the pager is a plain
                // ViewPager, so a manual swipe stops at either end, unlike ConvenientBanner, whose
                // pager loops by default.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % count);
            }
            postDelayed(this, mTurnMillis);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mDots = new LinearLayout(context);
        addView(mDots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDots();
            }
        });
    }

    /** The list is kept; after changing it call notifyDataSetChanged. */
    public ConvenientBanner<T> setPages(CBViewHolderCreator<?> creator, List<T> data) {
        mCreator = creator;
        mData = data;
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mData.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }

            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(ViewGroup container, final int position) {
                Holder<T> holder = (Holder<T>) mCreator.createHolder();
                View page = holder.createView(getContext());
                holder.UpdateUI(getContext(), position, mData.get(position));
                page.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mClickListener != null) mClickListener.onItemClick(position);
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        showDots();
        return this;
    }

    /** Two drawables: the dot of other pages, the dot of the page shown. */
    public ConvenientBanner<T> setPageIndicator(int[] drawables) {
        mIndicator = drawables;
        showDots();
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
        return this;
    }

    public void notifyDataSetChanged() {
        mPager.getAdapter().notifyDataSetChanged();
        showDots();
    }

    /**
     * Touching the banner does not pause turning in this stub, unlike ConvenientBanner, which
     * stops turning on touch down and restarts it on release.
     */
    public ConvenientBanner<T> startTurning(long millis) {
        mTurnMillis = millis;
        removeCallbacks(mTurn);
        postDelayed(mTurn, millis);
        return this;
    }

    public void stopTurning() {
        removeCallbacks(mTurn);
    }

    private void showDots() {
        mDots.removeAllViews();
        if (mIndicator == null || mData == null) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(6, 6, 6, 6);
            dot.setImageResource(mIndicator[i == mPager.getCurrentItem() ? 1 : 0]);
            mDots.addView(dot);
        }
    }
}
