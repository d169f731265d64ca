/*
 * Supplies four customer pages, each a new CustomerFragment whose arguments carry the tab title, a
 * tag and the search key. titles and tags are parallel arrays indexed by page position, so
 * getCount, getItem and getPageTitle depend on both arrays having the same length.
 */
package cn.callerix.santacruz.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import cn.callerix.santacruz.ui.activity.customer.CustomerFragment;

public class CustomerViewPagerAdapter extends FragmentStatePagerAdapter {

    private static String[] titles = new String[]{"全部", "潜在客户", "保护期", "已成交"};//前台显示的文字
    /**
     * The first page passes a null tag, and the others pass "0" to "2"; CustomerFragment decides
     * what each one means.
     */
    private static String[] tags = new String[]{null, "0", "1", "2"};//传给 CustomerFragment 的参数

    private Context context;

    private String searchKey = null;

    public CustomerViewPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    /**
     * With an empty body, the base class bookkeeping for the current page is not run.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("title", titles[position]);//传值
        bundle.putString("tag", tags[position]);
        bundle.putString("searchKey", searchKey);
        return Fragment.instantiate(context,
                CustomerFragment.class.getName(), bundle);
    }

    /**
     * With an empty body, the base class neither removes a dropped page's fragment nor saves its
     * state.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
