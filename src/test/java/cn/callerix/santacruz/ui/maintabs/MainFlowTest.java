/*
 * Tests the app's start, login and the four main tabs under Robolectric against the local API
 * server. Startup tests build MainActivity with no system id; the others go through main(), which
 * sets an id and keeps the ActivityController, so tests can pause and resume the latest
 * MainActivity to run its resume-time dialogs again. Login is tested with SMS codes that the test
 * reads back through issuedCode and feeds in with receiveSms, and with WeChat replies faked by
 * starting WXEntryActivity. Tab tests find fragments through tab() and rows through inRow();
 * several stop the server to check cached data and the retry path. The last tests post EventBus
 * events to check when a share opens the popup.
 */
package cn.callerix.santacruz.ui.maintabs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.callerix.santacruz.ApiTestCase;
import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.adapter2.ProductionHolder;
import cn.callerix.santacruz.bean.ProductionList;
import cn.callerix.santacruz.bean.RoadShow;
import cn.callerix.santacruz.cache.CacheHelper;
import cn.callerix.santacruz.dialog.GuideDialog;
import cn.callerix.santacruz.dialog.StartMeDialog;
import cn.callerix.santacruz.event.DisableEvent;
import cn.callerix.santacruz.event.WeChatEvent;
import cn.callerix.santacruz.ui.activity.GuideActivity;
import cn.callerix.santacruz.ui.activity.LoginActivity;
import cn.callerix.santacruz.ui.activity.roadshow.RoadShowDetailActivity;
import cn.callerix.santacruz.wxapi.WXEntryActivity;

