/*
 * Opens CustomerCampaignActivity for an order's rc_id when its row is tapped, using the context
 * that OrderHolder passed in at bind time.
 */
package cn.callerix.santacruz.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.callerix.santacruz.bean.OrderItem;
import cn.callerix.santacruz.ui.activity.customer.CustomerCampaignActivity;

class OrderCampaignListener implements View.OnClickListener{
    final OrderHolder holder;
    final Context context;
    final OrderItem item;

    OrderCampaignListener(OrderHolder holder, Context context, OrderItem item) {
        this.holder = holder;
        this.context = context;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.context, CustomerCampaignActivity.class);
        // Uses the same rc_id extra key as the customer listeners use for this activity.
        intent.putExtra("rc_id", item.getRc_id());
        this.context.startActivity(intent);
    }
}
