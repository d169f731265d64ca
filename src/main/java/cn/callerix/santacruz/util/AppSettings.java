/*
 * Static helpers over the application context: network state, integer settings read from
 * AppContext, version and channel from the package manager, the clipboard, installed-app and
 * foreground checks, and opening a store page.
 */
package cn.callerix.santacruz.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import cn.callerix.santacruz.AppContext;

/**
 * Facts about the device and the installed app, and the app's own settings.
 */
public class AppSettings {

    private static final String LOG_TAG = "AppSettings";

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    public static boolean isNetworkAvailable() {
        return getNetworkType() != NETWORK_NONE;
    }

    public static int getNetworkType() {
        // Only a connected active network counts: Wi-Fi returns NETWORK_WIFI, and any other
        // connected type, cellular or not, returns NETWORK_MOBILE.
        ConnectivityManager cm = (ConnectivityManager) AppContext.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    /**
     * 1 = short cache expiry and quick auto refresh; set by the "refresh_mode" setting.
     */
    public static int getRefreshMode() {
        // The setting is stored as a string and a missing one reads "0"; text that is not an
        // integer makes parseInt throw NumberFormatException.
        return Integer.parseInt(AppContext.getString("refresh_mode", "0"));
    }

    /**
     * 1 = a user whose product list refreshes every minute; set by the "user_type" setting.
     */
    public static int getUserType() {
        // Parsed the same way as getRefreshMode, with the same "0" default.
        return Integer.parseInt(AppContext.getString("user_type", "0"));
    }

    public static String getVersionName() {
        AppContext context = AppContext.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The UMENG_CHANNEL meta-data of the manifest, "" without it.
     */
    public static String getChannel() {
        AppContext context = AppContext.getAppContext();
        try {
            // GET_META_DATA is needed for metaData to be filled, and it is null when the manifest
            // declares no meta-data, hence the check.
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null ? "" : meta.getString("UMENG_CHANNEL", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void copyToClipboard(String text) {
        ClipboardManager cm = (ClipboardManager) AppContext.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            // Any package the package manager can resolve counts as installed.
            AppContext.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether this app's process is in the foreground.
     */
    public static boolean isAppRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The first process named like this package decides: the result is true only when its
        // importance is IMPORTANCE_FOREGROUND, and false when no process matches.
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static void onNoticeCancelled(Context context) {
        // Only logs; the context is not used.
        Log.i(LOG_TAG, "rating prompt put off by the user");
    }

    public static void openInMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only then.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // When no app handles market: URIs, startActivity throws ActivityNotFoundException to the
        // caller.
        context.startActivity(intent);
    }
}
