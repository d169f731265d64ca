/*
 * Opens a road show's live video when the row's subscribe button is tapped. It starts
 * RoadShowVideoActivity from the adapter's context with a "url" extra made of the live URL plus a
 * phone query parameter.
 */
package cn.callerix.santacruz.adapter;

import android.content.Intent;
import android.view.View;

import cn.callerix.santacruz.adapter.HomeListAdapter.RoadShowViewHolder;
import cn.callerix.santacruz.bean.RoadShow;
import cn.callerix.santacruz.ui.activity.roadshow.RoadShowVideoActivity;

class RoadShowVideoClickListener implements View.OnClickListener {

    final RoadShow roadShow;
    final RoadShowViewHolder holder;

    RoadShowVideoClickListener(RoadShowViewHolder holder, RoadShow roadShow) {
        this.holder = holder;
        this.roadShow = roadShow;
    }

    @Override
    public void onClick(View view) {
        //查看路演
        Intent intent = new Intent(holder.adapter.context, RoadShowVideoActivity.class);
        // The stored "phone" preference is appended as is. For example, live URL U and phone 123
        // give U?phone=123.
        intent.putExtra("url", roadShow.getLive_url()+"?phone="+holder.adapter.appContext.getPref("phone"));
        // NEW_TASK lets startActivity work when the adapter's context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        holder.adapter.context.startActivity(intent);
    }
}
