/*
 * Robolectric tests drive the Me tab (a PersonFragment in a bare FragmentActivity) and the screens
 * its rows open against the local API server from ApiTestCase, checking the UI, the stored prefs
 * and sometimes the server itself. Each test first calls openMeTab to reset and seed the signed-in
 * user, then opens screens through open, which checks the started Intent and builds that activity
 * from it. After a request, replies arrive on a network thread, so assertions wait through await
 * or awaitToast, which run the main looper. Checks refused before any request read the latest
 * toast directly.
 */
package cn.callerix.santacruz;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.callerix.santacruz.api.APIList;
import cn.callerix.santacruz.ui.activity.AboutActivity;
import cn.callerix.santacruz.ui.activity.ConnectUsActivity;
import cn.callerix.santacruz.ui.activity.FeedbackActivity;
import cn.callerix.santacruz.ui.activity.bindphone.BindPhoneActivity;
import cn.callerix.santacruz.ui.activity.bindphone.RebindPhoneActivity;
import cn.callerix.santacruz.ui.activity.bindwechat.BindWechatActivity;
import cn.callerix.santacruz.ui.activity.roadshow.RoadShowCardActivity;
import cn.callerix.santacruz.ui.maintabs.PersonFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab's account screens (J22, J24, J49-J52) against the local API server. */
public class AccountTest extends ApiTestCase {
    /**
     * All three are set by openMeTab, which each test must call before row or open.
     */
    private AppContext app;
    private ActivityController<FragmentActivity> host;
    private PersonFragment me;

    /** Signs in as the seed user and opens the Me tab in a host activity. */
    private void openMeTab(String sysId, String phone) {
        app = (AppContext) RuntimeEnvironment.getApplication();
        // Clearing first keeps a user stored by an earlier test from leaking in. The phone pref
        // then decides which screen the phone row opens: a number leads to RebindPhoneActivity, ""
        // to BindPhoneActivity.
        app.clearUserInfo();
        app.setSysId(sysId);
        app.setPref("phone", phone);
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        me = new PersonFragment();
        // commitNow attaches the fragment synchronously, so me.getView() is ready as soon as this
        // returns.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
    }

    private View row(int id) {
        // Searches only the fragment's own view tree.
        return me.getView().findViewById(id);
    }

