/*
 * Click listener for one navigation icon: it closes the owning NavigationDialog, then starts the
 * activity from the intent built by that Navigation's getStartIntent, using the given context.
 */
package cn.callerix.santacruz.dialog;

import android.content.Context;
import android.view.View;

import cn.callerix.santacruz.bean.Navigation;

class NavigationClickListener implements View.OnClickListener {
    final NavigationDialog dialog;
    final Context context;
    /**
     * The entry this icon stands for; its intent is fetched on each click, not at construction.
     */
    final Navigation navigation;

    NavigationClickListener(NavigationDialog dialog, Context context, Navigation navigation) {
        this.dialog = dialog;
        this.context = context;
        this.navigation = navigation;
    }

    @Override
    public void onClick(View v) {
        // Closes its own dialog before launching the navigation app's intent.
        dialog.dismiss();
        context.startActivity(navigation.getStartIntent());
    }
}
