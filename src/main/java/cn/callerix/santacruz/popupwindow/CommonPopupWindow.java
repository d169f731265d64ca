/*
 * Shows a message popup inflated from popup_fill_info with a push-down animation. initViews looks
 * up the message text, close button and root layout, and initEvents registers this window as their
 * click listener, so initViews must run first. A tap on the root layout dismisses the window and
 * then calls the inherited mOnSubmitClickListener if one is set. The close button only dismisses.
 */
package cn.callerix.santacruz.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.callerix.santacruz.BasePopupWindow;
import cn.callerix.santacruz.R;

/**
 * 提交信息的弹出窗口
 */

public class CommonPopupWindow extends BasePopupWindow implements View.OnClickListener{
    private TextView mMessage;
    private Button mCloseBtn;
    private RelativeLayout mRelativeLayout;

    public CommonPopupWindow(Context context, int width, int height) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_fill_info, null), width, height);
        setAnimationStyle(R.style.Popup_Animation_PushDown);

    }

    @Override
    public void init() {

    }

    @Override
    public void initEvents() {
        mCloseBtn.setOnClickListener(this);
        mRelativeLayout.setOnClickListener(this);

    }

    @Override
    public void initViews() {
        mMessage = (TextView) findViewById(R.id.id_tv_fill_info_message);
        mCloseBtn = (Button) findViewById(R.id.id_btn_fill_info_close);
        mRelativeLayout = (RelativeLayout) findViewById(R.id.id_rl_popup);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_tv_fill_info_message:
            case R.id.id_rl_popup:
                dismiss();
                if (mOnSubmitClickListener!=null){
                    mOnSubmitClickListener.onClick();
                }
                break;
            case R.id.id_btn_fill_info_close:
                dismiss();
                break;

        }
    }

    /**
     * Does nothing until initViews has found the message view, so text passed before that is lost.
     */
    public void setMessage(String str) {
        if (mMessage != null) {
            mMessage.setText(str);
        }
    }


}
