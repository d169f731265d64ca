package cn.callerix.santacruz.event;

import cn.callerix.santacruz.bean.Customer;

/**
 * Asks the customer tab whose title matches to open the remark dialog for the customer.
 */
public class ShowRichDialogEvent {

    private String title;
    private Customer customer;

    public ShowRichDialogEvent(String title, Customer customer) {
        this.title = title;
        this.customer = customer;
    }

    public String getTitle() {
        return title;
    }

    public Customer getCustomer() {
        return customer;
    }
}
