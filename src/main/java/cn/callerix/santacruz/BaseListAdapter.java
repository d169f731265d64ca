/*
 * Adapter base over a List<BaseBean>: a null list counts as empty, items come straight from the
 * list, and the item id is the position.
 */
package cn.callerix.santacruz;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import cn.callerix.santacruz.bean.BaseBean;

import java.util.List;

/**
 * List adapter over the caller's own list (kept by reference); subclasses write getView.
 */
public abstract class BaseListAdapter extends BaseAdapter
{
	protected LayoutInflater inflater;
	protected List<BaseBean> list;

	public BaseListAdapter(AppContext appContext, Context context, List<BaseBean> list)
	{
		this.list = list;
		// A null context leaves inflater null, so subclasses that inflate rows need a context.
		if (context != null)
		{
			inflater = LayoutInflater.from(context);
		}
	}

	@Override
	public int getCount()
	{
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Not range-checked: an index out of range or a null list throws.
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are positions, so they change whenever rows are inserted or removed.
		return position;
	}
}
