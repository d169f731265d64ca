package cn.callerix.santacruz.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.callerix.santacruz.R;

/**
 * The empty state of the search results; its click listener goes to the inner
 * R.id.id_page_error_layout.
 */
public class SearchResultLayout extends EmptyLayout {

    public SearchResultLayout(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.view_search_result_layout);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        setOnLayoutClickListener(listener);
    }
}
