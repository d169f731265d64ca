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
        for (int t = 0; t < 4; t++) {
            main.findViewById(new int[]{R.id.id_ll_home_page, R.id.id_ll_production_page, R.id.id_ll_order_page, R.id.id_ll_person_page}[t]).performClick();
            long e2 = System.currentTimeMillis() + 3000;
            await(() -> System.currentTimeMillis() > e2);
            StringBuilder sb = new StringBuilder();
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.getView() != null && f.getView().getParent() != null) { sb.append("=== " + f.getClass().getSimpleName() + "\n"); }
            }
            dump(main.getWindow().getDecorView(), sb, "");
            System.out.println("##### TAB " + t + "\n" + sb);
        }
    }
}
