package cn.callerix.santacruz.wxapi;

import android.content.Intent;
import android.os.Bundle;

import cn.callerix.santacruz.BaseActivity;
import cn.callerix.santacruz.event.WeChatEvent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import de.greenrobot.event.EventBus;

/**
 * WeChat starts this activity with its reply to a request the app sent. A granted sign-in hands its
 * code to LoginActivity as WeChatEvent type 1; any other reply posts nothing.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication.getWxApi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        mApplication.getWxApi().handleIntent(intent, this);
        finish();
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initEvents() {
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new WeChatEvent(WeChatEvent.WECHAT_LOGIN, ((SendAuth.Resp) resp).code));
        }
    }
}
