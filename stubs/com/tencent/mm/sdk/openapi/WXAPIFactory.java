// Stands in for the WeChat SDK's factory: the API object accepts every request and drops it; nothing leaves the machine.
// Whoever plays WeChat hands a sign-in reply back by starting the app's wxapi.WXEntryActivity with the extras
// EXTRA_ERR_CODE (an int, 0 for granted) and EXTRA_CODE (the login code); handleIntent reads them.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {
    public static final String EXTRA_ERR_CODE = "wx_stand_in_err_code";
    public static final String EXTRA_CODE = "wx_stand_in_code";

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
                resp.code = intent.getStringExtra(EXTRA_CODE);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
