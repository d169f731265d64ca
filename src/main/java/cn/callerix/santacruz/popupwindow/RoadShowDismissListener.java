/*
 * Click listener that dismisses the RoadShowListPopupWindow it was built with, whichever view it
 * is attached to.
 */
package cn.callerix.santacruz.popupwindow;

import android.view.View;

class RoadShowDismissListener implements View.OnClickListener {
    final RoadShowListPopupWindow popupWindow;

    RoadShowDismissListener(RoadShowListPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();

    }
}
