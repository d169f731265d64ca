/*
 * Cancel handler for StartMeDialog: it closes the dialog, reports the cancellation to AppSettings,
 * and stores the current time under last_notice_start_time.
 */
package cn.callerix.santacruz.dialog;

import android.view.View;

import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.util.AppSettings;

class StartMeCancelListener implements View.OnClickListener {
    final StartMeDialog dialog;

    StartMeCancelListener(StartMeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        AppSettings.onNoticeCancelled(dialog.context);
        // Stored as a decimal string of epoch milliseconds, so readers must parse it back into a
        // long.
        AppContext.putString("last_notice_start_time", String.valueOf(System.currentTimeMillis()));
    }
}
