/*
 * Text watcher for the SMS code field of SmsCodeDialog: each edit copies the text into
 * dialog.smsCode and hides the shown error once it no longer holds. An empty-code error clears on
 * any non-empty text; a length error clears only at exactly 6 characters, so 5 or 7 characters
 * leave it visible.
 */
package cn.callerix.santacruz.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import cn.callerix.santacruz.R;
import cn.callerix.santacruz.util.StringUtils;

class SmsCodeWatcher implements TextWatcher {
	final SmsCodeDialog dialog;

	SmsCodeWatcher(SmsCodeDialog dialog) {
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
		dialog.smsCode = StringUtils.valueOf(dialog.smsCodeInput.getText());
		// -1 means no error is shown, so there is nothing to clear.
		if (dialog.errorCode != -1) {
			// Errors from the phone or name fields match neither branch and stay visible.
			if (dialog.errorCode == R.string.sms_code_can_not_be_null
					&& !TextUtils.isEmpty(dialog.smsCode)) {
				dialog.errorView.setText("");
				dialog.errorView.setVisibility(View.GONE);
				dialog.errorCode = -1;
			} else if (dialog.errorCode == R.string.sms_code_length_error
					&& dialog.smsCode.length() == 6) {
				dialog.errorView.setText("");
				dialog.errorView.setVisibility(View.GONE);
				dialog.errorCode = -1;
			}
		}
	}

}
