/*
 * Reads the PDUs of an incoming SMS broadcast, takes a standalone six-digit code from each message
 * body, and posts the code as SmsCodeEvent on the default EventBus.
 */
package cn.callerix.santacruz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import cn.callerix.santacruz.event.SmsCodeEvent;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsReceiver extends BroadcastReceiver {
	/**
	 * Exactly six digits with no digit just before or after. For example, "code 123456." matches
	 * 123456, but "1234567" gives no match.
	 */
	private String codePattern = "(?<!\\d)\\d{6}(?!\\d)";
	private String verificationCode;

	/**
	 * 从字符串中截取连续6位数字 用于从短信中获取动态密码
	 * @param str 短信内容
	 * @return 截取得到的6位动态密码
	 */
	private String extractVerificationCode(String str)
	{

		if (TextUtils.isEmpty(str))
		{
			return null;
		}
		Pattern r = Pattern.compile(codePattern);
		// 创建 Matcher 对象
		Matcher m = r.matcher(str);
		if (m.find())
		{
			return m.group();
		}
		return null;
	}

	//广播接受者接收短信
	@Override
	public void onReceive(Context context, Intent intent)
	{

		Object[] pdus = (Object[]) intent.getExtras().get("pdus");

		// When several PDUs arrive, each part with a non-empty sender overwrites the code, so the
		// last such part decides. A part without a code sets it to null.
		for (Object p : pdus)
		{
			SmsMessage sms = SmsMessage.createFromPdu((byte[]) p);
			String message = sms.getMessageBody();
			String address = sms.getOriginatingAddress();

			if (!TextUtils.isEmpty(address))
			{
				verificationCode = extractVerificationCode(message);
			}
		}
		// Posted at most once per broadcast, after all parts have been scanned.
		if (verificationCode != null)
		{
			EventBus.getDefault().post(new SmsCodeEvent(verificationCode));
		}

	}

}
