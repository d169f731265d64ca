/*
 * Lists Proxy items and builds every row as a ProxyViewHolder.
 */
package cn.callerix.santacruz.adapter2;

import android.content.Context;
import android.view.ViewGroup;

import cn.callerix.santacruz.bean.Proxy;
import cn.callerix.superrecyclerview.adapter.BaseViewHolder;
import cn.callerix.superrecyclerview.adapter.RecyclerAdapter;

public class ProxyAdapter extends RecyclerAdapter<Proxy> {

    public ProxyAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView never reuses a holder from one
        // position for another; rows 0 and 5, for example, each need their own holder.
        return position;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProxyViewHolder(parent);
    }
}
