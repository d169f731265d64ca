/*
 * Background looper thread that a bound client talks to through a Messenger. A message with what 1
 * registers its replyTo as the client, and the thread answers with what 1 and a status bundle.
 * sendMessage then pushes further messages to that client and drops them while none has
 * registered. NotificationService uses it to forward each push with what 2.
 */
package cn.callerix.santacruz.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class NotificationHandlerThread extends HandlerThread {
    private static final String LOG_TAG = NotificationHandlerThread.class
            .getSimpleName();
    private Handler mHandler = null;
    private Messenger mMessenger = null;
    private Messenger mMainActivityMessenger = null;
    private Context mContext = null;
    private String serviceStatus = "connected";

    public NotificationHandlerThread(Context context, String threadName) {
        super(threadName);
        this.mContext = context;
        // The thread starts before getLooper is called, because getLooper returns null for a
        // thread that was never started; once started, getLooper waits until the looper is ready.
        this.start();
        mHandler = new Handler(this.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                NotificationHandlerThread.this.handleMessage(msg);
            }
        };
        mMessenger = new Messenger(mHandler);
    }

    /**
     * Creates no handler or messenger, so getMessenger returns null for a thread built this way.
     */
    public NotificationHandlerThread(String name, int priority) {
        super(name, priority);
    }

    private void getServiceStatusAction() {
        Bundle b = new Bundle();
        b.putString("status", serviceStatus);
        sendMessage(1, b);
    }

    final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (msg.replyTo != null) {
                    mMainActivityMessenger = msg.replyTo;
                 }
                getServiceStatusAction();
                break;
        }
    }

    public Messenger getMessenger() {
        return mMessenger;
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
    }

    public void sendMessage(int messageType, Bundle b) {
        if (mMainActivityMessenger != null)
            try {
                Message msg = Message.obtain();
                msg.what = messageType;
                if (b != null)
                    msg.setData(b);
                mMainActivityMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
    }
}
