/*
 * Shows a web page whose address arrives as the "url" intent extra, with a progress bar, a toolbar
 * title taken from the page, and a chrome client built from InjectedChromeClient with the name
 * "app" and JsScope. onCreate calls initViews, initEvents, init and initData in that order, so
 * views are bound before init configures them and before initData loads the page. Links on the
 * page's own host stay in the WebView, and other links go to an ACTION_VIEW intent. The refresh
 * menu item deletes files from the private "cache" directory on a background task, then reloads
 * mUrl. The back key walks WebView history before leaving the activity.
 */
package cn.callerix.santacruz;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.callerix.santacruz.util.AppSettings;
import cn.callerix.santacruz.webview.InjectedChromeClient;
import cn.callerix.santacruz.webview.JsScope;

import java.io.File;

public class BaseWebViewActivity extends BaseActivity
{
	private static final String LOG_TAG = "BaseWebViewActivity";

	protected ProgressBar mProgressBar;
	protected WebView mWebView;

	/**
	 * Address of the page. It is set from the intent in initData, compared by host when links are
	 * tapped, and loaded again once a cache clear finishes.
	 */
	public String mUrl;

	/**
	 * Latest cache-clearing task, kept so clearCache can cancel it before starting another.
	 */
	protected ClearCacheTask mClearCacheTask;

	public class InAppWebViewClient extends WebViewClient
	{

