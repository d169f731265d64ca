/*
 * Handles a click on a campaign row header. It reads the row's flag in the adapter's
 * expandedStates, swaps the arrow, and shows or hides the panel. It then stores the inverted flag
 * so that a later getView restores the same state.
 */
package cn.callerix.santacruz.adapter;

import android.view.View;

import cn.callerix.santacruz.R;

class CampaignToggleListener implements View.OnClickListener {

    final CampaignListAdapter adapter;
    final int position;
    final CampaignListAdapter.CampaignViewHolder holder;

    CampaignToggleListener(CampaignListAdapter adapter, int position, CampaignListAdapter.CampaignViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        // The flag already exists, because getView fills expandedStates up to this position before
        // it creates the listener.
        if (adapter.expandedStates.get(position)) {
            holder.statusIcon.setBackgroundResource(R.mipmap.ic_arrow_up);
            holder.expandLayout.hide();
        } else {
            holder.statusIcon.setBackgroundResource(R.mipmap.ic_arrow_down);
            holder.expandLayout.show();
        }

        //记录展开/收缩的状态
        adapter.expandedStates.set(position, !adapter.expandedStates.get(position));
    }

}
