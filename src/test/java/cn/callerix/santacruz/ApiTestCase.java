package cn.callerix.santacruz;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.callerix.apiserver.ApiServer;
import cn.callerix.okhttp.OkHttpUtils;
import cn.callerix.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app against the local API server: a fresh server (seeded state)
 * for each test, the app pointed at it, what the server prints kept (the SMS codes it issues), and a
 * wait that runs the main looper until a reply has landed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ApiTestCase {
    protected ApiServer server;
    protected final StringBuilder printed = new StringBuilder();
    private PrintStream stdout;

    @Before
    public void startServer() throws Exception {
        freshSingletons();
        stdout = System.out;
        System.setOut(new PrintStream(stdout, true, "UTF-8") {
            @Override
            public void println(String line) {
                synchronized (printed) {
                    printed.append(line).append('\n');
                }
                super.println(line);
            }
        });
        serve();
    }

    /** Starts a freshly seeded server and points the app at it. */
    protected void serve() throws Exception {
        server = ApiServer.start(0);
        System.setProperty(OkHttpUtils.BASE_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        System.setOut(stdout);
        freshSingletons();
    }

    /**
     * Subscribers of earlier tests (activities never destroyed) must not see this test's events, and
     * the stored user must not outlive its test (ConfigStore keeps the first test's application).
     */
    private static void freshSingletons() throws Exception {
        for (Field f : new Field[]{EventBus.class.getDeclaredField("defaultInstance"), ConfigStore.class.getDeclaredField("instance")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Waits for the SMS code the server issues to the phone (it prints it where an SMS would carry it). */
    protected String issuedCode(String phone) {
        Pattern pattern = Pattern.compile("safe code for " + phone + ": (\\d+)");
        await(() -> pattern.matcher(printed).find());
        synchronized (printed) {
            Matcher m = pattern.matcher(printed);
            String code = null;
            while (m.find()) {
                code = m.group(1);
            }
            printed.setLength(0);
            return code;
        }
    }

    /**
     * Delivers an SMS as the phone would: one SMS_RECEIVED broadcast with a GSM deliver PDU (no service
     * centre, sender 10690000, UCS-2 text).
     */
    protected static void receiveSms(String body) {
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        byte[] head = {0x00, 0x04, 0x08, (byte) 0x81, 0x01, (byte) 0x96, 0x00, 0x00, 0x00, 0x08, 0x62, 0x21, 0x71, 0x21, 0x00, 0x00, 0x00, (byte) text.length};
        byte[] pdu = Arrays.copyOf(head, head.length + text.length);
        System.arraycopy(text, 0, pdu, head.length, text.length);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new byte[][]{pdu});
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends one request of APIList's with the callback given and waits for the server's reply. */
    protected static String ask(Consumer<StringCallback> request) {
        String[] reply = new String[1];
        request.accept(new StringCallback() {
            @Override
            public void onResponse(String response) {
                reply[0] = response;
            }
        });
        await(() -> reply[0] != null);
        return reply[0];
    }

    /** The TextView showing the text in the view's tree, or null. */
    protected static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps "copy link" in the share popup shown last and returns what the clipboard then holds. */
    protected static String copySharedLink() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.id_tv_share_to_copy).performClick();
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Picasso hands a bitmap over after a delay on the looper clock, which the test moves on. */
    protected static void awaitPicasso(BooleanSupplier condition) {
        await(() -> {
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** Runs the main looper until the condition holds (replies arrive on a network thread). */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
