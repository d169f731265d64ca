package cn.callerix.santacruz.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import cn.callerix.common.widget.SuperEditText;
import cn.callerix.santacruz.GenericDialog;
import cn.callerix.santacruz.R;

/**
 * 单一编辑框弹出窗口
 *
 */
public class SingleEditorDialog extends GenericDialog {

	/**
	 * Subclasses write their header into editorTitleView after calling setButtons.
	 */
	protected TextView editorTitleView;
    protected SuperEditText editor;
    protected TextView errorView;
    protected String text;

	public SingleEditorDialog(Context context) {
		super(context);
		setContentLayout(R.layout.include_dialog_single_editor);
        editor = (SuperEditText)findViewById(R.id.id_dialog_editor);
        errorView = (TextView)findViewById(R.id.id_dialog_error);
		editorTitleView = (TextView)findViewById(R.id.id_dialog_editor_title);
        initViews();
	}
	
	public void initViews() {
		editor.addTextChangedListener(new EditorWatcher(this));
	}
	
	/**
	 * Clears the built-in title because the header is shown in editorTitleView.
	 */
	public void setButtons(CharSequence positiveButtonText, CharSequence negativeButtonText, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
		super.setTitle(null);
		super.setPositiveButton(positiveButtonText, positiveListener);
		super.setNegativeButton(negativeButtonText, negativeListener);
	}
	
	/**
	 * Keeps a copy of the text and also places it in the editor.
	 */
	public void setText(String text) {
		this.text = text;
		editor.setText(text);
	}
	
	/**
	 * Returns the stored text field (kept in step with the editor by EditorWatcher).
	 */
	public String getText() {
		return text;
	}
	
}
