/*
 * Pairs a map app's package name with the Intent that starts it; the two constants give the
 * package names of two map apps.
 */
package cn.callerix.santacruz.bean;

import android.content.Intent;

public class Navigation extends BaseBean {

    public static final String BAIDU = "com.baidu.BaiduMap";
    public static final String GAODE = "com.autonavi.minimap";
    private String packageName;//高德，百度

    private Intent startIntent;


    /**
     * Stores both arguments as given, so the Intent reference is shared with the caller, not
     * copied.
     */
    public Navigation(String packageName, Intent startIntent) {
        this.packageName = packageName;
        this.startIntent = startIntent;
    }

    public String getPackageName() {
        return packageName;
    }

    public Intent getStartIntent() {
        return startIntent;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setStartIntent(Intent startIntent) {
        this.startIntent = startIntent;
    }
}
