/*
 * Click listener that only closes StartMeDialog and saves nothing; it is attached to the dialog's
 * dismiss area.
 */
package cn.callerix.santacruz.dialog;

import android.view.View;

class StartMeDismissListener implements View.OnClickListener {
    final StartMeDialog dialog;

    StartMeDismissListener(StartMeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
