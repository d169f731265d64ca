/*
 * Lists OrderItem rows and alternates the row type by position parity. onCreateViewHolder passes
 * that type to OrderHolder, which uses it only to pick the background shade.
 */
package cn.callerix.santacruz.adapter2;

import android.content.Context;
import android.view.ViewGroup;

import cn.callerix.santacruz.bean.OrderItem;
import cn.callerix.superrecyclerview.adapter.BaseViewHolder;
import cn.callerix.superrecyclerview.adapter.RecyclerAdapter;

public class OrderAdapter extends RecyclerAdapter<OrderItem> {
    public OrderAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Even positions give 0 and odd ones 1; for example, position 3 gives 1.
        return position % 2;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderHolder(parent, viewType);
    }
}
