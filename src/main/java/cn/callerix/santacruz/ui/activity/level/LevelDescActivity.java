/*
 * Activity whose onCreate only calls through to the inherited web-view activity, so all of its
 * setup and display come from that superclass.
 */
package cn.callerix.santacruz.ui.activity.level;

import android.os.Bundle;

import cn.callerix.santacruz.BaseWebViewActivity;

public class LevelDescActivity extends BaseWebViewActivity {

    private static final String LOG_TAG = "LevelDescActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
