/*
 * Drives the customer screens through Robolectric against the API server, checking tab counts,
 * list contents, search, remarks and a customer's campaign screen. Most tests start with
 * openCustomers. It sets sys id 1001, builds CustomerActivity and waits until the first tab reads
 * 全部(4) and its page ends with 没有更多了, so each later check starts from the full four-row list. The
 * controller it keeps is torn down after each test by closeCustomers. The helpers read views
 * rather than adapters: texts flattens a view tree into one string, page finds a tab's fragment by
 * its title argument, and tab reads a tab header.
 */
package cn.callerix.santacruz;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.callerix.santacruz.adapter.CampaignListAdapter;
import cn.callerix.santacruz.api.APIList;
import cn.callerix.santacruz.bean.BaseBean;
import cn.callerix.santacruz.ui.activity.customer.CustomerActivity;
import cn.callerix.santacruz.ui.activity.customer.CustomerCampaignActivity;
import cn.callerix.santacruz.ui.activity.customer.CustomerFragment;
import cn.callerix.santacruz.ui.maintabs.HomeNewFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer tabs, remarks and a customer's campaigns (J46-J48) against the local API server. */
@Config(qualifiers = "h1200dp")
public class CustomerTest extends ApiTestCase {
    /**
     * Set only by openCustomers. It stays null in tests that never call it, which is why
     * closeCustomers checks it.
     */
    private ActivityController<CustomerActivity> controller;
    private CustomerActivity customers;

    /** Signs in as 1001 and opens the customer tabs with the given intent. */
    private void openCustomers(Intent intent) {
        ((AppContext) RuntimeEnvironment.getApplication()).setSysId("1001");
        // setup() runs create, start, resume and visible, so the fragments have views and have
        // begun loading when this returns.
        controller = Robolectric.buildActivity(CustomerActivity.class, intent).setup();
        customers = controller.get();
        // The wait covers both the count and the end-of-list footer. Together they mean the first
        // page of rows has arrived, not only the tab counts, and the search and remark tests
        // depend on that starting list.
        await(() -> tab(R.id.id_tv_my_custom_tab_first).equals("全部(4)") && texts(page("全部").getView()).contains("没有更多了"));
    }

    private void openCustomers() {
        openCustomers(new Intent(RuntimeEnvironment.getApplication(), CustomerActivity.class));
    }

