/*
 * OK handler for StartMeDialog: it closes the dialog, opens the market page for the given package
 * through AppSettings, and then stores is_open_in_market as true.
 */
package cn.callerix.santacruz.dialog;

import android.view.View;

import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.util.AppSettings;

class StartMeOkListener implements View.OnClickListener {
    final StartMeDialog dialog;

    StartMeOkListener(StartMeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The package name is written out here, so it must match the app's package for the right
        // market page to open.
        AppSettings.openInMarket(dialog.context, "cn.callerix.santacruz");
        AppContext.putBoolean("is_open_in_market", true);
    }
}
