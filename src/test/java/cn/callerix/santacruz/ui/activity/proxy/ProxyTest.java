/*
 * Tests the agent list, the agent detail and the invitation screen under Robolectric against the
 * local API server. Activities are built directly and checked through the texts they show.
 * awaitTexts keeps idling the main looper and gathering the visible TextView texts until every
 * expected text is present. views walks the view tree, and row uses that walk to pick the n-th
 * view with a given id, which is how a list row's child is found. Some tests stop the server and
 * restart it with serve to check the cached page, the retry path and the invitation's QR reload.
 */
package cn.callerix.santacruz.ui.activity.proxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toolbar;

import cn.callerix.santacruz.ApiTestCase;
import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.api.APIList;
import cn.callerix.santacruz.cache.CacheHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The agent list, an agent's detail and the invitation (J44, J45) against the local API server. */
public class ProxyTest extends ApiTestCase {
    private AppContext app;

    @Before
    public void signIn() {
        // Each test starts with no stored user fields and as system id 1001.
        app = (AppContext) RuntimeEnvironment.getApplication();
        app.clearUserInfo();
        app.setSysId("1001");
    }

    /** Opens the agent list as the Home tab does and waits until it shows the texts. */
    private ProxyActivity openList(String... texts) {
        ProxyActivity a = Robolectric.buildActivity(ProxyActivity.class, new Intent(app, ProxyActivity.class)).setup().get();
        awaitTexts(a, texts);
        return a;
    }

    private static void awaitTexts(Activity a, String... texts) {
        await(() -> {
            // Each poll first advances the main looper by 20 ms, so replies posted to it get bound
            // before the texts are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            List<String> shown = new ArrayList<>();
            for (View v : views(a.getWindow().getDecorView(), v -> v instanceof TextView && v.isShown(), new ArrayList<>())) {
                shown.add(((TextView) v).getText().toString());
            }
            // containsAll ignores order and counts, so each expected text only has to appear once
            // anywhere on screen.
            return shown.containsAll(List.of(texts));
        });
    }

