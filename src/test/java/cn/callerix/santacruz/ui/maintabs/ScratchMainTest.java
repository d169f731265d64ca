package cn.callerix.santacruz.ui.maintabs;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.callerix.santacruz.ApiTestCase;
import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.ConfigStore;
import cn.callerix.santacruz.R;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class ScratchMainTest extends ApiTestCase {
    static void dump(View v, StringBuilder sb, String ind) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) sb.append(ind).append(v.getClass().getSimpleName()).append(" ").append(((TextView) v).getText()).append("\n");
        else sb.append(ind).append(v.getClass().getSimpleName()).append(v.getId() != View.NO_ID ? " #" + v.getResources().getResourceEntryName(v.getId()) : "").append("\n");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), sb, ind + " ");
    }

    @Test
    public void scratch() throws Exception {
        for (Field f : new Field[]{EventBus.class.getDeclaredField("defaultInstance"), ConfigStore.class.getDeclaredField("instance")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
        ShadowLog.stream = System.out;
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        AppContext.putDefaultBoolean("v1.0", false);
        app.setSysId("1001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        long end = System.currentTimeMillis() + 4000;
        await(() -> System.currentTimeMillis() > end);
        app.setPref("nickname", "王理财"); app.setPref("phone", "13800000001");
        org.robolectric.shadows.ShadowApplication sa = org.robolectric.Shadows.shadowOf(app);
        for (int t = 0; t < 2; t++) {
            main.findViewById(new int[]{R.id.id_ll_home_page, R.id.id_ll_production_page}[t]).performClick();
            Fragment f = null;
            for (Fragment g : main.getSupportFragmentManager().getFragments()) {
                if (g.getClass().getSimpleName().startsWith(new String[]{"Home", "Prod"}[t])) f = g;
            }
            View v = f.getView();
            v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 480, 5000);
            int share = t == 0 ? R.id.id_home_list_item_btn_share : R.id.id_production_list_item_btn_share;
            int sub = t == 0 ? R.id.id_home_list_item_btn_subscribe : R.id.id_production_list_item_btn_subscribe;
            v.findViewById(share).performClick();
            long e2 = System.currentTimeMillis() + 3000;
            await(() -> {org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(50)); return System.currentTimeMillis() > e2;});
            System.out.println("TAB " + t + " share popup: " + sa.getLatestPopupWindow() + " " + (sa.getLatestPopupWindow() == null ? "" : sa.getLatestPopupWindow().getContentView().getClass()));
            if (t == 0) continue;
            v.findViewById(sub).performClick();
            await(() -> true);
            System.out.println("TAB " + t + " subscribe popup: " + sa.getLatestPopupWindow() + " next=" + org.robolectric.Shadows.shadowOf(main).getNextStartedActivity());
            if (t == 1) {
                android.widget.ListView lv = (android.widget.ListView) sa.getLatestPopupWindow().getContentView().findViewById(R.id.id_list_view_road_show_items);
                System.out.println("rows " + lv.getAdapter().getCount());
                lv.performItemClick(null, 0, 0);
                android.content.Intent in = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
                System.out.println("next=" + in + " " + in.getExtras());
            }
        }
        main.findViewById(R.id.id_ll_home_page).performClick();
        main.findViewById(R.id.id_iv_home_avatar).performClick();
        System.out.println("after avatar tab=" + ((android.support.v4.view.ViewPager) main.findViewById(R.id.id_view_pager)).getCurrentItem());
        main.findViewById(R.id.id_iv_home_notice).performClick();
        System.out.println("notice next=" + org.robolectric.Shadows.shadowOf(main).getNextStartedActivity());
        System.out.println("dialogs " + org.robolectric.shadows.ShadowDialog.getShownDialogs());
    }
}
