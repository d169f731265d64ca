/*
 * Text watcher for the name field of SmsCodeDialog: after each edit it copies the field into
 * dialog.name and, when the shown error is the empty-name one and the name is now non-empty, hides
 * and resets that error.
 */
package cn.callerix.santacruz.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import cn.callerix.santacruz.R;
import cn.callerix.santacruz.util.StringUtils;

class NameWatcher implements TextWatcher {
	final SmsCodeDialog dialog;

	NameWatcher(SmsCodeDialog dialog) {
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
		dialog.name = StringUtils.valueOf(dialog.nameInput.getText());
		// -1 means no error is shown; otherwise errorCode is the string resource id last passed to
		// showError.
		if (dialog.errorCode != -1) {
			// Clears only its own error; an error raised for the phone or SMS code stays visible
			// while the name changes.
			if (dialog.errorCode == R.string.name_can_not_be_null
					&& !TextUtils.isEmpty(dialog.name)) {
				dialog.errorView.setText("");
				dialog.errorView.setVisibility(View.GONE);
				dialog.errorCode = -1;
			}
		}
	}
}
