/*
 * Share sheet inflated from popup_share that turns each tapped option into a WeChatEvent on the
 * default EventBus and then closes. initViews finds the three option text views and the dismiss
 * button. initEvents registers this window for the options and a ShareDismissListener for the
 * button, so initViews must run first. The window only posts the event and leaves the sharing or
 * copying to whatever subscribes to WeChatEvent.
 */
package cn.callerix.santacruz.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.callerix.santacruz.BasePopupWindow;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.event.WeChatEvent;

import de.greenrobot.event.EventBus;

/**
 * 弹出窗口
 */
public class SharePopupWindow extends BasePopupWindow implements View.OnClickListener{
    private TextView mWeChat, mWeChatFriends, mCopyToBoard;
    private Button mDismissBtn;


    public SharePopupWindow(Context context, int width, int height) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_share, null), width, height);
        setAnimationStyle(R.style.Popup_Animation_PushDownUp);

    }

    @Override
    public void init() {

    }


    @Override
    public void initEvents() {
        mWeChat.setOnClickListener(this);
        mWeChatFriends.setOnClickListener(this);
        mCopyToBoard.setOnClickListener(this);
        mDismissBtn.setOnClickListener(new ShareDismissListener(this));
    }

    @Override
    public void initViews() {
        mWeChat = (TextView) findViewById(R.id.id_tv_share_to_wechat);
        mWeChatFriends = (TextView) findViewById(R.id.id_tv_share_to_wechatmoments);
        mCopyToBoard = (TextView) findViewById(R.id.id_tv_share_to_copy);
        mDismissBtn = (Button) findViewById(R.id.id_btn_dismiss);

    }

    @Override
    public void onClick(View v) {
        // Each option posts its event before dismissing. The dismiss button never reaches this
        // switch because it has its own listener.
        switch (v.getId()) {
            case R.id.id_tv_share_to_wechat:
                EventBus.getDefault().post(new WeChatEvent(WeChatEvent.WECHAT_SHARE_FRIENDS));
                dismiss();
                break;
            case R.id.id_tv_share_to_wechatmoments:
                EventBus.getDefault().post(new WeChatEvent(WeChatEvent.WECHAT_SHARE_TIMELINE));
                dismiss();
                break;
            case R.id.id_tv_share_to_copy:
                EventBus.getDefault().post(new WeChatEvent(WeChatEvent.COPY));
                dismiss();
                break;

        }
    }


}
