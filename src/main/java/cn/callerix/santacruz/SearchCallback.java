/*
 * ActivityNetworkCallback bound to the given search activity through a qualified super call.
 */
package cn.callerix.santacruz;

class SearchCallback extends BaseActivity.ActivityNetworkCallback
{
	SearchCallback(BaseSearchActivity a)
	{
		a.super();
	}
}