		/**
		 * Links within the opened page's site stay in the app, with the injected bridge; any other
		 * site opens in the browser.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			Uri target = Uri.parse(url);
			// Only the hosts are compared, so a link on the same host with another scheme or path
			// still stays in the app. A link whose URI has no host, such as a mailto: link, goes
			// to ACTION_VIEW, and so does every link while mUrl is null.
			if (mUrl != null && target.getHost() != null && target.getHost().equals(Uri.parse(mUrl).getHost()))
			{
				view.loadUrl(url);
			}
			else
			{
				startActivity(new Intent(Intent.ACTION_VIEW, target));
			}
			// Returning true in both branches tells the WebView the navigation was handled here.
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
		}
	}

	/**
	 * Deletes entries under dir that were last modified before beforeMillis, depth first, and
	 * returns how many deletes succeeded, including those in subdirectories. A directory can only
	 * be removed once it is empty, so the code recurses into it before trying its delete. A
	 * directory that still has children simply fails to delete and is not counted. Null or
	 * non-directory input returns 0. An exception ends the walk, and the count reached so far is
	 * returned.
	 */
	protected int clearCacheFolder(final File dir, final long beforeMillis)
	{
		int deletedFiles = 0;
		if (dir != null && dir.isDirectory())
		{
			try
			{
				for (File child : dir.listFiles())
				{

					// first delete subdirectories recursively
					if (child.isDirectory())
					{
						deletedFiles += clearCacheFolder(child, beforeMillis);
					}

					// then delete the files and subdirectories in this dir
					// only empty directories can be deleted, so subdirs have been done first
					if (child.lastModified() < beforeMillis)
					{
						if (child.delete())
						{
							deletedFiles++;
						}
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return deletedFiles;
	}

	/**
	 * clear the cache folder and reload the page afterwards
	 */
	protected void clearCache()
	{
		// 利用AsyncTask, 异步清除缓存
		if (mClearCacheTask != null)
		{
			// A cancelled AsyncTask does not get onPostExecute, so only the newest task reloads
			// the page.
			mClearCacheTask.cancel(true);
		}
		mClearCacheTask = new ClearCacheTask();
		mClearCacheTask.execute();
	}

	/**
	 * 异步清空缓存
	 */
	class ClearCacheTask extends AsyncTask<String, Void, Integer>
	{

		@Override
		protected Integer doInBackground(String... params)
		{
			// getDir creates the private directory if it is missing. Passing the current time as
			// the cutoff makes every entry already on disk eligible for deletion.
			final File cacheDir = new File(getApplicationContext().getDir("cache", MODE_PRIVATE).getAbsolutePath());
			return clearCacheFolder(cacheDir, System.currentTimeMillis());
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			// Runs on the main thread once deletion ends, whatever the count, and reloads the
			// current address.
			mWebView.loadUrl(mUrl);
		}
	}

	@Override
	protected void initViews()
	{
		// Must run before init, which uses both fields.
		mWebView = (WebView) findViewById(R.id.id_wv_webview);
		mProgressBar = (ProgressBar) findViewById(R.id.id_pb_webview);
	}

	@Override
	protected void initEvents()
	{

	}

	/**
	 * Styles the progress bar and starts loading mUrl, then installs the chrome client, the link
	 * client and the settings. mUrl here holds whatever it had before initData reads the intent,
	 * and initData loads again afterwards.
	 */
	protected void init()
	{
		mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_states));
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.loadUrl(mUrl);

		// Hands the bridge name "app" and JsScope to InjectedChromeClient. This client also drives
		// the progress bar and the title.
		mWebView.setWebChromeClient(new ProgressWebChromeClient("app", JsScope.class)); // 支持javascript
		mWebView.setWebViewClient(new InAppWebViewClient());

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setSupportZoom(true);// 支持缩放
		webSettings.setBuiltInZoomControls(true);// 显示默认的放大缩小按钮
		webSettings.setJavaScriptEnabled(true); // 允许使用JS脚本
		// Appends ";callerix-android" and the version name to the stock user agent, so every
		// request from this WebView carries them.
		webSettings.setUserAgentString(webSettings.getUserAgentString() + ";callerix-android" + AppSettings.getVersionName());
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
		webSettings.setAllowFileAccess(true);// 设置可以访问文件。
		webSettings.setDomStorageEnabled(true); // 设置可以使用localStorage
	}

	/**
	 * Maps load progress onto mProgressBar and page titles onto the toolbar. The JavaScript dialog
	 * callbacks pass straight to InjectedChromeClient.
	 */
	public class ProgressWebChromeClient extends InjectedChromeClient
	{

		public ProgressWebChromeClient(String interfaceName, Class<?> injectedCls)
		{
			super(interfaceName, injectedCls);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
			// 当加载到100%的时候，隐藏进度条
			if (newProgress == 100)
			{
				mProgressBar.setVisibility(View.GONE);
			}
			else
			{
				// Shows the bar again when a new load starts after an earlier load hid it at 100.
				if (mProgressBar.getVisibility() == View.GONE)
				{
					mProgressBar.setVisibility(View.VISIBLE);
				}
				mProgressBar.setProgress(newProgress);
			}
			// Called after the bar update for every progress value, including 100.
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title)
		{
			super.onReceivedTitle(view, title);

			setToolbarTitleString(title);
		}

		@Override
		public void onCloseWindow(WebView window)
		{
			super.onCloseWindow(window);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result)
		{
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result)
		{
			return super.onJsBeforeUnload(view, url, message, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
		{
			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result)
		{
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
	}

	/**
	 * Reads the "url" extra into mUrl and loads it. With no intent or no extra, mUrl keeps its
	 * earlier value and nothing is loaded here.
	 */
	protected void initData()
	{
		Intent intent = getIntent();
		if (intent != null)
		{
			mUrl = intent.getStringExtra("url");
			if (mUrl != null)
			{
				mWebView.loadUrl(mUrl);
			}
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back navigates WebView history while there is any. On the first page the key falls
		// through to the activity's normal handling.
		if ((mWebView.canGoBack()) && keyCode == KeyEvent.KEYCODE_BACK)
		{
			mWebView.goBack();
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_webview;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The order is binding views, then configuring them, then loading data.
		super.onCreate(savedInstanceState);
		initViews();
		initEvents();
		init();
		initData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	public int getMenuId()
	{
		return R.menu.menu_webview;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		// Refresh clears cached files and reloads. Every item, refresh included, is still passed
		// on to the parent.
		switch (item.getItemId())
		{
			case R.id.action_refresh:
				clearCache();
				break;
		}

		return super.onMenuItemClick(item);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Releases the WebView's resources after the parent's teardown.
		mWebView.destroy();
	}

	@Override
	protected boolean hasToolBar()
	{
		return true;
	}
}
