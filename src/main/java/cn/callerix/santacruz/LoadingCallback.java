package cn.callerix.santacruz;

import android.content.Context;

import cn.callerix.common.log.CLog;
import cn.callerix.okhttp.callback.StringCallback;
import cn.callerix.santacruz.dialog.LoadingDialog;

import okhttp3.Call;
import okhttp3.Request;

/**
 * The screens' network callbacks: a loading dialog while a request runs (subclasses override
 * onBefore/onAfter to suppress it) and errors logged.
 */
abstract class LoadingCallback extends StringCallback
{
	LoadingDialog mLoadingDialog;

	abstract Context context();

	@Override
	public void onBefore(Request request)
	{
		if (mLoadingDialog == null)
		{
			mLoadingDialog = new LoadingDialog(context(), null);
		}
		mLoadingDialog.show();
	}

	@Override
	public void onAfter()
	{
		if (mLoadingDialog != null)
		{
			mLoadingDialog.dismiss();
		}
	}

	@Override
	public void onError(Call call, Exception e)
	{
		CLog.e("NetworkCallback", e);
	}
}
