/*
 * Click listener that closes the given GuideDialog, which attaches it to its dismiss layout.
 */
package cn.callerix.santacruz.dialog;

import android.view.View;

class GuideDismissListener implements View.OnClickListener {
    final GuideDialog dialog;

    GuideDismissListener(GuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
