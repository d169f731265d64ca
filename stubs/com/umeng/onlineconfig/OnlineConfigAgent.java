// Stands in for Umeng online config: no server, so the listener is never called.
package com.umeng.onlineconfig;

import android.content.Context;

public class OnlineConfigAgent {
    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    public void setOnlineConfigListener(UmengOnlineConfigureListener listener) {
    }

    public void updateOnlineConfig(Context context) {
    }
}
