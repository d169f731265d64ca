/*
 * Text watcher for the phone field of SmsCodeDialog: after each edit it stores the field text in
 * dialog.phone and hides the error line once the phone error no longer holds. An empty-phone error
 * clears as soon as any text is present, while a wrong-format error clears only when
 * StringUtils.isPhoneNumber accepts the current text.
 */
package cn.callerix.santacruz.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import cn.callerix.santacruz.R;
import cn.callerix.santacruz.util.StringUtils;

class PhoneWatcher implements TextWatcher {
	final SmsCodeDialog dialog;

	PhoneWatcher(SmsCodeDialog dialog) {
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
		dialog.phone = StringUtils.valueOf(dialog.phoneInput.getText());
		// -1 means no error is shown, so there is nothing to clear.
		if (dialog.errorCode != -1) {
			// Errors from the name or SMS code fields match neither branch and stay visible.
			if (dialog.errorCode == R.string.phone_can_not_be_null
					&& !TextUtils.isEmpty(dialog.phone)) {
				dialog.errorView.setText("");
				dialog.errorView.setVisibility(View.GONE);
				dialog.errorCode = -1;
			} else if (dialog.errorCode == R.string.phone_is_not_right
					&& StringUtils.isPhoneNumber(dialog.phone)) {
				dialog.errorView.setText("");
				dialog.errorView.setVisibility(View.GONE);
				dialog.errorCode = -1;
			}
		}
	}
}
