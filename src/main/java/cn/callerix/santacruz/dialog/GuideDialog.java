/*
 * Highlight dialog with the GuideDialog style, built in the constructor; a tap on the layout's
 * dismiss area closes it through GuideDismissListener.
 */
package cn.callerix.santacruz.dialog;

import android.content.Context;
import android.widget.RelativeLayout;

import cn.callerix.santacruz.GenericDialog;
import cn.callerix.santacruz.R;

/**
 * 引导高亮对话框，点击任意处关闭
 *
 */

public class GuideDialog extends GenericDialog {
    private RelativeLayout dismissLayout;

    public GuideDialog(Context context) {
        super(context, R.style.GuideDialog);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.popup_heightlight);
        dismissLayout = (RelativeLayout) findViewById(R.id.id_ll_dismiss);
        dismissLayout.setOnClickListener(new GuideDismissListener(this));
    }

    @Override
    public void dismiss() {
        // Only hides a dialog that is showing, so a second call, such as a double tap on the
        // dismiss area, does nothing.
        if (isShowing() == true) {
            super.dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