    @After
    public void closeCustomers() {
        // Destroying the activity ends its lifecycle so its fragments do not keep working into the
        // next test. Tests that open only campaign screens leave the controller null and skip
        // this.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Reads a tab header such as 全部(4): the tab title with its count in parentheses.
     */
    private String tab(int id) {
        return ((TextView) customers.findViewById(id)).getText().toString();
    }

    /**
     * Matches on the "title" argument each fragment was created with, so the title must be exactly
     * one of the tab labels. A fragment without arguments would throw a NullPointerException here.
     * No match fails the test with the title as the message.
     */
    private CustomerFragment page(String title) {
        for (Fragment f : customers.getSupportFragmentManager().getFragments()) {
            if (title.equals(f.getArguments().getString("title"))) {
                return (CustomerFragment) f;
            }
        }
        throw new AssertionError(title);
    }

    /** The texts a view shows, top to bottom. */
    private static String texts(View v) {
        // A TextView adds its text plus a | separator, and its children are not visited. Views
        // that are neither text views nor groups add an empty string.
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder b = new StringBuilder();
        // The instanceof check in the loop condition lets non-group views end the loop at once.
        // For example, a row holding a TextView 孙先生 and a group with a TextView 小孙 gives 孙先生|小孙|.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /**
     * Setting the text alone does not search. onEditorAction with IME_ACTION_SEARCH calls the
     * box's editor-action listener, as the keyboard's search key would.
     */
    private void search(String key) {
        EditText box = (EditText) customers.findViewById(R.id.id_et_customer_search);
        box.setText(key);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Reaches the customer tabs the way a user does, from the Home tile, so the intent under test
     * is the one HomeNewFragment starts.
     */
    @Test
    public void tabsShowCountsAndLists() {
        ((AppContext) RuntimeEnvironment.getApplication()).setSysId("1001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeNewFragment home = new HomeNewFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        await(() -> home.getView().findViewById(R.id.id_rl_home_custom) != null);
        home.getView().findViewById(R.id.id_rl_home_custom).performClick();
        openCustomers(shadowOf(host).getNextStartedActivity());
        // The fourth tab's count is waited for on its own because openCustomers only waited for
        // the first. The other headers are read after it.
        await(() -> tab(R.id.id_tv_my_custom_tab_four).equals("已成交(1)"));
        assertEquals("潜在客户(2)", tab(R.id.id_tv_my_custom_tab_second));
        assertEquals("保护期(1)", tab(R.id.id_tv_my_custom_tab_third));
        await(() -> texts(page("全部").getView()).contains("周女士"));
        String all = texts(page("全部").getView());
        assertTrue(all, all.contains("孙先生") && all.contains("路人甲") && all.contains("陈先生"));
        // Switching to the third tab loads that tab's own list. 周女士 is in 全部 but must not be in
        // 保护期.
        customers.findViewById(R.id.id_tv_my_custom_tab_third).performClick();
        await(() -> texts(page("保护期").getView()).contains("大客户"));
        assertFalse(texts(page("保护期").getView()).contains("周女士"));
    }

    /**
     * Searching 陈 must drop the 全部 count from 4 to 1 and leave only the matching row.
     */
    @Test
    public void searchNarrowsTheList() {
        openCustomers();
        search("陈");
        await(() -> tab(R.id.id_tv_my_custom_tab_first).equals("全部(1)"));
        await(() -> texts(page("全部").getView()).contains("陈先生"));
        assertFalse(texts(page("全部").getView()).contains("孙先生"));
    }

    /**
     * A key that matches nothing must bring up the 暂无数据 empty text and a 全部(0) header.
     */
    @Test
    public void searchWithNoMatchShowsNoData() {
        openCustomers();
        search("不存在");
        await(() -> texts(page("全部").getView()).contains("暂无数据"));
        assertEquals("全部(0)", tab(R.id.id_tv_my_custom_tab_first));
        assertFalse(texts(page("全部").getView()).contains("孙先生"));
    }

    /** Taps 小孙's remark (empty, so the nickname shows) in the first tab: the remark dialog opens. */
    private Dialog openRemarkDialog(CustomerFragment all) {
        // The row may still be drawing when this runs, so the remark text is waited for before it
        // is clicked.
        await(() -> withText(all.getView(), "小孙") != null);
        withText(all.getView(), "小孙").performClick();
        // getLatestDialog returns the most recently shown dialog, so the click must be what showed
        // it. The title check makes sure it is the remark dialog and not an earlier one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("修改备注", ((TextView) dialog.findViewById(R.id.id_dialog_editor_title)).getText().toString());
        return dialog;
    }

    /** Pulls the list down and waits until it holds the server's rows again. */
    private static void refresh(CustomerFragment page) {
        // Keeps the first item object shown now. After the refresh, the adapter must hold four
        // items and no longer contain that item by equals. This shows the rows were replaced by a
        // new reply rather than left in place.
        Object shown = page.mAdapter.getAllData().get(0);
        page.onRefresh();
        await(() -> page.mAdapter.getAllData().size() == 4 && !page.mAdapter.getAllData().contains(shown));
    }

    /**
     * The new remark must appear in 全部 at once and in 潜在客户 too. It must still be there after a
     * refresh reloads rows from the server, so it was saved on the server and not only in the
     * local list.
     */
    @Test
    public void remarkShowsInTheListsAndComesBackFromTheServer() {
        openCustomers();
        CustomerFragment all = page("全部");
        Dialog dialog = openRemarkDialog(all);
        ((EditText) dialog.findViewById(R.id.id_dialog_editor)).setText("老客户");
        dialog.findViewById(R.id.dialog_generic_btn_button1).performClick();
        // The dialog closing is part of the condition because a successful save dismisses it.
        await(() -> withText(all.getView(), "老客户") != null && !dialog.isShowing());
        await(() -> withText(page("潜在客户").getView(), "老客户") != null);
        refresh(all);
        await(() -> withText(all.getView(), "老客户") != null);
    }

    /**
     * Confirming with the editor untouched must leave the dialog open and the row showing 小孙. The
     * refresh in between gives a request, had one been sent, time to take effect before the
     * checks.
     */
    @Test
    public void emptyRemarkIsNotSent() {
        openCustomers();
        CustomerFragment all = page("全部");
        Dialog dialog = openRemarkDialog(all);
        dialog.findViewById(R.id.dialog_generic_btn_button1).performClick();
        refresh(all);
        assertTrue(dialog.isShowing());
        assertTrue(withText(all.getView(), "小孙") != null);
    }

    /**
     * Opens the campaign screen straight from an rc_id extra, without going through the customer
     * list. The tests below use it with c01, which yields 暂无数据, and c05, which yields 网络不给力.
     */
    private CustomerCampaignActivity openCampaigns(String rcId) {
        ((AppContext) RuntimeEnvironment.getApplication()).setSysId("1001");
        return Robolectric.buildActivity(CustomerCampaignActivity.class,
                new Intent().putExtra("rc_id", rcId)).setup().get();
    }

    @Test
    public void campaignsOpenExpandAndShowOrders() {
        openCustomers();
        View row = withText(page("全部").getView(), "周女士");
        // withText returns the text view. Climbing parents up to the id_fl_customer_holder view
        // reaches the row container, so the click lands where the list's row handler listens.
        while (row.getId() != R.id.id_fl_customer_holder) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent intent = shadowOf(customers).getNextStartedActivity();
        // The row hands its customer id on as rc_id, and 周女士's id on the server is c04.
        assertEquals("c04", intent.getStringExtra("rc_id"));
        CustomerCampaignActivity campaigns = Robolectric.buildActivity(CustomerCampaignActivity.class, intent).setup().get();
        View list = campaigns.findViewById(R.id.id_lv_customer_campaign);
        await(() -> texts(list).contains("已报名"));
        View content = campaigns.findViewById(R.id.id_share_item_custom_campaign);
        // Each campaign starts collapsed. Clicking its header must show the content block, whose
        // text then holds 西湖成长  100  1.
        assertEquals(View.GONE, content.getVisibility());
        campaigns.findViewById(R.id.id_rl_custom_campaign_list_item_header).performClick();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertTrue(texts(content), texts(content).contains("西湖成长  100  1"));
        // a row may be shown before the rows above it, as after a restored scroll position
        ListView rows = (ListView) list;
        // Collects the list's items so a second adapter can be built over the same data.
        List<BaseBean> items = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            items.add((BaseBean) rows.getItemAtPosition(i));
        }
        // A new adapter has drawn no rows. Asking it for position 1 first checks that a row's
        // collapsed state does not depend on rows above it having been drawn.
        View last = new CampaignListAdapter((AppContext) RuntimeEnvironment.getApplication(), campaigns, items).getView(1, null, rows);
        assertEquals(View.GONE, last.findViewById(R.id.id_share_item_custom_campaign).getVisibility());
    }

    @Test
    public void stateChangeReachesEveryIdGiven() {
        // One call changes the state of two ids. 1003 is checked through the proxy list and c01
        // through the customer list.
        ask(reply -> APIList.changeUserState("1001", "uids", new String[]{"1003", "c01"}, this, reply));
        // The string check looks for any entry still marked "is_new":1, not only the two ids sent.
        assertFalse(ask(reply -> APIList.getProxyList("1001", null, this, reply)).contains("\"is_new\":1"));
        assertFalse(ask(reply -> APIList.getCustomerList("1001", null, null, this, reply)).contains("\"is_new\":1"));
    }

    @Test
    public void campaignsEmptyState() {
        // c01 has no campaigns, so the empty view must show 暂无数据.
        CustomerCampaignActivity campaigns = openCampaigns("c01");
        await(() -> texts(campaigns.findViewById(R.id.id_empty_view)).contains("暂无数据"));
    }

    @Test
    public void campaignsFailedReply() {
        // The reply for c05 fails, and the empty view shows 网络不给力 instead of 暂无数据.
        CustomerCampaignActivity campaigns = openCampaigns("c05");
        await(() -> texts(campaigns.findViewById(R.id.id_empty_view)).contains("网络不给力"));
    }
}
