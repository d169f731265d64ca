/*
 * Supplies the four main tab fragments by position: home, products, orders and the person page.
 * getItem caches each fragment in a map keyed by the position's tag parsed as an integer, so a
 * position gets back the same fragment instance for the adapter's whole life. getPageTitle returns
 * the tag string itself.
 */
package cn.callerix.santacruz.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import cn.callerix.santacruz.ui.maintabs.HomeNewFragment;
import cn.callerix.santacruz.ui.maintabs.OrderNewFragment;
import cn.callerix.santacruz.ui.maintabs.PersonFragment;
import cn.callerix.santacruz.ui.maintabs.ProductionNewFragment;

import java.util.LinkedHashMap;
import java.util.Map;

public class MainViewPageAdapter extends FragmentStatePagerAdapter {
    private final String[] tags = new String[]{"0", "1", "2", "3"};//页面编号，用作缓存键和标题

    private Context context;

    /**
     * Entries are added only in getItem and never removed, since destroyItem does nothing.
     */
    private Map<Integer, Fragment> fragments;

    public MainViewPageAdapter(FragmentManager fm, Context context){
        super(fm);
        this.context = context;
        fragments = new LinkedHashMap<Integer, Fragment>();
    }

    @Override
    public int getCount() { 
        return tags.length;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public Fragment getItem(int position) {
        // The tags run "0" to "3" in order, so the key equals the position; for example, position
        // 2 gives key 2.
        Integer key = Integer.parseInt(tags[position]);
        Fragment f = null;
        // A cached fragment is returned as is, without being created again when the pager asks for
        // its page a second time.
        if(fragments.containsKey(key)){
             f = fragments.get(key);
        }else{
            switch (position){
                case 0:
                    f = new HomeNewFragment();
                    break;
                case 1:
                    f = new ProductionNewFragment();
                    break;
                case 2:
                    f = new OrderNewFragment();
                    break;
                case 3:
                    f = new PersonFragment();
                    break;
                default:
                    break;
            }
            fragments.put(key, f);
        }

        return f;
    }



    /**
     * With an empty body, the base class does not remove the page's fragment or save its state,
     * which keeps it valid for reuse from the map.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tags[position];
    }
}
