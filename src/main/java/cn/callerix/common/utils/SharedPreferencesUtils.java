/*
 * Stores and reads single typed values in one private SharedPreferences file named by FILE_NAME.
 * getParam and setParam pick the typed getter or putter by comparing the value's simple class name
 * with String, Integer, Boolean, Float and Long. Any other type is left unread by getParam and
 * unwritten by setParam. removeParam deletes a key from the same file. All three methods save with
 * commit, which writes synchronously, and its result is ignored.
 */
package cn.callerix.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

	/** Log Tag */
	private static final String LOG_TAG = "SharedPreferencesUtils";

	/** 文件名 */
	private static final String FILE_NAME = "callerix";

	/**
	 * 获取配置文件中数据
	 * 
	 * @param context
	 *            Context
	 * @param key
	 *            键
	 * @param value
	 *            默认值
	 * 
	 * @return 配置文件在该键所对应的值，类型不支持时返回null
	 */
	public static Object getParam(Context context, String key, Object value) {
		// Stays null when the default is null or has an unsupported type. In that case the file is
		// never read.
		Object retObject = null;
		String typeName = null;
		if (value != null) {
			typeName = value.getClass().getSimpleName();
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// Dispatch goes by simple name, so a default of 5 (Integer) reads through getInt and
		// returns the stored int, or 5 if the key is absent.
		if ("String".equals(typeName)) {
			retObject = sharedPreferences.getString(key, (String) value);
		} else if ("Integer".equals(typeName)) {
			retObject = sharedPreferences.getInt(key, (Integer) value);
		} else if ("Boolean".equals(typeName)) {
			retObject = sharedPreferences.getBoolean(key, (Boolean) value);
		} else if ("Float".equals(typeName)) {
			retObject = sharedPreferences.getFloat(key, (Float) value);
		} else if ("Long".equals(typeName)) {
			retObject = sharedPreferences.getLong(key, (Long) value);
		}
		return retObject;
	}

	/**
	 * 将配置文件中某条数据删除
	 * 
	 * @param context
	 *            Context
	 * @param key
	 *            键
	 */
	public static void removeParam(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(key);
		editor.commit();
	}

	/**
	 * 将数据保存到配置文件中
	 * 
	 * @param context
	 *            Context
	 * @param key
	 *            键
	 * @param value
	 *            值
	 * 
	 */
	public static void setParam(Context context, String key, Object value) {
		// A null value writes nothing and leaves any existing entry untouched. Use removeParam to
		// clear a key.
		if (value != null) {
			String typeName;
			typeName = value.getClass().getSimpleName();
			SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			if ("String".equals(typeName)) {
				editor.putString(key, (String) value);
			} else if ("Integer".equals(typeName)) {
				editor.putInt(key, (Integer) value);
			} else if ("Boolean".equals(typeName)) {
				editor.putBoolean(key, (Boolean) value);
			} else if ("Float".equals(typeName)) {
				editor.putFloat(key, (Float) value);
			} else if ("Long".equals(typeName)) {
				editor.putLong(key, (Long) value);
			}
			// An unsupported value type still reaches this point and commits an empty edit, which
			// leaves the stored data unchanged.
			editor.commit();
		}
	}

}
