/*
 * Single-editor dialog for editing a user remark: it keeps the parent's button setup and then
 * fills the header view with the remark label.
 */
package cn.callerix.santacruz.dialog;

import android.content.Context;
import android.content.DialogInterface;

import cn.callerix.santacruz.R;

/**
 * 用户备注编辑窗口
 * 
 */
public class EditRemarkDialog extends SingleEditorDialog {
	
	public EditRemarkDialog(Context context) {
		super(context);
	}

	@Override
	public void setButtons(CharSequence positiveButtonText, CharSequence negativeButtonText, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
		super.setButtons(positiveButtonText, negativeButtonText, positiveListener, negativeListener);
		// Must come after super.setButtons, which sets the built-in title to null, so the label
		// appears only once, in editorTitleView.
		editorTitleView.setText(getContext().getString(R.string.edit_remark));
	}
		
}
