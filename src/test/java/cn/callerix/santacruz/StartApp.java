package cn.callerix.santacruz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.callerix.santacruz.ui.activity.GuideActivity;
import cn.callerix.santacruz.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (scripts/start.sh, not part of the test run): the local API server, then the
 * manifest's launcher activity under Robolectric, following each screen the app opens, with the
 * visible texts of each screen printed top to bottom. With a phone (-Dstart.phone) it goes on as a
 * user would: through the guide, then a login with the code the server issued.
 */
public class StartApp extends ApiTestCase {

    @Test
    public void start() throws Exception {
        System.out.println("API server on " + server.baseUrl());
        Context app = RuntimeEnvironment.getApplication();
        Activity activity = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        String phone = System.getProperty("start.phone", "");
        if (!phone.isEmpty() && activity instanceof GuideActivity) {
            activity.findViewById(R.id.id_btn_guide_start).performClick();
            activity = follow(activity);
        }
        if (!phone.isEmpty() && activity instanceof LoginActivity) {
            ((EditText) activity.findViewById(R.id.id_et_login_phone)).setText(phone);
            activity.findViewById(R.id.id_btn_login_get_code).performClick();
            ((EditText) activity.findViewById(R.id.id_et_login_sms_code)).setText(issuedCode(phone));
            activity.findViewById(R.id.id_btn_login_phone).performClick();
            settle();
            follow(activity);
        }
    }

    /** Opens the screen an intent names, prints it, and follows a screen it opens in its place. */
    private Activity show(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        System.out.println("== " + type.getSimpleName() + " ==");
        List<View> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        texts.sort((a, b) -> top(a) - top(b));
        for (View v : texts) {
            TextView t = (TextView) v;
            System.out.println(t.getText().length() > 0 ? t.getText() : "[" + t.getHint() + "]");
        }
        return activity.isFinishing() ? follow(activity) : activity;
    }

    private Activity follow(Activity activity) throws Exception {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? activity : show(next);
    }

    private static void collect(View view, List<View> out) {
        if (!view.isShown() || view.getAlpha() == 0 || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            if (t.getText().length() > 0 || (t instanceof EditText && t.getHint() != null)) {
                out.add(view);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static int top(View v) {
        int[] xy = new int[2];
        v.getLocationOnScreen(xy);
        return xy[1];
    }

    /** Lets replies from the API server land (they arrive on a network thread) and the screen redraw. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(15);
        }
    }
}
