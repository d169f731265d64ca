/*
 * ListView that wraps a StickyListHeadersAdapter in HeaderAdapter, which puts a header above each
 * row that starts a section. When stickiness is on, dispatchDraw also draws the first visible
 * row's header over the top of the list after the children. It shifts that header up when the next
 * row starts a section. Both paths read the wrapped adapter from mAdapter and use startsSection to
 * find boundaries.
 */
package cn.callerix.common.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 分组列表：头部id变化处的行上方插入头部，可选把首个可见行的头部固定在顶部
 */
public class StickyListHeadersListView extends ListView {

	private StickyListHeadersAdapter mAdapter;
	/**
	 * Off by default, so only the inline headers show until setAreHeadersSticky(true).
	 */
	private boolean mAreHeadersSticky;
	/**
	 * Pinned header view, passed back as convertView on each draw; cleared on adapter change so an
	 * old adapter's view is not reused.
	 */
	private View mStickyHeader;

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAreHeadersSticky(boolean areHeadersSticky) {
		mAreHeadersSticky = areHeadersSticky;
		// Redraws so the pinned header appears or disappears without waiting for a scroll.
		invalidate();
	}

	public void setAdapter(StickyListHeadersAdapter adapter) {
		mAdapter = adapter;
		mStickyHeader = null;
		super.setAdapter(adapter == null ? null : new HeaderAdapter());
	}

	private boolean startsSection(int position) {
		// With ids 5, 5, 7, positions 0 and 2 start sections and position 1 does not.
		return position == 0 || mAdapter.getHeaderId(position) != mAdapter.getHeaderId(position - 1);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int position = getFirstVisiblePosition();
		// Nothing is pinned when there are no children or the first visible position is outside
		// the adapter's range.
		if (!mAreHeadersSticky || mAdapter == null || getChildCount() == 0 || position >= mAdapter.getCount()) {
			return;
		}
		// The view is not attached to the list, so it is measured, laid out and drawn by hand
		// below.
		mStickyHeader = mAdapter.getHeaderView(position, mStickyHeader, this);
		mStickyHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mStickyHeader.layout(0, 0, getWidth(), mStickyHeader.getMeasuredHeight());
		// 下一组的头部把固定头部向上推
		int top = 0;
		if (getChildCount() > 1 && position + 1 < mAdapter.getCount() && startsSection(position + 1)) {
			// With a 40 px header and child 1 at top 25, top is -15, so the header is drawn 15 px
			// higher; never positive.
			top = Math.min(0, getChildAt(1).getTop() - mStickyHeader.getMeasuredHeight());
		}
		// Save and restore keep the translation from reaching later drawing.
		canvas.save();
		canvas.translate(0, top);
		mStickyHeader.draw(canvas);
		canvas.restore();
	}

	/**
	 * 每行为竖直LinearLayout：分组首行含头部，再加原适配器的行
	 */
	private class HeaderAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		/**
		 * Observers go straight to the wrapped adapter, so its notifyDataSetChanged reaches the
		 * ListView.
		 */
		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled convertView is always a row built below, since this adapter returns
			// nothing else.
			LinearLayout row = (LinearLayout) convertView;
			View item = null;
			if (row == null) {
				row = new LinearLayout(getContext());
				row.setOrientation(LinearLayout.VERTICAL);
			} else {
				// The item is always the last child, whether or not a header precedes it, so it is
				// reused as the wrapped adapter's convertView.
				item = row.getChildAt(row.getChildCount() - 1);
				// Cleared because the recycled row may differ from this position in having a
				// header.
				row.removeAllViews();
			}
			if (startsSection(position)) {
				// The row's header is kept in its tag across recycles, even while unused, so each
				// row creates at most one header view.
				View header = mAdapter.getHeaderView(position, (View) row.getTag(), row);
				row.setTag(header);
				row.addView(header);
			}
			row.addView(mAdapter.getView(position, item, row));
			return row;
		}
	}

}
