// Stands in for Umeng push's message: reads msg_id, task_id, display_type, body{title,text,ticker,builder_id} and extra{}.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {
    public String message_id;
    public String task_id;
    public String display_type;
    public String title;
    public String text;
    public String ticker;
    public int builder_id;
    public Map<String, String> extra = new HashMap<>();
    private final JSONObject raw;

    /**
     * Only msg_id, task_id, display_type, the body fields and extra are read. Umeng's UMessage
     * also fills fields such as after_open, url, activity and custom, and those stay unset here.
     */
    public UMessage(JSONObject json) throws JSONException {
        raw = json;
        message_id = json.optString("msg_id");
        task_id = json.optString("task_id");
        display_type = json.optString("display_type");
        JSONObject body = json.getJSONObject("body");
        title = body.optString("title");
        text = body.optString("text");
        ticker = body.optString("ticker");
        builder_id = body.optInt("builder_id");
        JSONObject ex = json.optJSONObject("extra");
        if (ex != null) {
            for (Iterator<String> keys = ex.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extra.put(key, ex.getString(key));
            }
        }
    }

    public JSONObject getRaw() {
        return raw;
    }
}
