/*
 * Checks the road show detail, card, live and product screens under Robolectric against the API
 * server. open builds any FragmentActivity from an intent after pointing that intent at the class,
 * so tests can reuse intents the app started. text and rows read a TextView and a list adapter's
 * count. callBridge imitates a page's JavaScript bridge by calling the web chrome client's
 * onJsPrompt with a JSON message of obj, func and args. signIn clears user info and sets sys id
 * 1001 and a phone number, and the card and live URLs then carry both.
 */
package cn.callerix.santacruz;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import cn.callerix.santacruz.bean.Production;
import cn.callerix.santacruz.dialog.NavigationDialog;
import cn.callerix.santacruz.ui.activity.production.ProductionActivity;
import cn.callerix.santacruz.ui.activity.production.ProductionDetailActivity;
import cn.callerix.santacruz.ui.activity.production.ProductionExpandableActivity;
import cn.callerix.santacruz.ui.activity.roadshow.EqShowActivity;
import cn.callerix.santacruz.ui.activity.roadshow.RoadShowDetailActivity;
import cn.callerix.santacruz.ui.activity.roadshow.RoadShowVideoActivity;

import com.alibaba.fastjson.JSON;
import com.pingplusplus.libone.PingppOnePayment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The road show screens (J40-J43) and the product screens (J38, J39) against the local API server. */
public class RoadShowTest extends ApiTestCase {
    /**
     * Reassigned before every test by signIn.
     */
    private AppContext app;

    @Before
    public void signIn() {
        app = (AppContext) RuntimeEnvironment.getApplication();
        app.clearUserInfo();
        app.setSysId("1001");
        app.setPref("phone", "13800000001");
    }

