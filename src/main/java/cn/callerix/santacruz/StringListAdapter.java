/*
 * Adapter base that holds a list of strings, keeping the context and an inflater for building
 * rows.
 */
package cn.callerix.santacruz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class StringListAdapter extends BaseAdapter
{
	protected Context context;
	protected LayoutInflater inflater;
	/**
	 * Starts as an empty list, so getCount returns 0 when no items are given.
	 */
	protected List<String> items = new ArrayList<String>();

	public StringListAdapter(Context context, List<String> items)
	{
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// A null or empty argument keeps the internal empty list. A non-empty list is kept by
		// reference, so changes made to it outside show in the adapter.
		if (items != null && items.size() > 0)
		{
			this.items = items;
		}
	}

	@Override
	public int getCount()
	{
		return this.items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is the position itself, so an item's id changes when it moves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return null;
	}
}
