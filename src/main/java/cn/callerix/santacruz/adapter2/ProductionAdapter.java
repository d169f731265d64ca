/*
 * Lists ProductionList items with a single view type. Each row is a ProductionHolder, which binds
 * the product and wires its share, subscribe and detail taps.
 */
package cn.callerix.santacruz.adapter2;

import android.content.Context;
import android.view.ViewGroup;

import cn.callerix.santacruz.bean.ProductionList;
import cn.callerix.superrecyclerview.adapter.BaseViewHolder;
import cn.callerix.superrecyclerview.adapter.RecyclerAdapter;

public class ProductionAdapter extends RecyclerAdapter<ProductionList> {
    public ProductionAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductionHolder(parent);
    }
}