    private static List<View> views(View v, Predicate<View> match, List<View> out) {
        // Pre-order, depth-first: the root is tested before its children, and children go in index
        // order, so matches come back in layout order.
        if (match.test(v)) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            views(((ViewGroup) v).getChildAt(i), match, out);
        }
        return out;
    }

    /** The view with this id in the given row of the list. */
    private static View row(ProxyActivity a, int index, int id) {
        // The index counts matching views in tree order, so row 0 is the first row laid out. It
        // throws IndexOutOfBoundsException if fewer rows are bound.
        return views(a.findViewById(R.id.recycler_view), v -> v.getId() == id, new ArrayList<>()).get(index);
    }

    private ProxyDetailActivity openDetail(ProxyActivity list, int index, String... texts) {
        // The row click only records the started intent. The detail screen is built from that
        // intent.
        row(list, index, R.id.id_fl_proxy_holder).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        ProxyDetailActivity a = Robolectric.buildActivity(ProxyDetailActivity.class, intent).setup().get();
        awaitTexts(a, texts);
        return a;
    }

    @Test
    public void listOpensAndPages() {
        // page 1 holds both agents; the empty page 2 ends the list
        openList("赵代理", "老同事", "钱代理", "小钱", "没有更多了");
    }

    @Test
    public void listFallsBackToItsCacheWhenTheServerIsDown() throws Exception {
        // The first run stores page 1 under ProxyActivity_1. The wait below makes sure that cache
        // entry exists before the server stops.
        openList("赵代理", "没有更多了").finish();
        await(() -> CacheHelper.hasKey("ProxyActivity_1"));
        server.stop();
        // Offline, page 1 comes from the cache, while the request for page 2 fails and shows the
        // retry text.
        ProxyActivity offline = openList("赵代理", "钱代理", "加载失败，点击重试");
        // the failed page 2 is asked for again once the server is back
        serve();
        ((View) withText(offline.findViewById(R.id.recycler_view), "加载失败，点击重试").getParent()).performClick();
        // After the retry succeeds, the end-of-list text appears and mCurrentPage is read back by
        // reflection as 2.
        awaitTexts(offline, "没有更多了");
        assertEquals(2, (int) ReflectionHelpers.getField(offline, "mCurrentPage"));
    }

    @Test
    public void remarkSetShowsAndComesBackFromTheServer() {
        ProxyActivity a = openList("老同事");
        // Clicking the first row's nickname field opens an editor dialog. The new remark is typed
        // there and confirmed with its first button.
        row(a, 0, R.id.id_et_proxy_nickname).performClick();
        ShadowDialog.getLatestDialog().<TextView>findViewById(R.id.id_dialog_editor).setText("大客户");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_generic_btn_button1).performClick();
        awaitTexts(a, "大客户");
        // The detail screen loads the agent again, so seeing the new remark there shows the server
        // kept it.
        openDetail(a, 0, "大客户");
    }

    @Test
    public void detailOpensWithItsFields() {
        ProxyDetailActivity d = openDetail(openList("赵代理"), 0,
                "赵代理", "老同事", "13900000003", "老赵", "zhao_dl", "2024-01-05 10:00:00", "80000");
        // This agent has a QR code, so the image shows and the reminder button stays GONE.
        assertEquals(View.VISIBLE, d.findViewById(R.id.id_iv_proxy_detail_qrcode).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.id_btn_proxy_detail_remind).getVisibility());
    }

    @Test
    public void reminderReachesTheServer() {
        ProxyDetailActivity d = openDetail(openList("钱代理"), 1, "钱代理", "提醒对方上传微信二维码");
        // The second agent has no QR code, so the image is GONE and the reminder button is offered
        // instead.
        assertEquals(View.GONE, d.findViewById(R.id.id_iv_proxy_detail_qrcode).getVisibility());
        d.findViewById(R.id.id_btn_proxy_detail_remind).performClick();
        await(() -> "已提醒对方上传微信二维码".equals(ShadowToast.getTextOfLatestToast()));
        // ask queries the alert list for 1004 directly, to confirm the reminder was stored as an
        // alert with type_id 6.
        assertTrue(ask(reply -> APIList.getAlertList("1004", this, reply)).contains("\"type_id\":6"));
    }

    @Test
    public void detailOfAnotherUsersAgentShowsTheServerMessage() {
        // Id 1002 is not among the agents signed-in user 1001 sees in the list. The server's error
        // message is expected as the toast text.
        Intent intent = new Intent(app, ProxyDetailActivity.class).putExtra("proxy_sys_id", "1002");
        Robolectric.buildActivity(ProxyDetailActivity.class, intent).setup();
        await(() -> "unknown id 1002".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void invitationShowsItsQrCodeAndShares() throws Exception {
        ProxyActivity list = openList("赵代理");
        ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_invite_proxy, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        // Stopped before the screen is built, so its first QR request fails and there is no code
        // to share yet.
        server.stop();
        InviteProxyActivity a = Robolectric.buildActivity(InviteProxyActivity.class, intent).setup().get();
        // no code yet: nothing to share
        a.findViewById(R.id.id_btn_invite_proxy_share).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        serve();
        // Clicking the QR image asks again. The validity prefix in the refresh-time text shows the
        // reply arrived.
        a.findViewById(R.id.id_iv_invite_qr_code).performClick();
        await(() -> ((TextView) a.findViewById(R.id.id_tv_invite_proxy_refresh_time)).getText().toString().startsWith("有效期至："));
        // mQrCode holds the image URL under the server's base URL, with the system id appended.
        assertEquals(server.baseUrl() + "/files/invite.png?from_sysid=1001", a.mQrCode);
        a.findViewById(R.id.id_btn_invite_proxy_share).performClick();
        assertEquals("http://share.example/invite?from_sysid=1001", copySharedLink());
    }
}
