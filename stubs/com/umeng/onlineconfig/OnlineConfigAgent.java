// Stands in for Umeng online config: no server; it only keeps the listener it is given.
package com.umeng.onlineconfig;

import android.content.Context;

public class OnlineConfigAgent {
    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();
    UmengOnlineConfigureListener listener;

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    public void setOnlineConfigListener(UmengOnlineConfigureListener listener) {
        this.listener = listener;
    }

    public void updateOnlineConfig(Context context) {
    }
}
