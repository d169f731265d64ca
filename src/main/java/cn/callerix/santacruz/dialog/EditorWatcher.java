/*
 * TextWatcher that only acts after a change, copying the editor's full text into the dialog.
 */
package cn.callerix.santacruz.dialog;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the dialog's text in step with its editor.
 */
class EditorWatcher implements TextWatcher {
	final SingleEditorDialog dialog;

	EditorWatcher(SingleEditorDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The whole text is copied on every change, so dialog.text always holds the latest content
		// as a String snapshot.
		dialog.text = s.toString();
	}
}
