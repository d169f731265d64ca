package cn.callerix.santacruz.webview;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import cn.callerix.santacruz.bean.Navigation;
import cn.callerix.santacruz.event.PayEvent;
import cn.callerix.santacruz.util.AppSettings;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * What the pages call on the injected object (app / app_android), e.g. app_android.pay(charge).
 */
public class JsScope {

    /**
     * Starts the payment for the charge the page created (RoadShowVideoActivity).
     */
    public static void pay(WebView webView, String charge) {
        EventBus.getDefault().post(new PayEvent(charge));
    }

    /**
     * Offers the installed map apps (Baidu, Gaode) for a route to the place (EqShowActivity).
     */
    public static void navigate(WebView webView, String lat, String lng, String name) {
        List<Navigation> navigations = new ArrayList<Navigation>();
        if (AppSettings.isAppInstalled(Navigation.BAIDU)) {
            navigations.add(new Navigation(Navigation.BAIDU, mapIntent(Navigation.BAIDU, "baidumap://map/direction?mode=driving&destination=latlng:"
                    + lat + "," + lng + "|name:" + Uri.encode(name))));
        }
        if (AppSettings.isAppInstalled(Navigation.GAODE)) {
            navigations.add(new Navigation(Navigation.GAODE, mapIntent(Navigation.GAODE, "androidamap://route?sourceApplication="
                    + webView.getContext().getPackageName() + "&dlat=" + lat + "&dlon=" + lng + "&dname=" + Uri.encode(name) + "&dev=0&t=2")));
        }
        if (!navigations.isEmpty()) {
            EventBus.getDefault().post(navigations);
        }
    }

    private static Intent mapIntent(String packageName, String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(packageName);
    }
}
