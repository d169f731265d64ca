/*
 * Base fragment that caches the activity, context and AppContext in onAttach, then in onCreateView
 * runs initViews and initEvents and returns mView as the fragment's view. findViewById and
 * startActivity rely on these cached fields, so they work only after attach and after mView is
 * set.
 */
package cn.callerix.santacruz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base tab/page. Subclasses inflate mView before calling onCreateView, which then runs
 * initViews and initEvents. Subclasses register on EventBus themselves.
 */
public abstract class BaseFragment extends Fragment
{
	protected AppContext mApplication;
	protected Context mContext;
	protected Activity mActivity;
	protected View mView;

	public class FragmentNetworkCallback extends LoadingCallback
	{
		@Override
		Context context()
		{
			return mContext;
		}
	}

	protected abstract int getLayoutId();

	protected abstract void init();

	protected abstract void initViews();

	protected abstract void initEvents();

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		// Takes the activity from getActivity rather than the context argument.
		mActivity = getActivity();
		mContext = mActivity;
		mApplication = (AppContext) mActivity.getApplication();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		initViews();
		initEvents();
		// Returned as is; if the subclass set no mView, the fragment has no view.
		return mView;
	}

	public View findViewById(int id)
	{
		// Searches mView, so it is usable only once mView is set.
		return mView.findViewById(id);
	}

	public void startActivity(Class<?> cls)
	{
		startActivity(new Intent(mContext, cls));
	}
}
