// Stands in for the superrecyclerview library: a SwipeRefreshLayout around a RecyclerView, plus a sticky view on top.
package cn.callerix.superrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.callerix.superrecyclerview.adapter.RecyclerAdapter;

/** The sticky view's content is the layout named by the XML attribute android:layout (hidden until shown). */
public class SuperRecyclerView extends FrameLayout {
    private final SwipeRefreshLayout mSwipe;
    private final RecyclerView mRecycler;
    private final View mSticky;
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener;

    public SuperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSwipe = new SwipeRefreshLayout(context);
        mRecycler = new RecyclerView(context);
        mSwipe.addView(mRecycler, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mSwipe, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        int sticky = attrs == null ? 0 : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "layout", 0);
        mSticky = sticky != 0 ? LayoutInflater.from(context).inflate(sticky, this, false) : new FrameLayout(context);
        mSticky.setVisibility(GONE);
        addView(mSticky);
    }

    public void setAdapter(RecyclerAdapter adapter) {
        mRecycler.setAdapter(adapter.getWrapper());
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecycler.setLayoutManager(layoutManager);
    }

    public void setRefreshingColorResource(int colorRes) {
        mSwipe.setColorSchemeResources(colorRes);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mRefreshListener = listener;
        mSwipe.setOnRefreshListener(listener);
    }

    /** Replaces the scroll listener set before. */
    @SuppressWarnings("deprecation")
    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecycler.setOnScrollListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        mSwipe.setRefreshing(refreshing);
    }

    /** With notify, the refresh listener is called as if the user had pulled. */
    public void setRefreshing(boolean refreshing, boolean notify) {
        setRefreshing(refreshing);
        if (refreshing && notify && mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    public View getStickyView() {
        return mSticky;
    }

    public void showStickyView() {
        mSticky.setVisibility(VISIBLE);
    }

    public void hideStickyView() {
        mSticky.setVisibility(GONE);
    }
}
