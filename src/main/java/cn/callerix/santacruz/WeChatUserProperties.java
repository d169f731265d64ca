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

		setProperty("sys_id", StringUtils.valueOf((Object) AppContext.getAppContext().getSysId()));
		setProperty("phone", StringUtils.valueOf((Object) userInfo.getPhone()));
		setProperty("wx_account", StringUtils.valueOf((Object) userInfo.getWx_account()));
		setProperty("nickname", StringUtils.valueOf((Object) userInfo.getNickname()));
		setProperty("headimgurl", StringUtils.valueOf((Object) userInfo.getHeadimgurl()));
		setProperty("openid", StringUtils.valueOf((Object) userInfo.getOpenid()));
		setProperty("wx_qrcode_url", StringUtils.valueOf((Object) userInfo.getWx_qrcode_url()));
		setProperty("allow_public", StringUtils.valueOf(userInfo.isAllow_public()));
	}
}
