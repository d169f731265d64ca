/*
 * Click listener that dismisses the SharePopupWindow it was built with; SharePopupWindow attaches
 * it to its dismiss button.
 */
package cn.callerix.santacruz.popupwindow;

import android.view.View;

class ShareDismissListener implements View.OnClickListener {
    final SharePopupWindow sharePopupWindow;

    ShareDismissListener(SharePopupWindow sharePopupWindow) {
        this.sharePopupWindow = sharePopupWindow;
    }

    @Override
    public void onClick(View v) {
        this.sharePopupWindow.dismiss();
    }
}
