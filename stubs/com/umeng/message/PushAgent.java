// Stands in for Umeng push's agent: no server; deliver() plays the push server for runs and tests.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class PushAgent {
    private static PushAgent instance;
    private Context context;
    private UmengMessageHandler handler;
    private Class<? extends UmengBaseIntentService> serviceClass;

    /** Keeps the context of the latest call. */
    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.handler = handler;
    }

    public void setPushIntentServiceClass(Class<? extends UmengBaseIntentService> serviceClass) {
        this.serviceClass = serviceClass;
    }

    /**
     * Delivers one message, on the main thread, as the push server would: json is
     * {"msg_id":..,"task_id":..,"display_type":"notification"|"custom","body":{"title","text","ticker","builder_id"},"extra":{..}}.
     * The handler gets it as a UMessage; the intent service's onMessage gets it as extras "body" (the json), "id" and "task_id".
     */
    public void deliver(String json) throws Exception {
        UMessage msg = new UMessage(new JSONObject(json));
        if (handler != null) {
            handler.handleMessage(context, msg);
        }
        if (serviceClass != null) {
            Intent intent = new Intent(context, serviceClass).putExtra("body", json).putExtra("id", msg.message_id)
                    .putExtra("task_id", msg.task_id);
            serviceClass.getDeclaredConstructor().newInstance().onMessage(context, intent);
        }
    }
}
