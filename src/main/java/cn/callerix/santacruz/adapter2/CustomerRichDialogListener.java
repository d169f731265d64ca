/*
 * Handles a tap on a customer's nickname by posting a ShowRichDialogEvent on the default EventBus.
 * The event carries the holder's source keyword and the customer, and its subscribers show the
 * dialog.
 */
package cn.callerix.santacruz.adapter2;

import android.view.View;

import cn.callerix.santacruz.bean.Customer;
import cn.callerix.santacruz.event.ShowRichDialogEvent;

import de.greenrobot.event.EventBus;

class CustomerRichDialogListener implements View.OnClickListener{
    final CustomerHolder holder;
    final Customer customer;

    CustomerRichDialogListener(CustomerHolder holder, Customer customer) {
        this.holder = holder;
        this.customer = customer;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new ShowRichDialogEvent(holder.source, customer));
    }
}
