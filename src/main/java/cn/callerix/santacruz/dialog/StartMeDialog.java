/*
 * Prompt asking the user to rate the app in the market, built in the constructor with the
 * LoadingDialog style. Each of three views gets its own listener: the dismiss area only closes the
 * dialog, cancel closes it and records the time, and OK closes it and opens the app's market page.
 * dismiss does nothing when the dialog is not showing.
 */
package cn.callerix.santacruz.dialog;

import android.content.Context;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.callerix.santacruz.GenericDialog;
import cn.callerix.santacruz.R;

/**
 * 应用市场评分提示对话框
 *
 */

public class StartMeDialog extends GenericDialog {
    private Button okButton;
    private Button cancelButton;
    private RelativeLayout dismissLayout;
    /**
     * Package-visible so the cancel and OK listeners can pass it to AppSettings.
     */
    Context context;

    public StartMeDialog(Context context) {
        super(context, R.style.LoadingDialog);
        this.context=context;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_start_me);
        dismissLayout = (RelativeLayout) findViewById(R.id.id_ll_dismiss);
        okButton = (Button) findViewById(R.id.id_button_ok);
        cancelButton = (Button) findViewById(R.id.id_button_cancel);
        dismissLayout.setOnClickListener(new StartMeDismissListener(this));
        cancelButton.setOnClickListener(new StartMeCancelListener(this));
        okButton.setOnClickListener(new StartMeOkListener(this));
    }

    @Override
    public void dismiss() {
        if (isShowing() == true) {
            super.dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
