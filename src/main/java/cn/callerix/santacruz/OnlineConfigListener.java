/*
 * Listener for Umeng online configuration. The received JSON is ignored, so nothing changes when
 * data arrives.
 */
package cn.callerix.santacruz;

import com.umeng.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

class OnlineConfigListener implements UmengOnlineConfigureListener
{
	final AppContext appContext;

	OnlineConfigListener(AppContext ac)
	{
		appContext = ac;
	}

	@Override
	public void onDataReceived(JSONObject jsonObject)
	{
	}


}
