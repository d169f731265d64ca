package cn.callerix.santacruz.ui.maintabs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.callerix.santacruz.ApiTestCase;
import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.event.DisableEvent;
import cn.callerix.santacruz.event.JumpEvent;
import cn.callerix.santacruz.event.ShowPopupEvent;
import cn.callerix.santacruz.event.WeChatEvent;
import cn.callerix.santacruz.ui.activity.GuideActivity;
import cn.callerix.santacruz.ui.activity.LoginActivity;

import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import de.greenrobot.event.EventBus;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start (J07-J09, J54), the login, the four tabs (J10-J24) and MainActivity's dialogs and popups. */
public class MainFlowTest extends ApiTestCase {
    private AppContext app;

    @Before
    public void app() {
        app = (AppContext) RuntimeEnvironment.getApplication();
    }

    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    private MainActivity main(String sysId) {
        AppContext.putDefaultBoolean("v1.0", false);
        app.setSysId(sysId);
        return open(MainActivity.class);
    }

    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static <F extends Fragment> F tab(MainActivity main, Class<F> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    private static void type(Object root, int id, String text) {
        View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((Dialog) root).findViewById(id);
        ((TextView) v).setText(text);
    }

    /** Clicks the button that asks for a code and reads the code the server prints (where an SMS would carry it). */
    private String issuedCode(View button, String phone) {
        button.performClick();
        return issuedCode(phone);
    }

    @Test
    public void firstRunOpensGuideWhichOpensLoginThenLoginUntilSignedIn() {
        MainActivity main = open(MainActivity.class);
        Intent guide = shadowOf(main).getNextStartedActivity();
        assertEquals(GuideActivity.GUIDE_FIRST, guide.getIntExtra("guide_type", 0));
        assertTrue(main.isFinishing());
        GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        guideActivity.findViewById(R.id.id_btn_guide_start).performClick();
        assertEquals(LoginActivity.class.getName(), next(guideActivity));
        main = open(MainActivity.class);
        assertEquals(LoginActivity.class.getName(), next(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void phoneLoginWithIssuedCodeOpensTabsWithHomeFromServer() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.id_et_login_phone, "13800000001");
        type(login, R.id.id_et_login_sms_code, issuedCode(login.findViewById(R.id.id_btn_login_get_code), "13800000001"));
        login.findViewById(R.id.id_btn_login_phone).performClick();
        await(login::isFinishing);
        assertEquals(MainActivity.class.getName(), next(login));
        assertEquals("1001", app.getSysId());
        MainActivity main = main("1001");
        HomeNewFragment home = tab(main, HomeNewFragment.class);
        await(() -> withText(home.getView(), "王理财") != null && home.mAdapter.getItemCount() == 3);
    }

    @Test
    public void wrongSmsCodeShowsServerMessage() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.id_et_login_phone, "13800000001");
        type(login, R.id.id_et_login_sms_code, "123456");
        login.findViewById(R.id.id_btn_login_phone).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(app.getSysId());
    }

    @Test
    public void weChatLoginSendsTheCodeWeChatHandsBack() {
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.id_btn_login_wechat).performClick();
        EventBus.getDefault().post(new WeChatEvent(WeChatEvent.WECHAT_LOGIN, "wxcode-1002"));
        await(login::isFinishing);
        assertEquals("1002", app.getSysId());
        assertEquals("li_wx", app.buildUserInfo().getWx_account());
    }

    @Test
    public void ordersTabListsOrdersThenLoadsMoreUntilNoMore() {
        MainActivity main = main("1001");
        main.findViewById(R.id.id_ll_order_page).performClick();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.id_view_pager)).getCurrentItem());
        OrderNewFragment orders = tab(main, OrderNewFragment.class);
        await(() -> withText(orders.getView(), "没有更多了") != null);
        assertEquals(2, orders.mCurrentPage);
        assertEquals(2, orders.mAdapter.getItemCount());
    }

    @Test
    public void emptyOrdersPageShowsNoData() {
        MainActivity main = main("1004");
        main.findViewById(R.id.id_ll_order_page).performClick();
        OrderNewFragment orders = tab(main, OrderNewFragment.class);
        await(() -> withText(orders.getView(), "暂无数据") != null);
    }

    @Test
    public void ordersComeFromTheCacheWhenTheServerFails() {
        MainActivity main = main("1001");
        main.findViewById(R.id.id_ll_order_page).performClick();
        OrderNewFragment first = tab(main, OrderNewFragment.class);
        await(() -> first.mCurrentPage == 2 && AppContext.containsProperty("OrderNewFragment_1"));
        server.stop();
        app.setPref("OrderNewFragment_1", null);
        main = main("1001");
        main.findViewById(R.id.id_ll_order_page).performClick();
        OrderNewFragment orders = tab(main, OrderNewFragment.class);
        await(() -> orders.mAdapter.getItemCount() == 2);
    }

    @Test
    public void jumpEventSwitchesTab() {
        MainActivity main = main("1001");
        EventBus.getDefault().post(new JumpEvent(JumpEvent.PERSON_FRAGMENT));
        assertEquals(3, ((ViewPager) main.findViewById(R.id.id_view_pager)).getCurrentItem());
    }

    @Test
    public void logoutReturnsToLogin() {
        MainActivity main = main("1001");
        main.findViewById(R.id.id_ll_person_page).performClick();
        tab(main, PersonFragment.class).getView().findViewById(R.id.id_rl_btn_logout).performClick();
        assertEquals(LoginActivity.class.getName(), next(main));
        assertTrue(main.isFinishing());
        assertNull(app.getSysId());
    }

    @Test
    public void sharedRowOpensSharePopupWhoseCopyCopiesTheLink() {
        app.setPref("nickname", "王理财");
        app.setPref("phone", "13800000001");
        main("1001");
        EventBus.getDefault().post(new WeChatEvent(WeChatEvent.WECHAT_SHARE, new WXMediaMessage(new WXWebpageObject("http://share.example/r1"))));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.id_tv_share_to_copy).performClick();
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://share.example/r1", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareIgnoredWhileAnotherScreenHandlesIt() {
        main("1001");
        EventBus.getDefault().post(new DisableEvent(1));
        EventBus.getDefault().post(new WeChatEvent(WeChatEvent.WECHAT_SHARE, new WXMediaMessage(new WXWebpageObject("http://share.example/r1"))));
        assertNull(shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void fillInfoPopupBindsThePhoneTypedInTheDialog() {
        main("1002");
        EventBus.getDefault().post(new ShowPopupEvent(app.getString(R.string.please_fill_info)));
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.id_rl_popup).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.id_dialog__user_info_name, "李四");
        type(dialog, R.id.id_dialog_user_info_phone, "1370000");
        dialog.findViewById(R.id.id_dialog_user_info_get_sms_code).performClick();
        assertEquals(app.getString(R.string.phone_is_not_right), ((TextView) dialog.findViewById(R.id.id_dialog_user_info_error)).getText().toString());
        type(dialog, R.id.id_dialog_user_info_phone, "13700000002");
        type(dialog, R.id.id_dialog_user_info_sms_code, issuedCode(dialog.findViewById(R.id.id_dialog_user_info_get_sms_code), "13700000002"));
        dialog.findViewById(R.id.dialog_generic_btn_button1).performClick();
        await(() -> "13700000002".equals(app.getPref("phone")));
    }
}