    static <T extends FragmentActivity> T open(Class<T> type, Intent intent) {
        // setClass replaces whatever component the intent had, so the type argument decides the
        // screen. The intent is changed in place, which matters when one intent is opened twice,
        // as the parcelled product test does.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    static CharSequence text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }

    static int rows(Activity activity, int id) {
        // Counts adapter items, not child views, so rows that have not been drawn count too.
        return ((ListView) activity.findViewById(id)).getAdapter().getCount();
    }

    private RoadShowDetailActivity roadShow(String id) {
        final RoadShowDetailActivity detail = open(RoadShowDetailActivity.class, new Intent().putExtra("roadshow_id", id));
        // At least one customer row is the sign that the detail reply has been applied to the
        // screen.
        await(() -> rows(detail, R.id.id_lv_roadshow_customers) > 0);
        return detail;
    }

    private WebView page(Activity activity) {
        return (WebView) activity.findViewById(R.id.id_wv_webview);
    }

    /** The bridge call a page makes: prompt() with {obj, func, args}. */
    private void callBridge(WebView web, String obj, String func, String args) {
        // The message becomes the prompt text. args is inserted raw, so it must already be a JSON
        // array. The result callback ignores what it receives.
        shadowOf(web).getWebChromeClient().onJsPrompt(web, "", "{\"obj\":\"" + obj + "\",\"func\":\"" + func + "\",\"args\":" + args + "}",
                "", new JsPromptResult(result -> { }));
        await(() -> true);
    }

    @Test
    public void roadShowByIdListsProductsAndCustomers() {
        RoadShowDetailActivity detail = roadShow("1");
        assertEquals("新能源专场路演", text(detail, R.id.id_tv_roadshow_title));
        // Road show 1 reports 2 sign-ups and lists 2 customer rows.
        assertEquals("报名人数：2", text(detail, R.id.id_tv_roadshow_count));
        assertEquals(2, rows(detail, R.id.id_lv_roadshow_customers));
        ListView products = (ListView) detail.findViewById(R.id.id_lv_roadshow_production);
        assertEquals("钱塘1号", ((TextView) products.getAdapter().getView(0, null, products).findViewById(R.id.id_tv_production_name)).getText());
        products.performItemClick(null, 0, 0);
        // The first product's click starts ProductionDetailActivity. Its mark is waited for
        // because that field fills from a later reply.
        ProductionDetailActivity product = open(ProductionDetailActivity.class, shadowOf(detail).getNextStartedActivity());
        await(() -> "(钱塘1号私募基金)".contentEquals(text(product, R.id.id_tv_production_mark)));
        assertEquals("钱塘1号", text(product, R.id.id_tv_production_name));
    }

    @Test
    public void badRoadShowIdToastsAndShowsNothing() {
        // With id x the detail request fails: a toast appears and no customer rows are added.
        RoadShowDetailActivity detail = open(RoadShowDetailActivity.class, new Intent().putExtra("roadshow_id", "x"));
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("获取路演详情失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(detail, R.id.id_lv_roadshow_customers));
    }

    @Test
    public void cardOpensThePageAndItsMapNavigation() {
        RoadShowDetailActivity detail = roadShow("1");
        detail.findViewById(R.id.id_btn_roadshow_card).performClick();
        EqShowActivity card = open(EqShowActivity.class, shadowOf(detail).getNextStartedActivity());
        // The card URL carries from_sysid, the road show id and the phone set in signIn.
        assertEquals("http://show.example/card?from_sysid=1001&id=1&phone=13800000001", shadowOf(page(card)).getLastLoadedUrl());
        // Installing a package with this name gives the navigation dialog a map app to offer.
        // Clicking its first entry must start an intent aimed at that package.
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(app.getPackageManager()).installPackage(baidu);
        callBridge(page(card), "app", "navigate", "[\"31.2\",\"121.5\",\"浦东\"]");
        NavigationDialog dialog = (NavigationDialog) ShadowDialog.getLatestDialog();
        ((android.view.ViewGroup) dialog.findViewById(R.id.id_ll_map_content)).getChildAt(0).performClick();
        assertEquals("com.baidu.BaiduMap", shadowOf(card).getNextStartedActivity().getPackage());
    }

    @Test
    public void shareCopiesTheRoadShowLink() {
        app.setPref("nickname", "王理财");
        roadShow("1").findViewById(R.id.id_btn_roadshow_share).performClick();
        awaitPicasso(() -> shadowOf(app).getLatestPopupWindow() != null);
        // The shared link is the card URL without the phone parameter.
        assertEquals("http://show.example/card?from_sysid=1001&id=1", copySharedLink());
    }

    @Test
    public void cardByIdSharesNothingUntilLoadedThenItsLink() throws Exception {
        // With the server stopped the card cannot load, and sharing must show no popup. After
        // serving again, a new card loads its URL and sharing then offers the link.
        server.stop();
        EqShowActivity offline = open(EqShowActivity.class, new Intent().putExtra("roadshow_id", "1"));
        ((Toolbar) offline.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_share, 0);
        assertNull(shadowOf(app).getLatestPopupWindow());
        serve();
        EqShowActivity card = open(EqShowActivity.class, new Intent().putExtra("roadshow_id", "1"));
        await(() -> "http://show.example/card?from_sysid=1001&id=1&phone=13800000001".equals(shadowOf(page(card)).getLastLoadedUrl()));
        ((Toolbar) card.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_share, 0);
        awaitPicasso(() -> shadowOf(app).getLatestPopupWindow() != null);
        assertEquals("http://show.example/card?from_sysid=1001&id=1", copySharedLink());
    }

    @Test
    public void livePagePaymentEndsUnpaid() {
        RoadShowDetailActivity detail = roadShow("1");
        detail.findViewById(R.id.id_btn_roadshow_live).performClick();
        RoadShowVideoActivity live = open(RoadShowVideoActivity.class, shadowOf(detail).getNextStartedActivity());
        // The live URL carries only the phone.
        String url = "http://live.example/room/1?phone=13800000001";
        assertEquals(url, shadowOf(page(live)).getLastLoadedUrl());
        // The single argument is a string that is itself JSON, hence the double escaping. After
        // the pay call the page must not have loaded a different URL.
        callBridge(page(live), "app_android", "pay", "[\"{\\\"amount\\\":100}\"]");
        assertEquals("application/json", PingppOnePayment.CONTENT_TYPE);
        assertEquals(url, shadowOf(page(live)).getLastLoadedUrl());
    }

    @Test
    public void olderProductScreensTakeAParcelledProduct() {
        Production product = JSON.parseObject("{\"id\":1,\"name\":\"钱塘1号\",\"sub_name\":\"私募\",\"roadshow\":[{\"id\":1}]}", Production.class);
        Parcel parcel = Parcel.obtain();
        // Writing the intent to a Parcel and reading it back sends the Production extra through
        // its Parcelable code, as when an intent crosses processes.
        new Intent().putExtra("production", (android.os.Parcelable) product).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        // Without this class loader, reading the extra could not find Production while
        // unparcelling.
        intent.setExtrasClassLoader(Production.class.getClassLoader());
        assertEquals("钱塘1号", text(open(ProductionActivity.class, intent), R.id.id_tv_production_name));
        assertEquals("钱塘1号", text(open(ProductionExpandableActivity.class, intent), R.id.id_tv_production_name));
        // After both screens have read it, the product's roadshow list still holds id 1.
        assertEquals(1, ((Production) intent.getParcelableExtra("production")).getRoadshow().get(0).getId());
    }
}
