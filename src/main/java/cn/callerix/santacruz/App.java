/*
 * Application base that stores itself in a static field during onCreate; every static helper
 * reaches resources, toasts and preferences through it. The helpers therefore need onCreate to
 * have run, because instance is null before. Screen size and status bar height are written through
 * SharedPreferencesUtils for reading on later launches.
 */
package cn.callerix.santacruz;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.widget.Toast;

import cn.callerix.common.utils.SharedPreferencesUtils;

/**
 * Static helpers over the running application: resources, toasts, dp conversion, screen metrics.
 */
public class App extends Application
{
	/**
	 * Package-private so AppContext can cast it to its own type.
	 */
	static App instance;

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
	}

	public static Resources getAppResources()
	{
		return instance.getResources();
	}

	public static void showResToast(int resId)
	{
		showToastText(instance.getString(resId));
	}

	public static void showToastText(String msg)
	{
		// Uses the application context, so the toast still shows after the calling screen has
		// finished.
		Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
	}

	public static int dp2px(float dp)
	{
		// Adding 0.5 before truncating rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 = 5
		// px.
		return (int) (dp * getAppResources().getDisplayMetrics().density + 0.5f);
	}

	public static void saveScreenMetrics(Activity activity)
	{
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Pixel sizes of the default display as the activity's window manager reports them.
		SharedPreferencesUtils.setParam(instance, "screen_width", dm.widthPixels);
		SharedPreferencesUtils.setParam(instance, "screen_height", dm.heightPixels);
	}

	/**
	 * The status bar height: the top of the window's visible frame, kept for later launches.
	 */
	public static void saveScreenBarHeight(Activity activity)
	{
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		SharedPreferencesUtils.setParam(instance, "screen_bar_height", frame.top);
	}

	public static int getScreenBarHeight()
	{
		// 0 until saveScreenBarHeight has stored a value.
		return (Integer) SharedPreferencesUtils.getParam(instance, "screen_bar_height", 0);
	}
}
