/*
 * Handles a tap on a customer row by opening CustomerCampaignActivity for the customer's rc_id,
 * using the context of the holder that created it.
 */
package cn.callerix.santacruz.adapter2;

import android.content.Intent;
import android.view.View;

import cn.callerix.santacruz.bean.Customer;
import cn.callerix.santacruz.ui.activity.customer.CustomerCampaignActivity;

class CustomerCampaignListener implements View.OnClickListener{
    final CustomerHolder holder;
    final Customer customer;

    CustomerCampaignListener(CustomerHolder holder, Customer customer) {
        this.holder = holder;
        this.customer = customer;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(holder.context, CustomerCampaignActivity.class);
        // Lets startActivity work even when the holder's context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("rc_id", customer.getRc_id());
        holder.context.startActivity(intent);
    }
}
