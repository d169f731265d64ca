/*
 * Error-level logging to android.util.Log; String.valueOf turns a null message into the text
 * "null".
 */
package cn.callerix.common.log;

import android.util.Log;

/**
 * 日志工具，写入android.util.Log
 */
public class CLog {

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, Throwable t) {
		Log.e(tag, String.valueOf(t), t);
	}

}
