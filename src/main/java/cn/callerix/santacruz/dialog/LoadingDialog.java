/*
 * Loading indicator made of a progress bar and a message line, inflated once in the constructor
 * from the common loading layout with the LoadingDialog style. The message given at construction
 * is shown at once, and setMessage later replaces it on the same view. dismiss does nothing when
 * the dialog is not showing, and show redraws the progress bar before displaying.
 */
package cn.callerix.santacruz.dialog;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.callerix.santacruz.GenericDialog;
import cn.callerix.santacruz.R;

/**
 * 加载对话框
 *
 */

public class LoadingDialog extends GenericDialog {

    private String message;
    private ProgressBar progressBar;
    private TextView loadingMessageView;

    public LoadingDialog(Context context, String message) {
        super(context, R.style.LoadingDialog);
        this.message = message;
        initViews();
    }

    /**
     * Shows the message given to the constructor; setMessage replaces it later.
     */
    private void initViews() {
        setContentView(R.layout.common_loading);
        progressBar = (ProgressBar) findViewById(R.id.id_loading);
        loadingMessageView = (TextView) findViewById(R.id.id_tv_loading_message);
        loadingMessageView.setText(message);
    }

    /**
     * Relies on loadingMessageView, which the constructor sets through initViews, so it can be
     * called before or after show.
     */
    public void setMessage(String message) {
        this.message = message;
        loadingMessageView.setText(this.message);
    }

    @Override
    public void dismiss() {
        if (isShowing() == true) {
            super.dismiss();
        }
    }

    @Override
    public void show() {
        // progressBar comes from findViewById and is null if the layout lacks that id; the check
        // skips the redraw then instead of throwing.
        if (progressBar != null) {
            progressBar.invalidate();
        }
        super.show();
    }
}
