/*
 * Receives relayed push messages and hands them to the app and to any bound client. onCreate
 * starts a NotificationHandlerThread, and onBind returns that thread's Messenger binder, so a
 * client sends what 1 to register. Each handler-action intent is parsed into a UMessage and its
 * alert_id is saved as a preference. The message is then posted on EventBus if the app is running,
 * or tracked as a click if not, and finally forwarded with what 2 to the registered client.
 */
package cn.callerix.santacruz.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.util.AppSettings;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class NotificationService extends Service {
    private static final String TAG = "NotificationService";

    private Context mContext = this;
    private NotificationHandlerThread mHandlerThread = null;

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "NotificationService onBind");

        // mHandlerThread is created in onCreate, which runs before any bind.
        return this.mHandlerThread.getMessenger().getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.mHandlerThread = new NotificationHandlerThread(this,
                "NotificationService");

    }

    @Override
    public void onDestroy() {

        // Starts this same service again as it is destroyed; the new one has a thread of its own.
        this.mHandlerThread.quit();
        Intent localIntent = new Intent();
        localIntent.setClass(this, NotificationService.class);
        startService(localIntent);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // a sticky restart delivers a null intent
        if (intent == null) {
            return Service.START_STICKY;
        }
        String action = intent.getAction();
        if ("cn.callerix.santacruz.handler.action".equals(action)) {
            Bundle b = new Bundle();
            b.putString("body", intent.getStringExtra("body"));
            b.putString("task_id", intent.getStringExtra("task_id"));
            b.putString("id", intent.getStringExtra("id"));

            UMessage message = null;
            try {
                message = new UMessage(
                        new JSONObject(intent.getStringExtra("body")));
            } catch (Exception e1) {
                // A missing or malformed body carries no message to show.
                e1.printStackTrace();
                return Service.START_STICKY;
            }
            message.message_id = intent.getStringExtra("id");
            message.task_id = intent.getStringExtra("task_id");
            // The server's alert id (extra alert_id) for NotificationClickReceiver; none removes the key.
            AppContext.getAppContext().setPref("UMESSAGE:" + message.message_id, message.extra.get("alert_id"));

            if (AppSettings.isAppRunning(mContext)) {
                EventBus.getDefault().post(message);
            } else {
                UTrack.getInstance(mContext).trackMsgClick(message);
            }

            // The bound client gets the raw body, id and task_id strings rather than the UMessage;
            // with no client registered, the thread drops the message.
            this.mHandlerThread.sendMessage(2, b);
        }
        // Other actions are ignored but still ask for a sticky restart.
        return Service.START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

}
