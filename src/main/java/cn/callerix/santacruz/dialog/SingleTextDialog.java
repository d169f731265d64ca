/*
 * Dialog showing one line of text in its own title view instead of the built-in title.
 * setTitleAndButtons sets that text and both buttons together; setText later replaces only the
 * text, writing to the same editorTitleView.
 */
package cn.callerix.santacruz.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import cn.callerix.santacruz.GenericDialog;
import cn.callerix.santacruz.R;

/**
 * 单一文本弹出窗口
 * 
 */
public class SingleTextDialog extends GenericDialog {

	protected TextView editorTitleView;

	public SingleTextDialog(Context context) {
		super(context);
		setContentLayout(R.layout.include_dialog_single_text);
		editorTitleView = (TextView)findViewById(R.id.id_dialog_editor_title);
	}
	
	public void setTitleAndButtons(CharSequence title, CharSequence positiveButtonText, CharSequence negativeButtonText, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
		// Clears the built-in title so the text is shown only once, in editorTitleView.
		super.setTitle(null);
		editorTitleView.setText(title);
		super.setPositiveButton(positiveButtonText, positiveListener);
		super.setNegativeButton(negativeButtonText, negativeListener);
	}

	public void setText(String text) {
		// editorTitleView is null only if findViewById found no such id in the constructor's
		// layout.
		if (editorTitleView != null) {
			editorTitleView.setText(text);
		}
	}
}
