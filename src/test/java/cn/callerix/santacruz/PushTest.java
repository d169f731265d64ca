/*
 * Runs push handling end to end under Robolectric. A JSON message goes to PushAgent, the service
 * intent its delivery starts is run through NotificationService, and the resulting notification's
 * content intent is fired to see which activity it starts. push covers the first two steps: it
 * builds the message from an id, a builder_id and an optional extra block, runs the last started
 * service, and returns the last posted notification. tap sends the content intent and idles the
 * main looper so the start is recorded. Before each test signedIn sets sys id 1001 and stores
 * false under v1.0.
 */
package cn.callerix.santacruz;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.callerix.okhttp.callback.StringCallback;
import cn.callerix.santacruz.api.APIList;
import cn.callerix.santacruz.service.NotificationService;
import cn.callerix.santacruz.ui.activity.roadshow.RoadShowDetailActivity;
import cn.callerix.santacruz.ui.maintabs.MainActivity;

import com.umeng.message.PushAgent;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages (J01-J04): the stand-in delivers, the app shows a notification, a tap opens its page. */
public class PushTest extends ApiTestCase {
    private AppContext app;

    @Before
    public void signedIn() {
        app = (AppContext) RuntimeEnvironment.getApplication();
        AppContext.putDefaultBoolean("v1.0", false);
        app.setSysId("1001");
    }

    /** The push server delivers; Android runs NotificationService with the intent MyPushIntentService started. */
    private Notification push(String id, int builder, String extra) throws Exception {
        // The extra argument is spliced in right after the body object, so it must begin with a
        // comma, as in ",\"extra\":{...}", or be empty for a message with no extra.
        PushAgent.getInstance(app).deliver("{\"msg_id\":\"" + id + "\",\"display_type\":\"notification\",\"body\":{\"title\":\"News\","
                + "\"text\":\"Open me\",\"ticker\":\"News\",\"builder_id\":" + builder + "}" + extra + "}");
        List<Intent> started = shadowOf(app).getAllStartedServices();
        // Robolectric records started services without running them, so the newest started intent
        // is run by hand with flags 0 and start id 1.
        Robolectric.buildService(NotificationService.class, started.get(started.size() - 1)).create().startCommand(0, 1);
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        return shown.get(shown.size() - 1);
    }

    private Intent tap(Notification n) throws Exception {
        n.contentIntent.send();
        // Idling the main looper lets work posted by the sent intent run, so the activity start is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pushWhileRunningShowsDotAndItsPageMarkingTheAlertRead() throws Exception {
        // MainActivity is already running when the push arrives, so its new-message dot must show
        // without a tap.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Notification n = push("m1", 1, ",\"extra\":{\"page_id\":\"31\",\"data\":\"5\",\"alert_id\":\"1\"}");
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_img_new_message).getVisibility());
        Intent page = tap(n);
        assertEquals(RoadShowDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("5", page.getStringExtra("roadshow_id"));
        // The one-element array carries the latest reply out of the callback. Asking again on
        // every check picks up the new count once the alert's read mark has reached the server.
        String[] index = {""};
        await(() -> {
            APIList.getIndexData("1001", this, new StringCallback() {
                @Override
                public void onResponse(String response) {
                    index[0] = response;
                }
            });
            return index[0].contains("\"alert_count\":7");
        });
    }

    @Test
    public void meTabPushTappedWhileAppNotRunningOpensTheMeTab() throws Exception {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        // Reporting the app's only process as cached makes it look not running. The tapped intent,
        // built into MainActivity, must then select page 3 of the view pager.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        Intent page = tap(push("m2", 0, ",\"extra\":{\"page_id\":\"34\"}"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, page).setup().get();
        assertEquals(3, ((ViewPager) main.findViewById(R.id.id_view_pager)).getCurrentItem());
    }

    @Test
    public void forwardedPushWithoutAValidBodyIsDropped() {
        // Both a missing body and a body that is not JSON go straight to NotificationService with
        // the forwarded action, and neither may post a notification.
        for (String body : new String[]{null, "not json"}) {
            Intent forwarded = new Intent("cn.callerix.santacruz.handler.action").putExtra("body", body).putExtra("id", "m5");
            Robolectric.buildService(NotificationService.class, forwarded).create().startCommand(0, 1);
        }
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    @Test
    public void unknownPageOrNoExtraOpensTheApp() throws Exception {
        // A page_id the app does not route, and a message with no extra at all, must both open
        // MainActivity.
        assertEquals(MainActivity.class.getName(), tap(push("m3", 1, ",\"extra\":{\"page_id\":\"99\"}")).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), tap(push("m4", 1, "")).getComponent().getClassName());
    }
}
