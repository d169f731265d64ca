/*
 * Keeps the pager and the header tabs in step both ways: a header click sets the page, and a page
 * change selects the header item. Searches go out on EventBus as a SearchEvent with the trimmed
 * key, then the current page title as a plain String. A page change posts the title the same way.
 * Counts come back as CustomerNumEvent, whose tag indexes TAB_IDS.
 */
package cn.callerix.santacruz.ui.activity.customer;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.callerix.santacruz.BaseActivity;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.adapter.CustomerViewPagerAdapter;
import cn.callerix.santacruz.event.CustomerNumEvent;
import cn.callerix.santacruz.event.SearchEvent;
import cn.callerix.santacruz.ui.view.CustomHeaderLayout;

import de.greenrobot.event.EventBus;

/**
 * Customer tabs (all and by state) over CustomerFragments. A tab title shows its count; a search
 * key goes to every tab and the tab shown reloads with it (as does a tab when it is selected).
 */
public class CustomerActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Header ids in page order; each index is both a pager position and a CustomerNumEvent tag.
     */
    private static final int[] TAB_IDS = {R.id.id_tv_my_custom_tab_first, R.id.id_tv_my_custom_tab_second,
            R.id.id_tv_my_custom_tab_third, R.id.id_tv_my_custom_tab_four};

    CustomHeaderLayout mHeader;
    ViewPager mViewPager;
    CustomerViewPagerAdapter mAdapter;
    EditText mSearchEt;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer;
    }

    @Override
    protected int getToolBarTitle() {
        return R.string.title_customer;
    }

    @Override
    protected boolean hasToolBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        mHeader = (CustomHeaderLayout) findViewById(R.id.id_custom_header);
        mViewPager = (ViewPager) findViewById(R.id.id_vp_customer);
        mSearchEt = (EditText) findViewById(R.id.id_et_customer_search);
    }

    @Override
    protected void initEvents() {
        mAdapter = new CustomerViewPagerAdapter(getSupportFragmentManager(), this);
        // All four tabs stay loaded, so every title gets its count.
        mViewPager.setOffscreenPageLimit(TAB_IDS.length - 1);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mHeader.SelectItem(position);
                EventBus.getDefault().post(mAdapter.getPageTitle(position).toString());
            }
        });
        mHeader.setOnClickListener(this);
        mSearchEt.setOnEditorActionListener(this);
        findViewById(R.id.id_btn_customer_search).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click on a tab id switches the page; a click on any view whose id is not a tab id runs
        // a search.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) {
                mViewPager.setCurrentItem(i);
                return;
            }
        }
        search();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Every editor action searches, not only the search key; returning true consumes it.
        search();
        return true;
    }

    private void search() {
        EventBus.getDefault().post(new SearchEvent(mSearchEt.getText().toString().trim()));
        // The title is posted after the SearchEvent, so the shown tab already has the new key when
        // it reloads.
        EventBus.getDefault().post(mAdapter.getPageTitle(mViewPager.getCurrentItem()).toString());
    }

    /**
     * The label is rebuilt from the adapter title each time, so a new count replaces the old one
     * instead of being appended. Example: tag 2 with num 5 sets the third tab to its title
     * followed by (5).
     */
    public void onEventMainThread(CustomerNumEvent event) {
        ((TextView) mHeader.findViewByHeaderId(TAB_IDS[event.getTag()]))
                .setText(mAdapter.getPageTitle(event.getTag()) + "(" + event.getNum() + ")");
    }
}
