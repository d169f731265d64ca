/*
 * Customises how Umeng push messages are shown and tracked. A custom message is only reported as
 * clicked, through MessageClickTracker posted to a Handler. Notifications with builder_id 1 use
 * the app's own layout, and other ids use the library default. In both cases, tap and dismiss go
 * to NotificationClickReceiver as broadcasts carrying the raw message and its ids.
 */
package cn.callerix.santacruz;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import cn.callerix.santacruz.push.NotificationClickReceiver;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

class CustomMessageHandler extends UmengMessageHandler
{

    /**
     * Read by MessageClickTracker to reach the application Context.
     */
    final AppContext appContext;

    CustomMessageHandler(AppContext ac)
    {

        appContext = ac;

    }


    /**
     * new Handler() binds to the calling thread's looper, so the click report runs later on that
     * thread.
     */
    @Override
    public void dealWithCustomMessage(final Context context, final UMessage msg)
    {

        // 自定义消息的点击统计
        new Handler().post(new MessageClickTracker(this, msg));

    }


    @Override
    public Notification getNotification(Context context, UMessage msg)
    {

        Notification mNotification;
        // builder_id comes from the push message, and only 1 selects the custom layout.
        switch (msg.builder_id)
        {

            case 1:
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),
                        R.layout.notification_view);
                myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                myNotificationView.setImageViewBitmap(R.id.notification_large_icon,
                        getLargeIcon(context, msg));
                myNotificationView.setImageViewResource(R.id.notification_small_icon,
                        getSmallIconId(context, msg));
                builder.setContent(myNotificationView);
                builder.setContentTitle(msg.title)
                        .setContentText(msg.text)
                        .setTicker(msg.ticker)
                        .setAutoCancel(true);

                mNotification = builder.build();
                mNotification.contentView = myNotificationView;
                break;
            default:
                // 其他builder_id使用默认通知样式
                mNotification = super.getNotification(context, msg);
        }
        // Both intents are replaced for every builder_id, including the library default
        // notification.
        mNotification.contentIntent = clickIntent(context, msg, 10);
        mNotification.deleteIntent = clickIntent(context, msg, 11);
        return mNotification;

    }

    /**
     * A broadcast to NotificationClickReceiver: ACTION 10 for a tap, 11 for a dismiss.
     */
    private PendingIntent clickIntent(Context context, UMessage msg, int action)
    {
        Intent intent = new Intent(context, NotificationClickReceiver.class).putExtra("ACTION", action)
                .putExtra("MSG", msg.getRaw().toString()).putExtra("MESSAGE_ID", msg.message_id)
                .putExtra("TASK_ID", msg.task_id);
        // message_id is a String, so the request code hashes the id with the action appended. For
        // example, id "abc" gives "abc10" for a tap and "abc11" for a dismiss, so the two get
        // separate PendingIntents. FLAG_UPDATE_CURRENT refreshes the extras when the same message
        // comes again.
        return PendingIntent.getBroadcast(context, (msg.message_id + action).hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }


}
