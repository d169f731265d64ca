/*
 * Handles the roadshow video button by checking first for a saved phone number. If there is one,
 * it opens RoadShowVideoActivity on the live URL with the phone added as a query parameter. If
 * there is none, it posts a ShowPopupEvent so that a subscriber can show a popup instead.
 */
package cn.callerix.santacruz.adapter2;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.bean.RoadShow;
import cn.callerix.santacruz.event.ShowPopupEvent;
import cn.callerix.santacruz.ui.activity.roadshow.RoadShowVideoActivity;

import de.greenrobot.event.EventBus;

class RoadShowVideoClickListener implements View.OnClickListener {
    final RoadShowViewHolder holder;
    final RoadShow roadShow;

    RoadShowVideoClickListener(RoadShowViewHolder holder, RoadShow roadShow) {
        this.holder = holder;
        this.roadShow = roadShow;
    }

    @Override
    public void onClick(View v) {
        String pref_phone = AppContext.getAppContext().getPref("phone");
        // A stored phone that is empty or missing counts as no phone.
        boolean hasPhone = !TextUtils.isEmpty(pref_phone);
        if (hasPhone) {
            Intent intent = new Intent(holder.context, RoadShowVideoActivity.class);
            // The phone preference is read a second time here, and its value is placed after
            // "?phone=" on the live URL.
            intent.putExtra("url", roadShow.getLive_url() + "?phone=" + AppContext.getAppContext().getPref("phone"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            holder.context.startActivity(intent);
        } else {
            EventBus.getDefault().post(new ShowPopupEvent());
        }
    }
}
