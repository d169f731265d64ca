/*
 * Handles a tap on an unsafe customer's nickname by posting a ShowRichDialogEvent on the default
 * EventBus. The event carries the holder's source keyword and the customer, and a subscriber shows
 * the dialog.
 */
package cn.callerix.santacruz.adapter2;

import android.view.View;

import cn.callerix.santacruz.bean.Customer;
import cn.callerix.santacruz.event.ShowRichDialogEvent;

import de.greenrobot.event.EventBus;

class UnsafeCustomerRichDialogListener implements View.OnClickListener{
    final UnsafeCustomerHolder holder;
    final Customer customer;

    UnsafeCustomerRichDialogListener(UnsafeCustomerHolder holder, Customer customer) {
        this.holder = holder;
        this.customer = customer;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new ShowRichDialogEvent(holder.source, customer));
    }
}
