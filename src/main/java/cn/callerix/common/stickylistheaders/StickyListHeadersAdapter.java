/*
 * ListAdapter plus a header id and header view per position; StickyListHeadersListView compares
 * neighbouring ids to place headers.
 */
package cn.callerix.common.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 带分组头的列表适配器，相邻且头部id相同的行共用一个头部
 */
public interface StickyListHeadersAdapter extends ListAdapter {

	long getHeaderId(int position);

	View getHeaderView(int position, View convertView, ViewGroup parent);

}
