/*
 * Stores key/value settings as a Properties file named "config" inside the app-private "config"
 * directory, through one shared instance. Each read loads the whole file again. Each write loads
 * it, changes that copy and rewrites the whole file. The write methods hold the same lock as
 * loadProperties, so one read-modify-write does not interleave with another. The two path
 * constants name folders under external storage.
 */
package cn.callerix.santacruz;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * 读取和存储配置信息
 */
public class ConfigStore
{

	public final static String imageDir = Environment.getExternalStorageDirectory() + File.separator + "redcattle"
		+ File.separator + "img" + File.separator;

	public final static String downloadDir = Environment.getExternalStorageDirectory() + File.separator + "redcattle"
		+ File.separator + "download" + File.separator;

	private Context context;

	private static ConfigStore instance;

	/**
	 * Created lazily. The first caller's Context is kept, and contexts passed later are ignored.
	 */
	public static ConfigStore getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new ConfigStore();
			instance.context = context;
		}
		return instance;
	}

	/**
	 * Overwrites the file with the full set. Failures are printed and otherwise dropped.
	 */
	private void saveProperties(Properties props)
	{
		FileOutputStream fos = null;
		try
		{
			File dirConf = context.getDir("config", Context.MODE_PRIVATE);
			File conf = new File(dirConf, "config");
			fos = new FileOutputStream(conf);

			props.store(fos, null);
			fos.flush();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				fos.close();
			}
			catch (Exception e)
			{
			}
		}

	}

	public String getProperty(String key)
	{
		Properties props = loadProperties();
		// Returns null when the key is absent, including when the file could not be read.
		return (props != null) ? props.getProperty(key) : null;
	}

	// synchronized: HomeNewFragment saves the user info on a background thread
	public synchronized Properties loadProperties()
	{
		// A missing or unreadable file leaves this empty, so callers see no keys instead of an
		// error.
		Properties props = new Properties();
		FileInputStream fis = null;
		try
		{

			File dirConf = context.getDir("config", Context.MODE_PRIVATE);
			String path = dirConf.getPath() + File.separator + "config";
			fis = new FileInputStream(path);
			props.load(fis);
		}
		catch (Exception e)
		{
		}
		finally
		{
			try
			{
				fis.close();
			}
			catch (Exception e)
			{
			}
		}

		return props;
	}

	// 设置属性值
	public synchronized void setProperty(String key, String value)
	{
		// Reading, changing and writing happen under one lock.
		Properties props = loadProperties();
		props.setProperty(key, value);
		saveProperties(props);
	}

	/**
	 * 保存多个属性值
	 */
	public synchronized void setProperties(Properties ps)
	{
		Properties props = loadProperties();
		props.putAll(ps);
		saveProperties(props);
	}

	/**
	 * 移除多个属性
	 */
	public synchronized void removeProperties(String... keys)
	{
		Properties props = loadProperties();
		for (String key : keys)
		{
			props.remove(key);
		}
		saveProperties(props);
	}

}
