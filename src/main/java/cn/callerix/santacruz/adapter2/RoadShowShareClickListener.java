/*
 * Starts a WeChat share for one road show. On click it loads the show's share image through
 * Picasso into a WeChatShareTarget, which builds and posts the share message once the bitmap
 * arrives.
 */
package cn.callerix.santacruz.adapter2;

import android.view.View;

import cn.callerix.santacruz.bean.RoadShow;

import com.squareup.picasso.Picasso;

class RoadShowShareClickListener implements View.OnClickListener {

    final RoadShowViewHolder holder;
    final RoadShow show;

    RoadShowShareClickListener(RoadShowViewHolder holder, RoadShow show) {
        this.holder = holder;
        this.show = show;
    }

    @Override
    public void onClick(View view) {
        Picasso
                .with(holder.context)
                .load(show.getShare_img() + ".png")
                .tag(holder.context)
                .into(new WeChatShareTarget(this));
    }
}
