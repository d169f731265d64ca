/*
 * Shows search-history strings in a list, built on StringListAdapter, which supplies items and
 * inflater. getHistory and setHistory expose the backing list, and setHistory ends with
 * notifyDataSetChanged so the list redraws. Each row reuses the view it is given, if any, and
 * writes the entry into one TextView.
 */
package cn.callerix.santacruz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.callerix.santacruz.R;
import cn.callerix.santacruz.StringListAdapter;

import java.util.List;

public class SearchHistoryAdapter extends StringListAdapter {

    public SearchHistoryAdapter(Context context, List<String> datas) {
        super(context, datas);
    }

    /**
     * Returns the backing list itself, not a copy. Edits made through it change what the adapter
     * shows after the next notifyDataSetChanged.
     */
    public List<String> getHistory(){
        return items;
    }

    public void setHistory(List<String> historys) {
        // A null argument empties the current list in place rather than replacing it. A caller
        // still holding that list from getHistory sees it cleared too. A non-null list is adopted
        // directly.
        if (historys == null) {
            items.clear();
        } else {
            items = historys;
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.list_cell_search_history, null);
        }
        // There is no holder, so findViewById runs on every call. The text is always overwritten,
        // so a recycled view shows only the current entry.
        TextView historyTextView = (TextView) view.findViewById(R.id.id_tv_history);
        CharSequence history = (CharSequence) getItem(i);
        historyTextView.setText(history);
        return view;
    }
}
