/*
 * Base screen set up in onCreate. It sets the layout when getLayoutId is non-zero, finds
 * R.id.toolbar, and when hasToolBar is true applies the title and menu, routing menu clicks to
 * onMenuItemClick and navigation clicks to FinishClickListener. It then registers with EventBus.
 * initViews and initEvents are not called here, so subclasses call them after super.onCreate.
 * onDestroy undoes the registration and cancels OkHttp requests tagged with this activity.
 */
package cn.callerix.santacruz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.widget.Toolbar;

import cn.callerix.okhttp.OkHttpUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * Base screen: layout, toolbar (title, menu, back), EventBus registration and request cancelling.
 */
public abstract class BaseActivity extends FragmentActivity implements Toolbar.OnMenuItemClickListener
{
	protected AppContext mApplication;
	protected Context mContext;
	protected Toolbar mToolbar;

	/**
	 * Inner class, so each callback gets its enclosing activity as the context for its loading
	 * dialog.
	 */
	public class ActivityNetworkCallback extends LoadingCallback
	{
		@Override
		Context context()
		{
			return mContext;
		}
	}

	/**
	 * 0 means no layout is set here.
	 */
	protected int getLayoutId()
	{
		return 0;
	}

	public int getMenuId()
	{
		return 0;
	}

	protected int getToolBarTitle()
	{
		return 0;
	}

	protected boolean hasToolBar()
	{
		return false;
	}

	protected abstract void initViews();

	protected abstract void initEvents();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mApplication = (AppContext) getApplication();
		mContext = this;
		if (getLayoutId() != 0)
		{
			setContentView(getLayoutId());
		}
		// Looked up even without a toolbar; it is null when the layout lacks R.id.toolbar, which
		// hasToolBar true cannot tolerate.
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		if (hasToolBar())
		{
			if (getToolBarTitle() != 0)
			{
				mToolbar.setTitle(getToolBarTitle());
			}
			if (getMenuId() != 0)
			{
				mToolbar.inflateMenu(getMenuId());
			}
			mToolbar.setOnMenuItemClickListener(this);
			mToolbar.setNavigationOnClickListener(new FinishClickListener(this));
		}
		try
		{
			EventBus.getDefault().register(this);
		}
		catch (EventBusException e)
		{
			// no onEvent* handlers
		}
	}

	@Override
	protected void onDestroy()
	{
		// Checked because registration in onCreate may have failed and been swallowed.
		if (EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().unregister(this);
		}
		// Only requests tagged with this activity are cancelled.
		OkHttpUtils.getInstance().cancelTag(mContext);
		super.onDestroy();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		// false reports the item as not handled.
		return false;
	}

	public void setToolbarTitleString(String title)
	{
		// Needs mToolbar, so only for screens whose layout has the toolbar.
		mToolbar.setTitle(title);
	}

	public void startActivity(Class<?> cls)
	{
		startActivity(new Intent(this, cls));
	}
}
