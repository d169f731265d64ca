/*
 * Reads the phone and code fields when a button is clicked and sends them to APIList, or asks the
 * WeChat app for authorization. Events then close the loop: an SmsCodeEvent writes its message
 * into the code field, and a WECHAT_LOGIN WeChatEvent passes its string to loginByWx. All three
 * server requests share mCallback, which tells them apart by whether the reply has a data object.
 * A login ends by storing the user and replacing this screen with MainActivity.
 */
package cn.callerix.santacruz.ui.activity;

import android.os.Bundle;
import android.view.View;

import cn.callerix.common.widget.SuperEditText;
import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.BaseActivity;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.api.APIList;
import cn.callerix.santacruz.bean.WeChatUserInfo;
import cn.callerix.santacruz.event.SmsCodeEvent;
import cn.callerix.santacruz.event.WeChatEvent;
import cn.callerix.santacruz.ui.maintabs.MainActivity;
import cn.callerix.santacruz.util.StringUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.json.JSONObject;

/**
 * Login with a phone and the SMS code sent to it, or with WeChat: the code WeChat hands back arrives as
 * WeChatEvent type 1. The logged-in user is stored and the tabs open.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private static final String LOG_TAG = "LoginActivity";

    SuperEditText mPhoneEt;
    SuperEditText mSmsCodeEt;

    /**
     * get_safe_code succeeds without data; a login carries the user, whose sys_id is stored first
     * because saveUserInfo writes the stored sys_id.
     */
    final ReplyCallback mCallback = new ReplyCallback(this) {
        @Override
        protected void onSuccess(JSONObject reply) {
            // optJSONObject gives null when data is missing or is not an object, so any successful
            // reply without an object in data is handled as the code request.
            JSONObject user = reply.optJSONObject("data");
            if (user == null) {
                AppContext.showResToast(R.string.send_sms_success);
            } else {
                mApplication.setSysId(user.optString("sys_id"));
                mApplication.saveUserInfo(JSON.parseObject(user.toString(), WeChatUserInfo.class));
                startActivity(MainActivity.class);
                // finish removes the login screen from the back stack, so Back from the tabs does
                // not return here.
                finish();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        mPhoneEt = (SuperEditText) findViewById(R.id.id_et_login_phone);
        mSmsCodeEt = (SuperEditText) findViewById(R.id.id_et_login_sms_code);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.id_btn_login_get_code).setOnClickListener(this);
        findViewById(R.id.id_btn_login_phone).setOnClickListener(this);
        findViewById(R.id.id_btn_login_wechat).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The phone is read for every button, though only the two phone requests use it.
        String phone = StringUtils.valueOf(mPhoneEt.getText());
        switch (v.getId()) {
            case R.id.id_btn_login_get_code:
                APIList.getSafeCode(phone, this, mCallback);
                break;
            case R.id.id_btn_login_phone:
                APIList.loginByPhone(phone, StringUtils.valueOf(mSmsCodeEt.getText()), this, mCallback);
                break;
            case R.id.id_btn_login_wechat:
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // WeChat hands the state back unchanged with its reply; here it is the tag string.
                req.state = LOG_TAG;
                mApplication.getWxApi().sendReq(req);
                break;
        }
    }

    public void onEventMainThread(SmsCodeEvent event) {
        // The message replaces whatever code the user had typed.
        mSmsCodeEt.setText(event.getMessage());
    }

    public void onEventMainThread(WeChatEvent event) {
        if (event.getMessageType() == WeChatEvent.WECHAT_LOGIN) {
            APIList.loginByWx((String) event.getEventObject(), this, mCallback);
        }
    }
}
