/*
 * Form dialog that collects a phone number, a name and an SMS code, with an error line and a
 * get-code button. Each input has its own watcher that copies the field into the phone, name or
 * smsCode field on every edit, so the getters return the last text, or null before any edit.
 * showError records a string id in errorCode and shows it; the watchers read errorCode and hide
 * the line once their own error is resolved. The caller handles the get-code click through
 * setSmsClickListener and, after a successful request, calls startSmsCountdown, which locks the
 * button for a minute.
 */
package cn.callerix.santacruz.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.callerix.common.widget.SuperEditText;
import cn.callerix.santacruz.GenericDialog;
import cn.callerix.santacruz.R;

/**
 * 获取验证码窗口
 * 
 */
public class SmsCodeDialog extends GenericDialog {
	
	SuperEditText nameInput;
	SuperEditText phoneInput;
	SuperEditText smsCodeInput;
	private Button smsButton;

	TextView errorView;
	String phone;
	String name;
	String smsCode;
	/**
	 * -1 means no error is shown; otherwise it is the string resource id last passed to showError,
	 * which the watchers compare against.
	 */
	int errorCode = -1;
	private SmsCountdownTimer timer;
	private Context context;
	private View.OnClickListener smsClickListener;
	
	public SmsCodeDialog(Context context) {
		super(context);
		this.context=context;
		setContentLayout(R.layout.include_dialog_fill_user_info);
		phoneInput = (SuperEditText)findViewById(R.id.id_dialog_user_info_phone);
		nameInput = (SuperEditText)findViewById(R.id.id_dialog__user_info_name);
		smsCodeInput = (SuperEditText)findViewById(R.id.id_dialog_user_info_sms_code);
		errorView = (TextView)findViewById(R.id.id_dialog_user_info_error);
		smsButton = (Button)findViewById(R.id.id_dialog_user_info_get_sms_code);
		initViews();
	}
	
	public void initViews() {
		phoneInput.addTextChangedListener(new PhoneWatcher(this));
		nameInput.addTextChangedListener(new NameWatcher(this));
		smsCodeInput.addTextChangedListener(new SmsCodeWatcher(this));
	}
	
	public void setSmsClickListener(View.OnClickListener smsClickListener) {
		this.smsClickListener = smsClickListener;
		smsButton.setOnClickListener(this.smsClickListener);
	}
	
	public void setButtons(CharSequence positiveButtonText, CharSequence negativeButtonText, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
		super.setTitle(null);
		super.setPositiveButton(positiveButtonText, positiveListener);
		super.setNegativeButton(negativeButtonText, negativeListener);
	}
	
	public void startSmsCountdown() {
		smsButton.setText(R.string.get_sms_success);
		// 60000 ms in total with ticks every 1000 ms: onTick counts the label down second by
		// second, and onFinish then makes the button clickable again with the get-another label.
		timer = new SmsCountdownTimer(60000, 1000);
		timer.start();
	}
	
	class SmsCountdownTimer extends CountDownTimer {

		public SmsCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			smsButton.setText(getContext().getString(R.string.get_another_sms));
			smsButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			smsButton.setClickable(false);
			// Shows whole seconds left, truncated: 59999 ms left gives 59 followed by the
			// wait_second_long text.
			smsButton.setText(millisUntilFinished / 1000 + getContext().getString(R.string.wait_second_long));
		}
	}
	
	public String getPhone() {
		return phone;
	}
	
	public void showError(int errorCode) {
		this.errorCode = errorCode;
		// errorCode must be a string resource id, because it is resolved with getString.
		errorView.setText(context.getString(errorCode));
		errorView.setVisibility(View.VISIBLE);
	}

	public String getName() {
		return name;
	}

	public String getSmsCode() {
		return smsCode;
	}

	/**
	 * Setting the text fires SmsCodeWatcher, which copies it into smsCode, so getSmsCode returns
	 * it.
	 */
	public void setSmsCode(String code) {
		smsCodeInput.setText(code);
	}
	
}
