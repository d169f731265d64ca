/*
 * Feeds Customer items to a RecyclerView and chooses between two row holders for each item.
 * getItemViewType marks a row as type 1 (UnsafeCustomerHolder) or type 2 (CustomerHolder), and
 * onCreateViewHolder builds the matching holder with the current keyword.
 */
package cn.callerix.santacruz.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.callerix.santacruz.bean.Customer;
import cn.callerix.superrecyclerview.adapter.BaseViewHolder;
import cn.callerix.superrecyclerview.adapter.RecyclerAdapter;

public class CustomerAdapter extends RecyclerAdapter<Customer> {

    /**
     * Each new holder copies this as its source, so setKeyword reaches only holders created after
     * the call.
     */
    private String keyword;

    public CustomerAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        Customer customer = getItem(position);
        // Customers without a phone in state 0 use the "unsafe" layout
        if (customer != null && customer.getState() == Customer.NEW && TextUtils.isEmpty(customer.getPhone())) {
            return 1;
        }
        return 2;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new UnsafeCustomerHolder(parent, keyword);
        } else {
            return new CustomerHolder(parent, keyword);
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
