/*
 * Toolbar screen with the about title that shows a label followed by the version name from
 * AppSettings.
 */
package cn.callerix.santacruz.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.callerix.santacruz.BaseActivity;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.util.AppSettings;

/**
 * The app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity.onCreate does not call initViews, so it is called here after the base class
        // has set the layout.
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected int getToolBarTitle() {
        return R.string.title_about;
    }

    @Override
    protected boolean hasToolBar() {
        return true;
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.id_tv_about_version)).setText(getString(R.string.about_version) + AppSettings.getVersionName());
    }

    @Override
    protected void initEvents() {
    }
}
