/*
 * Logout step run as a Runnable. It clears the stored user info, resets the data-ready flag on
 * AppContext, then posts LogoutEvent on the default EventBus.
 */
package cn.callerix.santacruz;

import cn.callerix.santacruz.event.LogoutEvent;

import de.greenrobot.event.EventBus;

class LogoutTask implements Runnable
{
	final AppContext appContext;


	LogoutTask(AppContext ac)
	{
		this.appContext = ac;
	}


	@Override
	public void run()
	{
		appContext.clearUserInfo();

		appContext.dbReady = false; // 重置数据初始化标记

		// 发送退出登录成功的事件
		EventBus.getDefault().post(new LogoutEvent());
	}
}
