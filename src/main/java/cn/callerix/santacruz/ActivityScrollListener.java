/*
 * Pauses Picasso image requests tagged with the activity's context while its list is dragged or
 * settling, and resumes them once scrolling goes idle.
 */
package cn.callerix.santacruz;

import android.support.v7.widget.RecyclerView;

import com.squareup.picasso.Picasso;

class ActivityScrollListener extends RecyclerView.OnScrollListener {
    final BaseRefreshRecyclerActivity activity;

    ActivityScrollListener(BaseRefreshRecyclerActivity at) {
        activity = at;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // Resuming uses the same context object as the pause calls below. Only requests
                // tagged with that exact object are affected.
                Picasso.with(activity.mContext).resumeTag(activity.mContext);
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                Picasso.with(activity.mContext).pauseTag(activity.mContext);
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                Picasso.with(activity.mContext).pauseTag(activity.mContext);
                break;
            default:
                break;
        }
    }
}