import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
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
    /**
     * Reassigned by every main() call, so pause() and resume() always act on the newest
     * MainActivity.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void app() {
        // There is no shared sign-in here: each test sets its own system id through main() or by
        // logging in.
        app = (AppContext) RuntimeEnvironment.getApplication();
    }

    private static <T extends Activity> T open(Class<T> type) {
        // Built without an intent, as a launcher start would be.
        return Robolectric.buildActivity(type).setup().get();
    }

    private MainActivity main(String sysId) {
        // Written before every build, so each MainActivity starts from the same stored value for
        // this flag.
        AppContext.putDefaultBoolean("v1.0", false);
        // Each system id picks different server data: 1001 has orders, 1004 has none, and 1002 is
        // used for the fill-info popup.
        app.setSysId(sysId);
        return (controller = Robolectric.buildActivity(MainActivity.class).setup()).get();
    }

    /** The dialog of the type shown last, if it still shows. */
    private static Dialog showing(Class<? extends Dialog> type) {
        // Keeps the last shown dialog of the type. If that one has been dismissed, the result is
        // null even when an earlier dialog of the same type still shows.
        Dialog last = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            last = type.isInstance(d) ? d : last;
        }
        return last != null && last.isShowing() ? last : null;
    }

    private static String next(Activity activity) {
        // Throws NullPointerException when no activity was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static <F extends Fragment> F tab(MainActivity main, Class<F> type) {
        // Returns the first fragment of the type the manager holds, and fails with AssertionError
        // if that tab was never created.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    private static void type(Object root, int id, String text) {
        // root must be an Activity or a Dialog; any other object is cast to Dialog and fails.
        View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((Dialog) root).findViewById(id);
        ((TextView) v).setText(text);
    }

    /** Clicks the button that asks for a code and reads the code the server prints (where an SMS would carry it). */
    private String issuedCode(View button, String phone) {
        // The click makes the server issue a code for the phone, which issuedCode(phone) then
        // reads.
        button.performClick();
        return issuedCode(phone);
    }

    @Test
    public void firstRunOpensGuideWhichOpensLoginThenLoginUntilSignedIn() {
        MainActivity main = open(MainActivity.class);
        Intent guide = shadowOf(main).getNextStartedActivity();
        // A fresh install starts the guide in first-run mode, and MainActivity finishes itself.
        assertEquals(GuideActivity.GUIDE_FIRST, guide.getIntExtra("guide_type", 0));
        assertTrue(main.isFinishing());
        GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        guideActivity.findViewById(R.id.id_btn_guide_start).performClick();
        assertEquals(LoginActivity.class.getName(), next(guideActivity));
        // The second launch, still with no system id, goes to login instead of the guide.
        main = open(MainActivity.class);
        assertEquals(LoginActivity.class.getName(), next(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void phoneLoginWithTheCodeFromTheSmsOpensTabsWithHomeFromServer() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.id_et_login_phone, "13800000001");
        String code = issuedCode(login.findViewById(R.id.id_btn_login_get_code), "13800000001");
        // An SMS without a code must leave the code field empty.
        receiveSms("【理财师】您的账户12345已登录。");
        assertEquals("", ((TextView) login.findViewById(R.id.id_et_login_sms_code)).getText().toString());
        // An SMS that carries the code fills the field with exactly that code.
        receiveSms("【理财师】您的验证码是" + code + "，5分钟内有效。");
        assertEquals(code, ((TextView) login.findViewById(R.id.id_et_login_sms_code)).getText().toString());
        login.findViewById(R.id.id_btn_login_phone).performClick();
        await(login::isFinishing);
        assertEquals(MainActivity.class.getName(), next(login));
        assertEquals("1001", app.getSysId());
        MainActivity main = main("1001");
        HomeNewFragment home = tab(main, HomeNewFragment.class);
        // The home tab shows the user's name and three list items loaded from the server.
        await(() -> withText(home.getView(), "王理财") != null && home.mAdapter.getItemCount() == 3);
    }

    @Test
    public void wrongSmsCodeShowsServerMessage() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.id_et_login_phone, "13800000001");
        type(login, R.id.id_et_login_sms_code, "123456");
        login.findViewById(R.id.id_btn_login_phone).performClick();
        // The server's error text reaches the toast; the screen stays open and no system id is
        // stored.
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(app.getSysId());
    }

    /** WeChat hands its sign-in reply back by starting the app's entry activity. */
    private WXEntryActivity weChatReplies(int errCode, String code) {
        // Carries the error code and auth code under WXAPIFactory's extra keys, as the WeChat
        // SDK's reply would.
        Intent reply = new Intent(app, WXEntryActivity.class).putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode).putExtra(WXAPIFactory.EXTRA_CODE, code);
        return Robolectric.buildActivity(WXEntryActivity.class, reply).setup().get();
    }

    @Test
    public void weChatLoginSendsTheCodeWeChatHandsBack() {
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.id_btn_login_wechat).performClick();
        // Error code 0 is success. The entry activity finishes, and the login logs in user 1002
        // with its WeChat account.
        assertTrue(weChatReplies(0, "wxcode-1002").isFinishing());
        await(login::isFinishing);
        assertEquals("1002", app.getSysId());
        assertEquals("li_wx", app.buildUserInfo().getWx_account());
    }

    @Test
    public void cancelledWeChatLoginLogsNobodyIn() {
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.id_btn_login_wechat).performClick();
        // Error code -2 is a cancel.
        assertTrue(weChatReplies(-2, "wxcode-1002").isFinishing());
        long end = System.currentTimeMillis() + 1000;
        // Waits a full second of wall-clock time, so a login reply would have had time to arrive
        // before the negative checks.
        await(() -> System.currentTimeMillis() > end);
        assertFalse(login.isFinishing());
        assertNull(app.getSysId());
    }

    @Test
    public void ordersTabListsOrdersThenLoadsMoreUntilNoMore() {
        MainActivity main = main("1001");
        main.findViewById(R.id.id_ll_order_page).performClick();
        // The orders tab is pager page 2.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.id_view_pager)).getCurrentItem());
        OrderNewFragment orders = tab(main, OrderNewFragment.class);
        await(() -> withText(orders.getView(), "没有更多了") != null);
        // The second page came back empty and ended the list: mCurrentPage stays 2 with 2 orders
        // shown.
        assertEquals(2, orders.mCurrentPage);
        assertEquals(2, orders.mAdapter.getItemCount());
    }

    @Test
    public void emptyOrdersPageShowsNoData() {
        MainActivity main = main("1004");
        main.findViewById(R.id.id_ll_order_page).performClick();
        OrderNewFragment orders = tab(main, OrderNewFragment.class);
        // System id 1004 has no orders, so the tab shows the no-data text.
        await(() -> withText(orders.getView(), "暂无数据") != null);
    }

    @Test
    public void ordersComeFromTheCacheWhenTheServerFails() throws Exception {
        MainActivity main = main("1001");
        main.findViewById(R.id.id_ll_order_page).performClick();
        OrderNewFragment first = tab(main, OrderNewFragment.class);
        // Waits until page 1 has been saved under OrderNewFragment_1 before stopping the server.
        await(() -> first.mCurrentPage == 2 && AppContext.containsProperty("OrderNewFragment_1"));
        server.stop();
        app.setPref("OrderNewFragment_1", null);
        main = main("1001");
        main.findViewById(R.id.id_ll_order_page).performClick();
        OrderNewFragment orders = tab(main, OrderNewFragment.class);
        // With the server down, the new MainActivity still lists the 2 orders for page 1.
        await(() -> orders.mAdapter.getItemCount() == 2);
        // the failed page 2 is asked for again once the server is back
        await(() -> withText(orders.getView(), "加载失败，点击重试") != null);
        serve();
        ((View) withText(orders.getView(), "加载失败，点击重试").getParent()).performClick();
        await(() -> withText(orders.getView(), "没有更多了") != null);
        assertEquals(2, orders.mCurrentPage);
    }

    @Test
    public void homeAvatarOpensMeTabAndSearchBarOpensSearch() {
        MainActivity main = main("1001");
        View home = tab(main, HomeNewFragment.class).getView();
        home.findViewById(R.id.id_iv_home_avatar).performClick();
        // The avatar switches to pager page 3, the me tab.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.id_view_pager)).getCurrentItem());
        home.findViewById(R.id.id_rl_common_search_bar).performClick();
        // The search bar starts search with search_type 1.
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("search_type", 0));
    }

    @Test
    public void tabsDoNotFollowASwipe() {
        ViewPager pager = (ViewPager) main("1001").findViewById(R.id.id_view_pager);
        long t = SystemClock.uptimeMillis();
        // A leftward drag of 250 px in five 50 px steps over 60 ms; the pager must still show page
        // 0.
        pager.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        for (int i = 1; i <= 5; i++) {
            pager.onTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 300 - i * 50, 300, 0));
        }
        pager.onTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, 300, 0));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void meTabPullEndsWhenTheServerFails() {
        MainActivity main = main("1001");
        main.findViewById(R.id.id_ll_person_page).performClick();
        PersonFragment me = tab(main, PersonFragment.class);
        await(() -> withText(me.getView(), "王理财") != null);
        server.stop();
        me.onRefresh();
        // Waits on the fragment's own flag, then checks that the pull-to-refresh spinner stopped
        // too.
        await(() -> !me.isRefreshing);
        assertFalse(me.mSwipeRefreshLayout.isRefreshing());
    }

    @Test
    public void logoutReturnsToLogin() {
        MainActivity main = main("1001");
        main.findViewById(R.id.id_ll_person_page).performClick();
        tab(main, PersonFragment.class).getView().findViewById(R.id.id_rl_btn_logout).performClick();
        // Logout starts login, finishes MainActivity and removes the system id.
        assertEquals(LoginActivity.class.getName(), next(main));
        assertTrue(main.isFinishing());
        assertNull(app.getSysId());
    }

    /** The view with the id in the list row that shows the text. */
    private static View inRow(Fragment tab, String text, int id) {
        View v = withText(tab.getView(), text);
        // Climbs from the text's view to the first ancestor, or the view itself, that holds the
        // id, so the view found is in the same row as the text.
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void homeRowOpensRoadShowAndLiveAndSharesItsLink() {
        MainActivity main = main("1001");
        HomeNewFragment home = tab(main, HomeNewFragment.class);
        await(() -> withText(home.getView(), "王理财") != null);
        await(() -> withText(home.getView(), "张经理") != null);
        inRow(home, "张经理", R.id.id_home_list_item_holder).performClick();
        // The row opens the road show with its id, the subscribe button opens the live page with
        // the stored phone in its url, and share copies the card link.
        assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("roadshow_id"));
        inRow(home, "张经理", R.id.id_home_list_item_btn_subscribe).performClick();
        assertEquals("http://live.example/room/1?phone=13800000001", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        inRow(home, "张经理", R.id.id_home_list_item_btn_share).performClick();
        awaitPicasso(() -> shadowOf(app).getLatestPopupWindow() != null);
        assertEquals("http://show.example/card?from_sysid=1001&id=1", copySharedLink());
    }

    @Test
    public void homeBannerOpensItsPageThenFromTheCacheWhenTheServerFails() {
        MainActivity main = main("1001");
        HomeNewFragment home = tab(main, HomeNewFragment.class);
        // Waits for both the dynamic button and its cache entry menu_type_1, so the offline run
        // below has data to fall back on.
        await(() -> home.mDynamicButton != null && CacheHelper.hasKey("menu_type_1"));
        home.getView().findViewById(R.id.id_img_home_banner).performClick();
        assertEquals("http://portal.example/know_us", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        server.stop();
        MainActivity offline = main("1001");
        HomeNewFragment cached = tab(offline, HomeNewFragment.class);
        await(() -> cached.mDynamicButton != null);
        // The MainActivity built offline must open the same banner page from the cached menu.
        cached.getView().findViewById(R.id.id_img_home_banner).performClick();
        assertEquals("http://portal.example/know_us", shadowOf(offline).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void guideHighlightShowsOnceThenNever() {
        main("1001");
        // The guide highlight shows on the first resume and closes from its dismiss view.
        showing(GuideDialog.class).findViewById(R.id.id_ll_dismiss).performClick();
        assertNull(showing(GuideDialog.class));
        // A second resume must not show it again.
        controller.pause().resume();
        assertNull(showing(GuideDialog.class));
    }

    @Test
    public void ratingPromptCancelPutsItOffForAWeekAndOkOpensTheMarketForGood() {
        main("1001");
        // Cancel stores a notice time, so the next resume shows no prompt.
        showing(StartMeDialog.class).findViewById(R.id.id_button_cancel).performClick();
        controller.pause().resume();
        assertNull(showing(StartMeDialog.class));
        // A stored time of 0 makes the last notice look long past, so the next resume prompts
        // again.
        AppContext.putString("last_notice_start_time", "0");
        controller.pause().resume();
        showing(StartMeDialog.class).findViewById(R.id.id_button_ok).performClick();
        // OK opens the market page for the app's package, and later resumes never prompt again.
        assertEquals("market://details?id=cn.callerix.santacruz", shadowOf(controller.get()).getNextStartedActivity().getDataString());
        controller.pause().resume();
        assertNull(showing(StartMeDialog.class));
    }

    private ProductionNewFragment products(MainActivity main) {
        main.findViewById(R.id.id_ll_production_page).performClick();
        return tab(main, ProductionNewFragment.class);
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void productRowsOpenDetailRoadShowPickerAndShare() {
        MainActivity main = main("1001");
        ProductionNewFragment products = products(main);
        // The subscribe and share paths below use the nickname stored in prefs, so the test waits
        // for it to load.
        await(() -> app.getPref("nickname") != null);
        await(() -> withText(products.getView(), "西湖成长") != null);
        inRow(products, "钱塘1号", R.id.id_production_list_item_holder).performClick();
        assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("production_id"));
        inRow(products, "西湖成长", R.id.id_production_list_item_btn_subscribe).performClick();
        ListView shows = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.id_list_view_road_show_items);
        assertEquals(2, shows.getCount());
        // Picks the second road show in the popup, which must start with the RoadShow whose id is
        // 2.
        shows.performItemClick(null, 1, 0);
        assertEquals(2, ((RoadShow) shadowOf(main).getNextStartedActivity().getParcelableExtra("roadshow")).getId());
        inRow(products, "钱塘1号", R.id.id_production_list_item_btn_share).performClick();
        awaitPicasso(() -> shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.id_tv_share_to_copy) != null);
        assertEquals("http://share.example/product?id=1&from_sysid=1001", copySharedLink());
        // the row bound again to a product without fields or share data keeps nothing of the old one
        View row = (View) inRow(products, "钱塘1号", R.id.id_production_list_item_holder).getParent();
        ((ProductionHolder) ((RecyclerView) row.getParent()).getChildViewHolder(row)).bind(new ProductionList());
        // Binding an empty ProductionList to the same holder must clear the title and minimum
        // reward text and drop the share listener.
        assertEquals("", ((TextView) row.findViewById(R.id.id_production_list_item_title)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.id_production_list_item_min_reward_value)).getText().toString());
        assertFalse(row.findViewById(R.id.id_production_list_item_btn_share).hasOnClickListeners());
    }

    @Test
    public void productBannerOpensTheRoadShowItNames() {
        MainActivity main = main("1001");
        // The banner's first child is its ViewPager, whose page views exist only after the images
        // are bound.
        ViewPager banner = (ViewPager) ((ViewGroup) products(main).getView().findViewById(R.id.id_production_convenient_banner)).getChildAt(0);
        await(() -> banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RoadShowDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The first banner page opens the road show with id "1".
        assertEquals("1", intent.getStringExtra("roadshow_id"));
    }

    @Test
    public void shareIgnoredWhileAnotherScreenHandlesIt() {
        main("1001");
        // DisableEvent(1) is posted before the share event, and no popup must open.
        EventBus.getDefault().post(new DisableEvent(1));
        EventBus.getDefault().post(new WeChatEvent(WeChatEvent.WECHAT_SHARE, new WXMediaMessage(new WXWebpageObject("http://share.example/r1"))));
        assertNull(shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void fillInfoPopupBindsThePhoneAndNameSoTheNextShareOpensThePopup() {
        HomeNewFragment home = tab(main("1002"), HomeNewFragment.class);
        // User 1002 is prompted to fill in info; the popup leads to the name and phone dialog.
        home.getView().findViewById(R.id.id_tv_fill_info_message).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.id_rl_popup).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.id_dialog__user_info_name, "李四");
        type(dialog, R.id.id_dialog_user_info_phone, "1370000");
        dialog.findViewById(R.id.id_dialog_user_info_get_sms_code).performClick();
        // The seven-digit phone fails the check, so asking for a code shows the phone_is_not_right
        // error.
        assertEquals(app.getString(R.string.phone_is_not_right), ((TextView) dialog.findViewById(R.id.id_dialog_user_info_error)).getText().toString());
        type(dialog, R.id.id_dialog_user_info_phone, "13700000002");
        // A valid phone gets a code from the server, and that code arrives in an SMS.
        receiveSms("您的验证码是" + issuedCode(dialog.findViewById(R.id.id_dialog_user_info_get_sms_code), "13700000002"));
        dialog.findViewById(R.id.dialog_generic_btn_button1).performClick();
        // Confirming stores the phone in prefs and closes the dialog.
        await(() -> "13700000002".equals(app.getPref("phone")));
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        home.onRefresh();
        // After a refresh the home tab shows the new name.
        await(() -> withText(home.getView(), "李四") != null);
        EventBus.getDefault().post(new WeChatEvent(WeChatEvent.WECHAT_SHARE, new WXMediaMessage(new WXWebpageObject("http://share.example/r1"))));
        // With phone and name now stored, a share event opens the popup and copies the posted
        // page's link.
        assertEquals("http://share.example/r1", copySharedLink());
    }
}
