/*
 * Recycler adapter for road-show customers that gives even and odd positions different view types,
 * so the holder can paint alternating background shades.
 */
package cn.callerix.santacruz.adapter2;

import android.content.Context;
import android.view.ViewGroup;

import cn.callerix.santacruz.bean.RoadShowCustomer;
import cn.callerix.superrecyclerview.adapter.BaseViewHolder;
import cn.callerix.superrecyclerview.adapter.RecyclerAdapter;

/**
 * 客户列表, 奇偶行使用两种type交替显示背景
 */
public class RoadShowCustomerAdapter extends RecyclerAdapter<RoadShowCustomer> {

    public RoadShowCustomerAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(int position) {
        // Position 0 gives type 0, position 1 gives type 1 and position 2 gives type 0 again.
        // Separate types keep a recycled holder from carrying the wrong shade.
        return (position % 2);
    }

    @Override
    public BaseViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new RoadShowCustomerViewHolder(parent, viewType);
    }
}