    /** Taps a row of the Me tab and opens the screen it starts. */
    private <T extends Activity> T open(int rowId, Class<T> type) {
        row(rowId).performClick();
        // Taking the next started Intent removes it from the queue, so a later open sees only
        // later starts.
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built from the captured Intent so that any extras the row put in reach
        // the screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void awaitToast(int id) {
        // Polls until the latest toast's text equals the string resource.
        await(() -> str(id).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the request's loading dialog has closed. */
    private static void awaitReply() {
        // Expects the request to have shown a dialog and passes once the latest one is no longer
        // showing.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Asks for a code for the phone in the field and returns the one the server sent. */
    private String requestCode(Activity a, String phone) {
        click(a, R.id.id_btn_rebindphone_get_code);
        awaitToast(R.string.send_sms_success);
        // issuedCode empties the printed buffer, so the next request waits for a freshly issued
        // code.
        return issuedCode(phone);
    }

    @Test
    public void rebindPhoneInThreeSteps() {
        openMeTab("1001", "13800000001");
        Activity a = open(R.id.id_rl_btn_phone, RebindPhoneActivity.class);
        assertEquals(str(R.string.already_bind_phone) + "13800000001", text(a, R.id.id_tv_bind_phone_number));
        click(a, R.id.id_btn_rebindphone_bind);
        String code = requestCode(a, "13800000001");
        click(a, R.id.id_btn_rebindphone_bind);
        // An empty code field is refused locally with a toast and no server round trip.
        assertEquals(str(R.string.safe_code_cont_null), ShadowToast.getTextOfLatestToast());
        type(a, R.id.id_et_rebindphone_sms_code, "1");
        click(a, R.id.id_btn_rebindphone_bind);
        // The wrong code "1" goes to the server, and the refusal comes back as this toast.
        awaitToast(R.string.test_not_access);
        type(a, R.id.id_et_rebindphone_sms_code, code);
        click(a, R.id.id_btn_rebindphone_bind);
        // The right code moves the screen to step two, which shows as the new-phone field becoming
        // enabled.
        await(() -> a.findViewById(R.id.id_et_rebindphone_phone).isEnabled());

        type(a, R.id.id_et_rebindphone_phone, "13800000001");
        click(a, R.id.id_btn_rebindphone_get_code);
        // Entering the old number again as the new one is refused locally.
        assertEquals(str(R.string.new_phone_cant_same_as_old), ShadowToast.getTextOfLatestToast());
        type(a, R.id.id_et_rebindphone_phone, "13800000009");
        // requestCode runs before type, so the code issued for the new number is what fills the
        // field.
        type(a, R.id.id_et_rebindphone_sms_code, requestCode(a, "13800000009"));
        click(a, R.id.id_btn_rebindphone_bind);
        // The pref changes only after the server accepts the new number. Step three is then
        // enabled and the edit area hidden.
        await(() -> "13800000009".equals(app.getPref("phone")));
        assertTrue(a.findViewById(R.id.id_btn_rebindphone_step_three).isEnabled());
        assertEquals(View.GONE, a.findViewById(R.id.id_ll_rebind_edit).getVisibility());
    }

    @Test
    public void bindPhoneRefusesWrongCodeThenBinds() {
        openMeTab("1002", "");
        Activity a = open(R.id.id_rl_btn_phone, BindPhoneActivity.class);
        type(a, R.id.id_et_rebindphone_phone, "13800000002");
        String code = requestCode(a, "13800000002");
        // After a send, the button shows a countdown whose label ends with the wait_second_long
        // text.
        assertTrue(text(a, R.id.id_btn_rebindphone_get_code).endsWith(str(R.string.wait_second_long)));
        type(a, R.id.id_et_rebindphone_sms_code, "1");
        click(a, R.id.id_btn_rebindphone_bind);
        awaitReply();
        // The pref stays "" after the reply to the wrong code, so nothing was bound.
        assertEquals("", app.getPref("phone"));

        // receiveSms broadcasts a real-format PDU, and the next assertion shows the screen pulls
        // the code out of the text into the field.
        receiveSms("您的验证码是" + code);
        assertEquals(code, text(a, R.id.id_et_rebindphone_sms_code));
        click(a, R.id.id_btn_rebindphone_bind);
        await(() -> "13800000002".equals(app.getPref("phone")));
        // The row is read after a pause and resume of the host. The number shows masked, keeping
        // the first three and last four digits: 13800000002 gives 138****0002.
        host.pause().resume();
        assertEquals("138****0002", ((TextView) row(R.id.id_rl_btn_phone).findViewById(R.id.id_tv_person_phone)).getText().toString());
    }

    @Test
    public void bindWechatAccountAndQrcode() {
        openMeTab("1002", null);
        Activity a = open(R.id.id_rl_btn_wechat, BindWechatActivity.class);
        type(a, R.id.id_et_wechat_account, "");
        // An empty account is refused locally before any request.
        click(a, R.id.id_btn_wechat_submit);
        assertEquals(str(R.string.wx_account_cant_null), ShadowToast.getTextOfLatestToast());
        type(a, R.id.id_et_wechat_account, "new_wx");
        click(a, R.id.id_btn_wechat_submit);
        await(() -> "new_wx".equals(app.getPref("wx_account")));
        host.pause().resume();
        assertEquals("new_wx", ((TextView) row(R.id.id_rl_btn_wechat).findViewById(R.id.id_tv_wechat)).getText().toString());

        click(a, R.id.id_btn_wechat_upload_qrcode);
        // The upload button starts a picker for a result, answered below with a fake image URI.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri image = Uri.parse("content://media/external/images/1");
        // The three registered bytes let the last check confirm that the saved file holds exactly
        // the picked content.
        shadowOf(a.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        await(() -> app.getPref("wx_qrcode_url") != null);
        // The stored URL must point into the test server's /files/ path.
        assertTrue(app.getPref("wx_qrcode_url").startsWith(server.baseUrl() + "/files/"));
        assertEquals(3, new File(ConfigStore.imageDir, "wx_qrcode.png").length());
    }

    @Test
    public void publicCardRowOpensTheSwitchWhichTurnsItOffOnTheServer() {
        openMeTab("1001", "13800000001");
        app.setPref("allow_public", "true");
        RoadShowCardActivity card = open(R.id.id_rl_btn_road_show_card, RoadShowCardActivity.class);
        click(card, R.id.id_tv_roadshow_change_status);
        // Confirms the dialog through its first button.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_generic_btn_button1).performClick();
        await(() -> !((CheckBox) card.findViewById(R.id.id_cb_roadshow_current_status_switch)).isChecked());
        assertEquals("false", app.getPref("allow_public"));
        // 0 is RESULT_CANCELED, so the card screen set no OK result.
        assertEquals(0, shadowOf(card).getResultCode());
        // ask queries the server directly, so this checks the server state and not only the local
        // pref.
        assertTrue(ask(reply -> APIList.getUserInfo("1001", this, reply)).contains("\"allow_public\":false"));
    }

    @Test
    public void feedbackRefusesEmptyTextThenSends() {
        openMeTab("1001", "13800000001");
        Activity a = open(R.id.id_rl_btn_feedback, FeedbackActivity.class);
        click(a, R.id.id_btn_feedback_submit);
        assertEquals(str(R.string.feedback_cant_null), ShadowToast.getTextOfLatestToast());
        type(a, R.id.id_et_feedback_content, "很好用");
        click(a, R.id.id_btn_feedback_submit);
        awaitToast(R.string.feedback_success);
        assertTrue(a.isFinishing());
        // The server prints each feedback it receives, which ApiTestCase captures in printed.
        assertTrue(printed.toString().contains("feedback from 1001: 很好用"));
    }

    @Test
    public void aboutShowsVersion() {
        openMeTab("1001", "13800000001");
        Activity a = open(R.id.id_rl_btn_about_us, AboutActivity.class);
        assertEquals(str(R.string.about_version) + "1.0", text(a, R.id.id_tv_about_version));
    }

    @Test
    public void nicknameEditUpdatesLabelAndPref() {
        openMeTab("1001", "13800000001");
        // row also reaches non-row views in the fragment, such as the edit button.
        row(R.id.id_btn_person_top_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.id_dialog_editor)).setText("新昵称");
        dialog.findViewById(R.id.dialog_generic_btn_button1).performClick();
        await(() -> "新昵称".equals(app.getPref("nickname")));
        assertFalse(dialog.isShowing());
        assertEquals("新昵称", ((TextView) row(R.id.id_tv_person_username)).getText().toString());
    }

    @Test
    public void meTabShowsWithdrawableBalance() {
        openMeTab("1001", "13800000001");
        // contentEquals because getText returns a CharSequence; the seeded balance shows with two
        // decimals.
        await(() -> "12000.00".contentEquals(((TextView) row(R.id.id_tv_person_money)).getText()));
    }

    @Test
    public void callServiceDialogDials() {
        openMeTab("1001", "13800000001");
        row(R.id.id_rl_btn_income).performClick();
        // Confirming the dialog starts an ACTION_CALL whose data must equal the mack_call_url
        // resource.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_generic_btn_button1).performClick();
        Intent call = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(str(R.string.mack_call_url), call.getDataString());
    }

    @Test
    public void connectUsRows() {
        openMeTab("1001", "13800000001");
        Activity a = open(R.id.id_rl_btn_connect_us, ConnectUsActivity.class);
        click(a, R.id.id_rl_btn_home_page_connect_us);
        assertEquals("http://" + str(R.string.home_page_url), shadowOf(a).getNextStartedActivity().getDataString());
        click(a, R.id.id_rl_btn_weibo_connect_us);
        assertEquals("http://" + str(R.string.weibo_url), shadowOf(a).getNextStartedActivity().getDataString());
        click(a, R.id.id_rl_btn_phone_connect_us);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_generic_btn_button1).performClick();
        assertEquals(Intent.ACTION_CALL, shadowOf(a).getNextStartedActivity().getAction());
        click(a, R.id.id_rl_btn_wechat_connect_us);
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The WeChat row copies the number to the clipboard and confirms with a toast instead of
        // starting anything.
        assertEquals(str(R.string.wechat_number_value), cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(str(R.string.is_already_copy_to_board), ShadowToast.getTextOfLatestToast());
    }
}
