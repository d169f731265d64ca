/*
 * Opens RoadShowDetailActivity when a roadshow is tapped, passing its id as the string extra
 * roadshow_id and taking the context from the RoadShowViewHolder.
 */
package cn.callerix.santacruz.adapter2;

import android.content.Intent;
import android.view.View;

import cn.callerix.santacruz.bean.RoadShow;
import cn.callerix.santacruz.ui.activity.roadshow.RoadShowDetailActivity;

class RoadShowDetailClickListener implements View.OnClickListener {
    final RoadShowViewHolder holder;
    final RoadShow roadShow;

    RoadShowDetailClickListener(RoadShowViewHolder holder, RoadShow roadShow) {
        this.holder = holder;
        this.roadShow = roadShow;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(holder.context, RoadShowDetailActivity.class);
        // Needed when the holder's context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("roadshow_id", String.valueOf(roadShow.getId()));
        holder.context.startActivity(intent);
    }
}
