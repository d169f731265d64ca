/*
 * Fetches an invite QR code from the server on every resume, shows its expiry text and loads the
 * image, and keeps the share data from the same response for WeChat sharing. The response callback
 * fills mRefreshStr, mQrCode and mShare, then builds mShareMsg from mShare through getShareObj.
 * The share path reads that state: startShareToWeChat opens a target picker, and onEventMainThread
 * either sends mShareMsg as a WeChat request or copies its link. Tapping the QR image requests a
 * fresh code with the same callback.
 */
package cn.callerix.santacruz.ui.activity.proxy;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callerix.common.log.CLog;
import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.BaseActivity;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.api.APIList;
import cn.callerix.santacruz.bean.ShareObject;
import cn.callerix.santacruz.util.AppSettings;
import cn.callerix.santacruz.util.ResponseParser;
import cn.callerix.santacruz.util.WeChatShareUtil;
import cn.callerix.santacruz.event.DisableEvent;
import cn.callerix.santacruz.event.WeChatEvent;
import cn.callerix.santacruz.popupwindow.SharePopupWindow;

import com.alibaba.fastjson.JSON;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import de.greenrobot.event.EventBus;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteProxyActivity extends BaseActivity implements View.OnClickListener {
    private static final String LOG_TAG = "InviteProxyActivity";

    /**
     * Clickable: a tap runs getInviteQrcode again, so a user can ask for a new code without
     * leaving the screen.
     */
    ImageView mQrCodeImg;
    private Button mShareBtn;
    TextView mRefreshTime;
    /**
     * Image URL from "qrcode_url". When it is empty no load is started and the view keeps whatever
     * it showed before.
     */
    String  mQrCode;
    /**
     * Expiry text from "end_at". It is appended after the can_use_before string, or replaced by a
     * failure message when empty.
     */
    String  mRefreshStr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        mQrCodeImg = (ImageView) findViewById(R.id.id_iv_invite_qr_code);
        mShareBtn = (Button) findViewById(R.id.id_btn_invite_proxy_share);
        mRefreshTime = (TextView) findViewById(R.id.id_tv_invite_proxy_refresh_time);
    }

    @Override
    protected void initEvents() {
        mShareBtn.setOnClickListener(this);
        mQrCodeImg.setOnClickListener(this);
    }


    /**
     * 分享的数据对象
     */
    ShareObject mShare;
    /**
     * Built from mShare by getShareObj. It is read by onEventMainThread for both the send and the
     * copy branches, so it must exist before a share target is picked.
     */
    private WXMediaMessage mShareMsg;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on first creation, so the code and its expiry are
        // refreshed each time the screen comes back to the foreground.
        getInviteQrcode();

        // Like the search and road-show card screens, tells the tab host to stand down.
        EventBus.getDefault().post(new DisableEvent(1));
    }

    /**
     * 生成分享的数据对象
     */
    final void getShareObj(){
        //缩略图
        Bitmap thumb = BitmapFactory.decodeResource(AppContext.getAppResources(),
                R.mipmap.img_share_licaishi);
        // mShare must be non-null here or the getLink call throws NullPointerException. Both
        // callers run only after a share object has been parsed.
        mShareMsg =WeChatShareUtil.createMessage(mShare.getLink(), mShare.getTitle(), mShare.getContent(), thumb);
    }

    private void getInviteQrcode(){
        // Only onResponse does work of its own. The other overrides just delegate to the base
        // callback.
        APIList.getVarQrcode(mApplication.getSysId(), mContext, new ActivityNetworkCallback() {
            @Override
            public void inProgress(float progress) {
                super.inProgress(progress);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // The success flag is read from the raw response before ResponseParser extracts
                // the payload. When it is false, no field or view is touched and the previous code
                // stays on screen.
                try {
                    JSONObject json = new JSONObject(response);
                    boolean success = json.optBoolean("success");
                    if (success) {
                        JSONObject result = ResponseParser.parse(response);
                        mRefreshStr = result.optString("end_at");
                        mQrCode = result.optString("qrcode_url");
                        String shareStr = result.optString("share");
                         // mShare is replaced on every successful response, and the getShareObj
                         // call below rebuilds mShareMsg to match. A later share therefore always
                         // uses the latest link.
                         mShare = JSON.parseObject(shareStr, ShareObject.class);
                        /**
                         * 生成分享的数据对象
                         */
                        getShareObj();
                        // An empty end_at is treated as a failed fetch even though success was
                        // true. The failure text is shown in place of the expiry.
                        if(!TextUtils.isEmpty(mRefreshStr)){
                            mRefreshTime.setText(getString(R.string.can_use_before)+mRefreshStr);
                        }else {
                            mRefreshTime.setText(getString(R.string.get_qr_code_fail));
                        }

                        // Picasso loads asynchronously and scales the image to the
                        // invite_qrcode_width and invite_qrcode_height dimension resources before
                        // placing it in the view.
                        if(!TextUtils.isEmpty(mQrCode)){
                            //加载图片
                            Picasso.with(mContext).load(mQrCode)
                                    .resizeDimen(R.dimen.invite_qrcode_width, R.dimen.invite_qrcode_height)
                                    .into(mQrCodeImg);
                        }

                    }
                } catch (JSONException e) {
                    // A malformed response is only logged. The fields keep their earlier values,
                    // so a share still uses the previous code's data.
                    CLog.e(LOG_TAG, e);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_proxy;
    }

    /**
     * 邀请经纪人不用自带的toolbar
     */
    @Override
    protected boolean hasToolBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_btn_invite_proxy_share:
                startShareToWeChat();
                break;
            case R.id.id_iv_invite_qr_code:
                getInviteQrcode();
                break;
        }
    }

    /**
     * The popup only picks a target. The actual send happens in onEventMainThread once the choice
     * arrives. Until the first code has arrived there is nothing to share.
     */
    public void startShareToWeChat(){
        if(mShare == null)return;
        // Covers the case where mShare exists but the message has not been built, so the picker
        // never opens without something to send.
        if(mShareMsg == null)getShareObj();
        SharePopupWindow popupWindow = new SharePopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is anchored at the bottom centre of the root content view.
        popupWindow.showViewBottomCenter(findViewById(R.id.content));
    }

    /**
     * WECHAT_SHARE_TIMELINE and WECHAT_SHARE_FRIENDS both send mShareMsg and differ only in the flag
     * passed to createRequest. Any other type copies the link instead. The cast requires the
     * message's media object to be a WXWebpageObject.
     */
    public void onEventMainThread(WeChatEvent event) {
        int messageType = event.getMessageType();
        if(messageType == WeChatEvent.WECHAT_SHARE_TIMELINE) {
            mApplication.getWxApi().sendReq(WeChatShareUtil.createRequest(mShareMsg, true));
        } else if(messageType == WeChatEvent.WECHAT_SHARE_FRIENDS) {
            mApplication.getWxApi().sendReq(WeChatShareUtil.createRequest(mShareMsg, false));
        }else{
            //复制到剪切板
            AppSettings.copyToClipboard(((WXWebpageObject) mShareMsg.mediaObject).webpageUrl);
            AppContext.showResToast(R.string.is_already_copy_to_board);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onRestart() {
        super.onRestart();


    }


    @Override
    protected void onStart() {
        super.onStart();
    }
}
