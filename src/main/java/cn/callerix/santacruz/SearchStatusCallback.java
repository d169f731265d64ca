/*
 * Loading network callback whose enclosing activity is the given search activity.
 */
package cn.callerix.santacruz;

class SearchStatusCallback extends BaseActivity.ActivityNetworkCallback
{
	SearchStatusCallback(BaseSearchActivity a)
	{
		a.super();
	}
}
