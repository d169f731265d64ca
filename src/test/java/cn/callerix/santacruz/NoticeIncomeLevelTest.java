/*
 * Walks the notice, income, level and Me-menu screens through Robolectric against the API server,
 * opening most screens from Home the way a user would. signIn clears stored user info and sets sys
 * id 1001 before each test. Each activity is built through build, which puts its controller at the
 * front of the shared screens list. closeScreens then destroys them newest first after each test.
 * fromHome, started and open chain together: tap a Home tile, wait for the started intent, check
 * its target class and build that screen. The notice helpers rely on the server listing ten
 * notices newest first, with Home's badge reading 8.
 */
package cn.callerix.santacruz;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.callerix.santacruz.api.APIList;
import cn.callerix.santacruz.ui.activity.GuideActivity;
import cn.callerix.santacruz.ui.activity.NoticeActivity;
import cn.callerix.santacruz.ui.activity.bindwechat.BindWechatActivity;
import cn.callerix.santacruz.ui.activity.customer.CustomerActivity;
import cn.callerix.santacruz.ui.activity.customer.CustomerCampaignActivity;
import cn.callerix.santacruz.ui.activity.income.MyIncomeActivity;
import cn.callerix.santacruz.ui.activity.income.MyIncomeDetailActivity;
import cn.callerix.santacruz.ui.activity.level.LevelDescActivity;
import cn.callerix.santacruz.ui.activity.level.LevelGrowthValueActivity;
import cn.callerix.santacruz.ui.activity.level.LevelSystemActivity;
import cn.callerix.santacruz.ui.activity.proxy.ProxyActivity;
import cn.callerix.santacruz.ui.activity.roadshow.EqShowActivity;
import cn.callerix.santacruz.ui.maintabs.HomeNewFragment;
import cn.callerix.santacruz.ui.maintabs.MainActivity;
import cn.callerix.santacruz.ui.maintabs.PersonFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Notices (J31, J32), income (J33, J34), the level screens (J35-J37) and the Me menu (J23) against the local API server. */
public class NoticeIncomeLevelTest extends ApiTestCase {
    /**
     * Reassigned before every test by signIn.
     */
    private AppContext app;
    /**
     * Set by fromHome. badge reads from it, so badge works only after fromHome has run.
     */
    private HomeNewFragment home;
    /**
     * Static so the static build helper can add to it. It is cleared after every test, so no
     * controller outlives its test.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void signIn() {
        app = (AppContext) RuntimeEnvironment.getApplication();
        app.clearUserInfo();
        app.setSysId("1001");
    }

    /** Screens left open would keep answering EventBus posts (and saving user info) in later tests. */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : screens) {
            c.pause().stop().destroy();
        }
        screens.clear();
    }

    /**
     * Adding at index 0 keeps the newest screen first, so closeScreens destroys screens in reverse
     * order of creation. For example, a detail screen is destroyed before the screen that started
     * it.
     */
    private static <T extends Activity> T build(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(0, c);
        return c.get();
    }

    /** Opens Home, waits for the user's info, taps one of its tiles and opens the screen it starts. */
    private <T extends Activity> T fromHome(int tile, Class<T> type) {
        // A bare FragmentActivity hosts the fragment. It is built through build so it is closed
        // with the other screens.
        FragmentActivity host = build(FragmentActivity.class, null);
        home = new HomeNewFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // Also waiting for the stored nickname makes sure the user info reply has been saved
        // before the tile is tapped.
        await(() -> home.getView().findViewById(tile) != null && app.getPref("nickname") != null);
        home.getView().findViewById(tile).performClick();
        return open(type, started(host));
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails on the class name before building anything if the intent targets a different
        // screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return build(type, intent);
    }

    private static Intent started(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so the one-element array carries
        // the first non-null value out of the lambda. Calling started twice yields two different
        // intents.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Home's notice count as text. It is read from the fragment kept by the last fromHome.
     */
    private String badge() {
        return ((TextView) home.getView().findViewById(R.id.id_tv_notice_count)).getText().toString();
    }

    private NoticeActivity notices() {
        NoticeActivity notices = fromHome(R.id.id_rl_home_notice_wrapper, NoticeActivity.class);
        // Ten rows plus a badge of 8 mean both the list and Home's count have loaded. The row
        // helpers assume exactly ten notices.
        await(() -> list(notices).getCount() == 10 && badge().equals("8"));
        return notices;
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.id_notice_list_view);
    }

    /** A notice row as the list draws it (notices come newest first: notice n at 10 - n). */
    private static View row(NoticeActivity a, int notice) {
        // getView with a null convertView builds a new row, so what is checked is the current
        // drawing of that row. Notice 10 maps to position 0 and notice 1 to position 9.
        return list(a).getAdapter().getView(10 - notice, null, list(a));
    }

    /**
     * Returns VISIBLE or GONE for the row's important-mark icon.
     */
    private static int dot(NoticeActivity a, int notice) {
        return row(a, notice).findViewById(R.id.id_iv_notice_important).getVisibility();
    }

    private static void assertStarted(Intent intent, Class<?> type, String key, String value) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // A null key means no extra is read, and the expected value must then be null as well. For
        // example, (null, null) compares null with null and passes.
        assertEquals(value, key == null ? null : intent.getStringExtra(key));
    }

    @Test
    public void noticeListShowsTheServersNotices() {
        NoticeActivity notices = notices();
        // Notice 10 is the newest, at position 0, with title 平台公告 and a visible mark. Notice 8 has
        // no mark.
        assertEquals("平台公告", ((TextView) row(notices, 10).findViewById(R.id.id_tv_notice_title)).getText().toString());
        assertEquals(View.VISIBLE, dot(notices, 10));
        assertEquals(View.GONE, dot(notices, 8));
    }

    @Test
    public void openingAnUnreadNoticeMarksItReadAndOpensItsScreen() {
        NoticeActivity notices = notices();
        // The start is waited for first. Then the badge must drop from 8 to 7 and notice 1's mark
        // must disappear, so the read state reached both Home and the list.
        row(notices, 1).performClick();
        assertStarted(started(notices), CustomerActivity.class, null, null);
        await(() -> badge().equals("7") && dot(notices, 1) == View.GONE);
    }

    @Test
    public void aReadNoticeOpensAtOnce() {
        NoticeActivity notices = notices();
        // Nothing is awaited between or after the two clicks, so only starts made inside a click
        // are recorded. There must be exactly one, targeting MainActivity.
        row(notices, 3).performClick();
        row(notices, 8).performClick();
        assertStarted(shadowOf(notices).getNextStartedActivity(), MainActivity.class, null, null);
        assertNull(shadowOf(notices).getNextStartedActivity());
    }

    @Test
    public void eachNoticeTypeOpensItsScreen() {
        NoticeActivity notices = notices();
        // Each route is {notice number, expected screen, extra key, extra value}, and a null key
        // and value skip the extra check. started waits for each start, so screens that open only
        // after a server reply are covered too.
        Object[][] routes = {{2, CustomerCampaignActivity.class, "rc_id", "c03"}, {7, CustomerCampaignActivity.class, "rc_id", "c04"},
                {4, MainActivity.class, null, null}, {5, ProxyActivity.class, null, null}, {6, BindWechatActivity.class, null, null},
                {9, EqShowActivity.class, "roadshow_id", "1"}, {10, BaseWebViewActivity.class, "url", "http://portal.example/income_announce"}};
        for (Object[] r : routes) {
            row(notices, (Integer) r[0]).performClick();
            assertStarted(started(notices), (Class<?>) r[1], (String) r[2], (String) r[3]);
        }
    }

    @Test
    public void aNoticeTheServerNoLongerHasIsNotOpened() throws Exception {
        // Adds an eleventh notice, which as the newest sits at position 0 of the list.
        ask(reply -> APIList.pushAlert("1001", "旧通知", "已撤回", 1, null, this, reply));
        NoticeActivity notices = fromHome(R.id.id_rl_home_notice_wrapper, NoticeActivity.class);
        await(() -> list(notices).getCount() == 11);
        // Serving again leaves the server without the notice added above while the list still
        // shows it. Clicking it must raise the get_alert_fail toast and start nothing.
        server.stop();
        serve();
        list(notices).getAdapter().getView(0, null, list(notices)).performClick();
        await(() -> app.getString(R.string.get_alert_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(notices).getNextStartedActivity());
    }

    @Test
    public void meMenuButtonsOpenTheirPages() {
        FragmentActivity host = build(FragmentActivity.class, null);
        PersonFragment me = new PersonFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        // The menu fills from a reply, so its three items are waited for before any click.
        ListView menu = (ListView) me.getView().findViewById(R.id.id_list_view_hidden);
        await(() -> menu.getCount() == 3);
        Object[][] pages = {{0, GuideActivity.class, null, null}, {1, BaseWebViewActivity.class, "url", "http://portal.example/school"},
                {2, EqShowActivity.class, "roadshow_id", "1"}};
        for (Object[] p : pages) {
            // performItemClick with a null view still reaches the list's item click listener,
            // using the position given.
            menu.performItemClick(null, (Integer) p[0], 0);
            assertStarted(shadowOf(host).getNextStartedActivity(), (Class<?>) p[1], (String) p[2], (String) p[3]);
        }
    }

    @Test
    public void incomeShowsTheStatementDescriptionAndWithdrawCall() {
        MyIncomeActivity income = fromHome(R.id.id_rl_home_income, MyIncomeActivity.class);
        // The deal amount is waited for because the statement arrives after the screen opens. The
        // other amounts are read once it has arrived, each with two decimals.
        await(() -> text(income, R.id.id_tv_value_deal_amount).equals("500000.00"));
        assertEquals("36000.00", text(income, R.id.id_tv_value_income));
        assertEquals("3000.00", text(income, R.id.id_tv_income_last_month_income_value));
        assertEquals("12000.00", text(income, R.id.id_tv_income_can_get_money_value));
        income.findViewById(R.id.id_btn_income_description).performClick();
        Intent announce = started(income);
        assertStarted(announce, BaseWebViewActivity.class, "url", "http://portal.example/income_announce");
        // a link on the page's own site opens in the app, one to another site in the browser
        BaseWebViewActivity page = open(BaseWebViewActivity.class, announce);
        WebView web = (WebView) page.findViewById(R.id.id_wv_webview);
        // shouldOverrideUrlLoading is called straight on the page's client. The same-site URL must
        // become the web view's last loaded URL, and the other one must go out as a started intent
        // carrying that URL as its data.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://portal.example/faq");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://ads.example/win");
        assertEquals("http://portal.example/faq", shadowOf(web).getLastLoadedUrl());
        assertEquals("http://ads.example/win", started(page).getDataString());
        income.findViewById(R.id.id_btn_get_money).performClick();
        // Withdrawing asks for confirmation first. Confirming with the first dialog button starts
        // an intent whose data is a tel: URI.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_generic_btn_button1).performClick();
        assertEquals("tel:4000000000", started(income).getDataString());
    }

    @Test
    public void incomeDetailShowsTheServersBills() {
        MyIncomeActivity income = fromHome(R.id.id_rl_home_income, MyIncomeActivity.class);
        // Tapping the income value opens the detail screen, and its bills are waited for until the
        // list holds four.
        income.findViewById(R.id.id_tv_value_income).performClick();
        MyIncomeDetailActivity detail = open(MyIncomeDetailActivity.class, started(income));
        ListView bills = (ListView) detail.findViewById(R.id.id_income_detail_listview);
        await(() -> bills.getCount() == 4);
        // Reads the row at position 3 straight from the adapter for its name and amount, and
        // position 0 for its income value.
        View second = bills.getAdapter().getView(3, null, bills);
        assertEquals("周女士", ((TextView) second.findViewById(R.id.id_tv_income_detail_name)).getText().toString());
        assertEquals("100w", ((TextView) second.findViewById(R.id.id_tv_income_detail_amount)).getText().toString());
        assertEquals("7.00", ((TextView) bills.getAdapter().getView(0, null, bills).findViewById(R.id.id_tv_value_income)).getText().toString());
    }

    @Test
    public void billsOfAnUnknownUserFail() {
        // An id the server does not know, with the detail screen built directly instead of from
        // Home. The only outcome checked is the get_bills_fail toast.
        app.setSysId("9999");
        build(MyIncomeDetailActivity.class, null);
        await(() -> app.getString(R.string.get_bills_fail).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void levelScreensOpenWithTheirContent() {
        LevelSystemActivity level = fromHome(R.id.id_rl_btn_home_level, LevelSystemActivity.class);
        // The name is read straight away, because fromHome has already waited for the user info to
        // be stored.
        assertEquals("王理财", text(level, R.id.id_tv_level_username));
        assertEquals(3, ((LinearLayout) level.findViewById(R.id.id_my_can_enjoy_items)).getChildCount());
        level.findViewById(R.id.id_rl_btn_my_growth_value).performClick();
        LevelGrowthValueActivity growth = open(LevelGrowthValueActivity.class, started(level));
        assertEquals(10, ((ListView) growth.findViewById(R.id.id_list_view_growth_value)).getCount());
        // LevelDescActivity is built from a hand-made intent with a url extra, and must load that
        // url into its web view.
        LevelDescActivity desc = open(LevelDescActivity.class, new Intent(app, LevelDescActivity.class).putExtra("url", "http://portal.example/level"));
        assertEquals("http://portal.example/level", shadowOf((WebView) desc.findViewById(R.id.id_wv_webview)).getLastLoadedUrl());
    }
}
