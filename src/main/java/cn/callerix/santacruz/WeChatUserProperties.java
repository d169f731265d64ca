/*
 * Properties snapshot of a WeChat user. The constructor copies the app's sys_id and the user's
 * fields into string entries, each converted through StringUtils.valueOf.
 */
package cn.callerix.santacruz;

import cn.callerix.santacruz.bean.WeChatUserInfo;
import cn.callerix.santacruz.util.StringUtils;

import java.util.Properties;

class WeChatUserProperties extends Properties
{
	final AppContext appContext;
	final WeChatUserInfo userInfo;

	WeChatUserProperties(AppContext ac, WeChatUserInfo wc)
	{
		this.appContext = ac;
		this.userInfo = wc;

		// sys_id comes from the global AppContext, not from the ac argument.
		setProperty("sys_id", StringUtils.valueOf(AppContext.getAppContext().getSysId()));
		setProperty("phone", StringUtils.valueOf(userInfo.getPhone()));
		setProperty("wx_account", StringUtils.valueOf(userInfo.getWx_account()));
		setProperty("nickname", StringUtils.valueOf(userInfo.getNickname()));
		setProperty("headimgurl", StringUtils.valueOf(userInfo.getHeadimgurl()));
		setProperty("openid", StringUtils.valueOf(userInfo.getOpenid()));
		setProperty("wx_qrcode_url", StringUtils.valueOf(userInfo.getWx_qrcode_url()));
		// The boolean flag is stored as text through the same conversion.
		setProperty("allow_public", StringUtils.valueOf(userInfo.isAllow_public()));
	}
}
