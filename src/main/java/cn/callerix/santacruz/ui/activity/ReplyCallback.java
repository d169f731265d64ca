package cn.callerix.santacruz.ui.activity;

import cn.callerix.common.log.CLog;
import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A form's request: onSuccess gets the reply envelope when "success" is true, else the server's msg is toasted.
 */
public abstract class ReplyCallback extends BaseActivity.ActivityNetworkCallback {

    public ReplyCallback(BaseActivity activity) {
        activity.super();
    }

    protected abstract void onSuccess(JSONObject reply);

    @Override
    public void onResponse(String response) {
        try {
            JSONObject reply = new JSONObject(response);
            if (reply.optBoolean("success")) {
                onSuccess(reply);
            } else {
                AppContext.showToastText(reply.optString("msg"));
            }
        } catch (JSONException e) {
            CLog.e("ReplyCallback", e);
        }
    }
}
