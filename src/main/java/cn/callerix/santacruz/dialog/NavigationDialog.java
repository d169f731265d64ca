/*
 * Full-screen dialog showing one tappable map icon per Navigation entry. The constructor inflates
 * the layout and finds the container for the icons; create builds a dialog, fills it, and stores
 * it in the static instance. addNavigationItems appends an ImageView per entry with a fixed
 * horizontal margin and a NavigationClickListener that dismisses this dialog and launches that
 * entry's intent.
 */
package cn.callerix.santacruz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.bean.Navigation;

import java.util.List;

/**
 * 地图导航对话框
 *
 */
public class NavigationDialog extends Dialog {

    private LinearLayout contentLayout;
    private List<Navigation> navigations;
    /**
     * Holds the most recently created dialog; each call to create replaces it.
     */
    static NavigationDialog instance;

    public NavigationDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        setContentView(R.layout.include_dialog_navigation);
        contentLayout = (LinearLayout) findViewById(R.id.id_ll_map_content);
    }

    public static NavigationDialog create(Context context, List<Navigation> navigations) {
        instance = new NavigationDialog(context);
        instance.addNavigationItems(context, navigations);
        return instance;
    }

    /**
     * Appends rather than replaces: a second call adds another set of icons to contentLayout,
     * while the navigations field keeps only the latest list. An empty list adds nothing.
     */
    public void addNavigationItems(Context context, List<Navigation> navigations) {
        this.navigations = navigations;
        ImageView navigationItem;
        LinearLayout.LayoutParams layoutParams;
        // 20 dp converted to pixels once and used as the left and right margin of each icon, so
        // two neighbouring icons sit 40 dp apart.
        int margin = AppContext.dp2px(20.0F);
        for (Navigation navigation : navigations) {
            navigationItem = new ImageView(context);
            // Entries whose package name equals Navigation.BAIDU get their own icon; all other
            // entries share the generic navigation icon.
            navigationItem.setBackgroundResource(Navigation.BAIDU.equals(navigation.getPackageName())
                    ? R.mipmap.ic_map_baidu :
                    R.mipmap.ic_map_navigation);
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(margin, 0, margin, 0);
            navigationItem.setLayoutParams(layoutParams);
            navigationItem.setOnClickListener(new NavigationClickListener(this, context, navigation));
            contentLayout.addView(navigationItem);
        }
    }

}
