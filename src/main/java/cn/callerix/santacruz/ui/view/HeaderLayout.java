/*
 * Provides a title bar inflated from common_header with a left button, a title and a right button.
 * init(Context) runs from both constructors and finds the three child views. init(HeaderStyle)
 * then picks what is visible: the title alone, with the right button kept invisible but still
 * taking its space, or the right button shown with the stored click listener attached.
 * setOnClickListener stores the listener and passes it to both buttons rather than to this layout.
 */
package cn.callerix.santacruz.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callerix.santacruz.R;

public class HeaderLayout extends LinearLayout {


    public enum HeaderStyle {
        DEFAULT_TITLE, TITLE_WIDTH_RIGHTBUTTON
    }

    private LayoutInflater mInflater;
    private View mHeader;
    private TextView mTvtitle;
    private Button mIbLeftButton, mIbRightButton;


    public HeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HeaderLayout(Context context) {
        super(context);
        init(context);
    }


    private void defaultTitle() {
        mTvtitle.setVisibility(View.VISIBLE);
        mIbRightButton.setVisibility(View.INVISIBLE);
    }

    private void titleRightImageButton() {

        mIbRightButton.setVisibility(View.VISIBLE);
        mIbRightButton.setOnClickListener(mOnClickListener);
    }


    /**
     * Takes a drawable resource id and sets it as the right button's background, not as an image.
     */
    public void setTitleRightImageButton(int id){
        mIbRightButton.setBackgroundResource(id);
    }

    public View findViewByHeaderId(int id) {
        return mHeader.findViewById(id);
    }

    public void init(Context context) {

        mInflater = LayoutInflater.from(context);
        mHeader = mInflater.inflate(R.layout.common_header, null);
        addView(mHeader);
        initViews();

    }

    /**
     * Any style not handled by the switch leaves visibility as the inflated layout defines it.
     */
    public void init(HeaderStyle headerStyle) {
        switch (headerStyle) {
            case DEFAULT_TITLE:
                defaultTitle();
                break;
            case TITLE_WIDTH_RIGHTBUTTON:
                titleRightImageButton();
                break;
        }

    }

    public void initViews() {
        mIbLeftButton = (Button) mHeader.findViewById(R.id.id_common_header_leftbtn);
        mTvtitle = (TextView) mHeader.findViewById(R.id.headbar_title);
        mIbRightButton = (Button) mHeader.findViewById(R.id.id_common_header_rightbtn);


    }

    /**
     * A null title hides the title view with GONE. A later non-null title sets the text but does
     * not make the view visible again.
     */
    public void setDefaultTitle(CharSequence title) {
        if (title != null) {
            mTvtitle.setText(title);
        } else {
            mTvtitle.setVisibility(View.GONE);
        }
    }

    OnClickListener mOnClickListener = null;

    /**
     * The null checks cover calls made before initViews has found the buttons. Such a listener is
     * still stored and reaches the right button if init is later called with
     * TITLE_WIDTH_RIGHTBUTTON.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
        if (mIbLeftButton != null) mIbLeftButton.setOnClickListener(onClickListener);
        if (mIbRightButton != null) mIbRightButton.setOnClickListener(onClickListener);

    }
}
