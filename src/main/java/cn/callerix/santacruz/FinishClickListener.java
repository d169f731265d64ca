/*
 * Click listener that finishes the activity it was built with, whichever view was clicked.
 */
package cn.callerix.santacruz;

import android.view.View;

/**
 * 关闭当前Activity的标准处理类
 */
class FinishClickListener implements View.OnClickListener
{

	final BaseActivity activity;


	FinishClickListener(BaseActivity a)
	{
		activity = a;
	}


	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
