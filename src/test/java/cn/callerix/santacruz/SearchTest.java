/*
 * Drives the road-show search screen under Robolectric against the local API server. Each test
 * signs in as system id 1001 with no stored user fields, then opens the screen through openSearch.
 * searchFor types a keyword, clicks search and waits until the result list holds the expected
 * number of rows. row() takes the last child of a freshly built cell, so clicks land on the result
 * row and not on a section header. The tests check what a search lists, the history kept under the
 * activity's own cache key, the hot-keyword tags, where rows and their buttons lead, and how
 * sharing depends on stored user info.
 */
package cn.callerix.santacruz;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.callerix.santacruz.adapter.HomeListAdapter;
import cn.callerix.santacruz.bean.BaseBean;
import cn.callerix.santacruz.bean.ProductionList;
import cn.callerix.santacruz.bean.RoadShow;
import cn.callerix.santacruz.cache.CacheHelper;
import cn.callerix.santacruz.dialog.SmsCodeDialog;
import cn.callerix.santacruz.ui.activity.CommonSearchActivity;
import cn.callerix.santacruz.ui.activity.production.ProductionDetailActivity;
import cn.callerix.santacruz.ui.activity.roadshow.RoadShowDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static cn.callerix.santacruz.RoadShowTest.open;
import static cn.callerix.santacruz.RoadShowTest.rows;
import static cn.callerix.santacruz.RoadShowTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search screen (J25-J30) against the local API server. */
public class SearchTest extends ApiTestCase {
    /**
     * Uses the activity's own key, so the tests seed and read the same cache entry the screen
     * writes.
     */
    private static final String HISTORY = CommonSearchActivity.HISTORY;
    private AppContext app;
    private CommonSearchActivity search;

    @Before
    public void signIn() {
        app = (AppContext) RuntimeEnvironment.getApplication();
        // Clears the stored user fields, including nickname and phone, which the share test needs
        // to be missing on its first click.
        app.clearUserInfo();
        // Becomes the from_sysid value in the share link the last test expects.
        app.setSysId("1001");
    }

    private void openSearch() {
        search = open(CommonSearchActivity.class, new Intent().putExtra("search_type", CommonSearchActivity.ROAD_SHOW));
    }

    private ListView results() {
        return (ListView) search.findViewById(R.id.id_expend_listview);
    }

    /** The result row at position, below its section header if it starts one. */
    private View row(int position) {
        // A null convertView makes the adapter build a new cell rather than reuse one. A cell that
        // starts a section holds its header first and the row last; the first search's product
        // cell at position 1 has exactly these two children.
        ViewGroup cell = (ViewGroup) results().getAdapter().getView(position, null, results());
        return cell.getChildAt(cell.getChildCount() - 1);
    }

    private void searchFor(String key, int count) {
        ((TextView) search.findViewById(R.id.id_et_search)).setText(key);
        search.findViewById(R.id.id_btn_search).performClick();
        // A count of 0 is a valid target, for a keyword that matches nothing.
        await(() -> rows(search, R.id.id_expend_listview) == count);
    }

    private int visibility(int id) {
        return search.findViewById(id).getVisibility();
    }

    @Test
    public void keywordListsRoadShowsThenProductsUnderHeadersAndKeepsHistory() {
        openSearch();
        // This keyword yields one road show and one product. The road show sits at position 0,
        // ahead of the product.
        searchFor("钱塘", 2);
        assertTrue(results().getItemAtPosition(0) instanceof RoadShow);
        assertTrue(results().getItemAtPosition(1) instanceof ProductionList);
        // The product starts its own section, so its cell holds a header plus the row.
        assertEquals(2, ((ViewGroup) results().getAdapter().getView(1, null, results())).getChildCount());
        // The history is written after the results arrive, so this waits for it rather than
        // reading it at once.
        await(() -> CacheHelper.loadStrings(HISTORY).contains("钱塘"));
    }

    @Test
    public void eachSearchShowsItsOwnRowsAndNoMatchShowsNoResult() {
        openSearch();
        searchFor("成长", 3);
        // The second search must replace the three earlier rows, not add to them. The title check
        // on row 0 shows the new data is bound.
        searchFor("北京", 1);
        assertEquals("成长股投资沙龙", ((RoadShow) results().getItemAtPosition(0)).getShare_title());
        searchFor("没有这个", 0);
        // With no match, the page's error layout shows the no-data text, and the empty-result view
        // must be visible.
        await(() -> "暂无数据，点击刷新".contentEquals(text(search, R.id.id_page_error_layout)));
        assertEquals(View.VISIBLE, visibility(R.id.id_search_result_empty_view));
    }

    @Test
    public void emptyKeywordSendsNothingAndKeepsNoHistory() {
        openSearch();
        // Clicks search with the field left empty.
        search.findViewById(R.id.id_btn_search).performClick();
        // The history key still gets written, but it holds an empty list.
        await(() -> CacheHelper.hasKey(HISTORY));
        assertEquals(0, CacheHelper.loadStrings(HISTORY).size());
        // Nothing was searched, so the result frame stays INVISIBLE and the history block stays
        // GONE.
        assertEquals(View.INVISIBLE, visibility(R.id.id_fl_search_result));
        assertEquals(View.GONE, visibility(R.id.id_ll_history));
    }

