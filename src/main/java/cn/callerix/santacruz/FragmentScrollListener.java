/*
 * Pauses Picasso requests tagged with the fragment's context while its list is dragged or
 * settling, and resumes them when scrolling stops.
 */
package cn.callerix.santacruz;

import android.support.v7.widget.RecyclerView;

import com.squareup.picasso.Picasso;

class FragmentScrollListener extends RecyclerView.OnScrollListener {
    final BaseRefreshRecyclerFragment fragment;

    FragmentScrollListener(BaseRefreshRecyclerFragment at) {
        fragment = at;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // The tag must be the same context object used for pausing below, or the paused
                // requests would stay paused.
                Picasso.with(fragment.mContext).resumeTag(fragment.mContext);
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                Picasso.with(fragment.mContext).pauseTag(fragment.mContext);
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                Picasso.with(fragment.mContext).pauseTag(fragment.mContext);
                break;
            default:
                break;
        }
    }
}
