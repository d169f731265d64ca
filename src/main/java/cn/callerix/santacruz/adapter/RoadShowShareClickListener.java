/*
 * Starts a WeChat share of a road show when its share button is tapped. It loads the road show's
 * share image as a thumbnail and hands the bitmap to RoadShowShareTarget, which builds and posts
 * the share.
 */
package cn.callerix.santacruz.adapter;

import android.view.View;

import cn.callerix.santacruz.adapter.HomeListAdapter.RoadShowViewHolder;
import cn.callerix.santacruz.bean.RoadShow;

import com.squareup.picasso.Picasso;

class RoadShowShareClickListener implements View.OnClickListener{

    final RoadShow roadShow;
    final RoadShowViewHolder holder;

    RoadShowShareClickListener(RoadShowViewHolder holder, RoadShow roadShow){
        this.holder = holder;
        this.roadShow = roadShow;
    }

    @Override
    public void onClick(View view) {
        // The row avatar loads the share image URL unchanged, but here ".png" is appended first.
        // The thumbnail is therefore a different request from the avatar.
        Picasso.with(holder.adapter.context)
                .load(roadShow.getShare_img() + ".png")
                .tag(holder.adapter.context)
                .into(new RoadShowShareTarget(this));
    }
}