    @Test
    public void historySearchesAgainAndIsCleared() {
        // Seeded before the screen opens, so the history block is filled from the cache when the
        // screen is created.
        CacheHelper.saveStrings(HISTORY, new String[]{"债券"});
        openSearch();
        await(() -> visibility(R.id.id_ll_history) == View.VISIBLE);
        ListView history = (ListView) search.findViewById(R.id.id_list_view_history);
        // Clicking the stored entry at position 0 runs its keyword as a search, which gives 2
        // rows.
        history.performItemClick(null, 0, 0);
        await(() -> rows(search, R.id.id_expend_listview) == 2);
        search.onBackPressed();
        // Back is pressed first, with the results showing; clearing must then hide the history
        // block and empty the cached list.
        search.findViewById(R.id.id_btn_clear_history).performClick();
        await(() -> visibility(R.id.id_ll_history) == View.GONE);
        assertTrue(CacheHelper.loadStrings(HISTORY).isEmpty());
    }

    @Test
    public void hotKeywordTagRunsTheSearch() {
        openSearch();
        ViewGroup tags = (ViewGroup) search.findViewById(R.id.id_tag_container);
        // The tags come from the server, so the test waits for all five before clicking the second
        // one.
        await(() -> tags.getChildCount() == 5);
        tags.getChildAt(1).performClick();
        await(() -> rows(search, R.id.id_expend_listview) == 2);
        // The tag's keyword must also be written into the search field.
        assertEquals("股权", text(search, R.id.id_et_search).toString());
    }

    @Test
    public void rowsOpenRoadShowAndProduct() {
        openSearch();
        searchFor("钱塘", 2);
        row(0).performClick();
        Intent roadShow = shadowOf(search).getNextStartedActivity();
        assertEquals(RoadShowDetailActivity.class.getName(), roadShow.getComponent().getClassName());
        // Both detail screens get the bean's id as a String extra, "1" for the first road show and
        // product.
        assertEquals("1", roadShow.getStringExtra("roadshow_id"));
        row(1).performClick();
        Intent product = shadowOf(search).getNextStartedActivity();
        assertEquals(ProductionDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("1", product.getStringExtra("production_id"));
        // a product row used again for a product without fields or share data keeps nothing of the old one
        HomeListAdapter adapter = new HomeListAdapter(app, search, new ArrayList<>(List.of((BaseBean) results().getItemAtPosition(1), new ProductionList())));
        // Builds position 0 with the real product, then passes that view as convertView for
        // position 1, an empty ProductionList. Title, buy limit and the share listener must all be
        // reset, not left from the earlier product.
        View recycled = adapter.getView(1, adapter.getView(0, null, results()), results());
        assertEquals("", ((TextView) recycled.findViewById(R.id.id_production_list_item_title)).getText().toString());
        assertEquals("", ((TextView) recycled.findViewById(R.id.id_production_list_item_buy_limit)).getText().toString());
        assertFalse(recycled.findViewById(R.id.id_production_list_item_btn_share).hasOnClickListeners());
    }

    @Test
    public void subscribeOpensRoadShowByObject() {
        openSearch();
        searchFor("钱塘", 2);
        // Subscribe on a product opens a popup that lists road shows.
        row(1).findViewById(R.id.id_production_list_item_btn_subscribe).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView shows = (ListView) popup.getContentView().findViewById(R.id.id_list_view_road_show_items);
        shows.performItemClick(null, 0, 0);
        Intent intent = shadowOf(search).getNextStartedActivity();
        // This path passes the whole RoadShow as a Parcelable extra rather than an id string.
        // Opening the detail screen with that intent must still show the title and load both
        // customers.
        assertEquals(1, ((RoadShow) intent.getParcelableExtra("roadshow")).getId());
        final RoadShowDetailActivity detail = open(RoadShowDetailActivity.class, intent);
        assertEquals("新能源专场路演", text(detail, R.id.id_tv_roadshow_title));
        await(() -> rows(detail, R.id.id_lv_roadshow_customers) == 2);
    }

    @Test
    public void shareAsksForUserInfoFirstThenCopiesTheLink() {
        openSearch();
        searchFor("钱塘", 2);
        // No nickname or phone is stored yet, so share opens the SMS code dialog instead of the
        // share popup.
        row(1).findViewById(R.id.id_production_list_item_btn_share).performClick();
        awaitPicasso(() -> ShadowDialog.getLatestDialog() instanceof SmsCodeDialog);
        ShadowDialog.getLatestDialog().dismiss();
        // With both prefs set, a second click opens the share popup. The copied link carries the
        // product id and system id 1001.
        app.setPref("nickname", "王理财");
        app.setPref("phone", "13800000001");
        row(1).findViewById(R.id.id_production_list_item_btn_share).performClick();
        awaitPicasso(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertEquals("http://app.example/product?id=1&from_sysid=1001", copySharedLink());
    }
}
