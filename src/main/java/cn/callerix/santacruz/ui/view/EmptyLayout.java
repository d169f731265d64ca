/*
 * A centered vertical view that shows one of three states: a loading indicator with text, a
 * network-error text, or a no-data text. Taps on the text go to a listener, and the view starts in
 * the no-data state.
 */
package cn.callerix.santacruz.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callerix.santacruz.R;

/**
 * The state of an empty list: network error, loading or no data (setErrorType 1, 2, 3). A click
 * on the text (R.id.img_error_layout) goes to the layout click listener.
 */
public class EmptyLayout extends LinearLayout {

    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;

    private final View mLoading;
    private final TextView mText;

    public EmptyLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.layout.view_empty_layout);
    }

    /**
     * Subclasses pass their own layout here, and it must put the loading view first and the
     * TextView second, since the children are taken by index.
     */
    EmptyLayout(Context context, AttributeSet attrs, int layoutId) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(context, layoutId, this);
        mLoading = getChildAt(0);
        mText = (TextView) getChildAt(1);
        setErrorType(NODATA);
    }

    public void setErrorType(int type) {
        mLoading.setVisibility(type == NETWORK_LOADING ? VISIBLE : GONE);
        // Any type other than 1 or 2 shows the no-data text and hides the loading view.
        mText.setText(type == NETWORK_ERROR ? "网络不给力，点击重试" : type == NETWORK_LOADING ? "加载中…" : "暂无数据，点击刷新");
    }

    public void setOnLayoutClickListener(OnClickListener listener) {
        mText.setOnClickListener(listener);
    }
}
