/*
 * Opens the road-show detail screen when a road-show row is tapped. It starts
 * RoadShowDetailActivity from the adapter's context and passes the road-show id as a string extra
 * under "roadshow_id".
 */
package cn.callerix.santacruz.adapter;

import android.content.Intent;
import android.view.View;

import cn.callerix.santacruz.adapter.HomeListAdapter.RoadShowViewHolder;
import cn.callerix.santacruz.bean.RoadShow;
import cn.callerix.santacruz.ui.activity.roadshow.RoadShowDetailActivity;

class RoadShowDetailClickListener implements View.OnClickListener{

    final RoadShow roadShow;
    final RoadShowViewHolder holder;

    RoadShowDetailClickListener(RoadShowViewHolder holder, RoadShow roadShow){
        this.holder = holder;
        this.roadShow = roadShow;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(holder.adapter.context, RoadShowDetailActivity.class);
        // addFlags keeps any flags already set. NEW_TASK is needed because the adapter's context
        // need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("roadshow_id", String.valueOf(roadShow.getId()));
        holder.adapter.context.startActivity(intent);
    }
}
