/*
 * Receives push messages from the Umeng SDK and relays their body, id and task_id extras to the
 * in-app service handling the cn.callerix.santacruz.handler.action action, which
 * NotificationService checks for.
 */
package cn.callerix.santacruz.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.UmengBaseIntentService;

public class MyPushIntentService extends UmengBaseIntentService {
    private static final String LOG_TAG = MyPushIntentService.class.getName();


    @Override
    protected void onMessage(Context context, Intent intent) {
        super.onMessage(context, intent);
        String message = null, message_id = null, task_id = null;
        try{
            message  = intent.getStringExtra("body");
            message_id = intent.getStringExtra("id");
            task_id = intent.getStringExtra("task_id");

            Intent serviceIntent = new Intent();
            // Limiting the intent to this app's package keeps it from starting another app's
            // service that declares the same action.
            serviceIntent.setPackage(context.getPackageName());
            serviceIntent.setAction("cn.callerix.santacruz.handler.action");

            serviceIntent.putExtra("body",message);
            serviceIntent.putExtra("id",message_id);
            serviceIntent.putExtra("task_id",task_id);

            context.startService(serviceIntent);
        }catch (Exception e){
            Log.e(LOG_TAG,e.getMessage());
        }

    }
}
