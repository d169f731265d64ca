/*
 * Application subclass that, in onCreate, registers the WeChat API and sets up push message
 * handling and online configuration. Static helpers front two stores: ConfigStore string
 * properties for the user, sys_id and refresh times, and SharedPreferences, both through
 * SharedPreferencesUtils and the default preferences. A SnappyDB database in the files directory
 * is opened lazily. User info round-trips: saveUserInfo writes a WeChatUserInfo through
 * WeChatUserProperties, buildUserInfo reads the same keys back, and clearUserInfo removes
 * USER_KEYS.
 */
package cn.callerix.santacruz;

import android.preference.PreferenceManager;

import cn.callerix.common.utils.SharedPreferencesUtils;
import cn.callerix.santacruz.bean.WeChatUserInfo;
import cn.callerix.santacruz.service.MyPushIntentService;

import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.message.PushAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.Properties;

/**
 * The application: settings, the stored user (ConfigStore), the cache DB, WeChat and push set-up.
 */
public class AppContext extends App
{
	static final String WX_APP_ID = "wx_santacruz";

	/**
	 * Includes sys_id, so clearUserInfo also drops the stored system id, not only the profile
	 * fields.
	 */
	private static final String[] USER_KEYS = {"sys_id", "phone", "wx_account", "nickname", "headimgurl", "openid",
		"wx_qrcode_url", "allow_public"};

	/**
	 * Package-private so other classes in this package can clear it and force a reopen.
	 */
	boolean dbReady;

	private DB db;

	private IWXAPI wxApi;

	@Override
	public void onCreate()
	{
		super.onCreate();
		// The API object must exist before registerApp, and getWxApi returns it.
		wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
		wxApi.registerApp(WX_APP_ID);
		PushAgent pushAgent = PushAgent.getInstance(this);
		pushAgent.setMessageHandler(new CustomMessageHandler(this));
		pushAgent.setPushIntentServiceClass(MyPushIntentService.class);
		// The listener is attached before the update request, so the fetched config is not missed.
		OnlineConfigAgent.getInstance().setOnlineConfigListener(new OnlineConfigListener(this));
		OnlineConfigAgent.getInstance().updateOnlineConfig(this);
	}

	public static AppContext getAppContext()
	{
		return (AppContext) instance;
	}

	/**
	 * Opened on first use and again after a logout reset dbReady.
	 */
	public static DB getDbInstance() throws SnappydbException
	{
		AppContext ac = getAppContext();
		if (!ac.dbReady)
		{
			// Opened in the app's private files directory and cached in db until dbReady is
			// cleared.
			ac.db = DBFactory.open(ac.getFilesDir().getAbsolutePath());
			ac.dbReady = true;
		}
		return ac.db;
	}

	public static String getProperty(String key)
	{
		return ConfigStore.getInstance(instance).getProperty(key);
	}

	public static boolean containsProperty(String key)
	{
		// A key counts as present only when ConfigStore returns a non-null value.
		return getProperty(key) != null;
	}

	public static void setRefreshTime(String key, String time)
	{
		// Refresh times go to ConfigStore through setPref, not to SharedPreferences.
		getAppContext().setPref(key, time);
	}

	public static boolean getBoolean(String key, boolean def)
	{
		// The stored value is cast to the type of the default, so the key must hold a boolean.
		return (Boolean) SharedPreferencesUtils.getParam(instance, key, def);
	}

	public static String getString(String key, String def)
	{
		return (String) SharedPreferencesUtils.getParam(instance, key, def);
	}

	public static void putBoolean(String key, boolean value)
	{
		SharedPreferencesUtils.setParam(instance, key, value);
	}

	public static void putString(String key, String value)
	{
		SharedPreferencesUtils.setParam(instance, key, value);
	}

	public static boolean getDefaultBoolean(String key, boolean def)
	{
		return PreferenceManager.getDefaultSharedPreferences(instance).getBoolean(key, def);
	}

	public static void putDefaultBoolean(String key, boolean value)
	{
		// commit writes synchronously on the calling thread.
		PreferenceManager.getDefaultSharedPreferences(instance).edit().putBoolean(key, value).commit();
	}

	public String getPref(String key)
	{
		return getProperty(key);
	}

	/**
	 * A null value removes the key.
	 */
	public void setPref(String key, String value)
	{
		if (value == null)
		{
			ConfigStore.getInstance(this).removeProperties(key);
		}
		else
		{
			ConfigStore.getInstance(this).setProperty(key, value);
		}
	}

	public String getSysId()
	{
		return getPref("sys_id");
	}

	public void setSysId(String sysId)
	{
		setPref("sys_id", sysId);
	}

	public void saveUserInfo(WeChatUserInfo info)
	{
		ConfigStore.getInstance(this).setProperties(new WeChatUserProperties(this, info));
	}

	public WeChatUserInfo buildUserInfo()
	{
		Properties props = ConfigStore.getInstance(this).loadProperties();
		// Only profile fields are copied; sys_id stays in the store and is read through getSysId.
		WeChatUserInfo info = new WeChatUserInfo();
		info.setPhone(props.getProperty("phone"));
		info.setWx_account(props.getProperty("wx_account"));
		info.setNickname(props.getProperty("nickname"));
		info.setHeadimgurl(props.getProperty("headimgurl"));
		info.setOpenid(props.getProperty("openid"));
		info.setWx_qrcode_url(props.getProperty("wx_qrcode_url"));
		// Boolean.valueOf gives false for a missing key and true only for "true", ignoring case.
		info.setAllow_public(Boolean.valueOf(props.getProperty("allow_public")));
		return info;
	}

	public void clearUserInfo()
	{
		ConfigStore.getInstance(this).removeProperties(USER_KEYS);
	}

	public void logout()
	{
		// run is called directly, on the calling thread.
		new LogoutTask(this).run();
	}

	public IWXAPI getWxApi()
	{
		return wxApi;
	}
}
