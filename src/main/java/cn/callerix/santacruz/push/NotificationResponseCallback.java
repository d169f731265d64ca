/*
 * Callback for the mark-alert-read request sent by NotificationClickReceiver; it reads the reply
 * as a JSON object with a success flag.
 */
package cn.callerix.santacruz.push;

import cn.callerix.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class NotificationResponseCallback extends StringCallback {
    final NotificationClickReceiver receiver;

    public void parseResponse(String result) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (obj != null && obj.optBoolean("success")) {
        }
    }

    @Override
    public void onError(Call call, Exception e) {
    }

    @Override
    public void onResponse(Object response) {
        // The response is cast to String, so any other type throws ClassCastException here. A
        // reply that is not valid JSON is printed and leaves obj null.
        parseResponse((String) response);
    }

    NotificationResponseCallback(NotificationClickReceiver notificationClickReceiver) {
        receiver = notificationClickReceiver;
    }
}
