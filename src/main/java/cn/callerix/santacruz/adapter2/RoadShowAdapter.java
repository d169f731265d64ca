/*
 * Recycler adapter for RoadShow items that builds every cell as a RoadShowViewHolder.
 */
package cn.callerix.santacruz.adapter2;

import android.content.Context;
import android.view.ViewGroup;

import cn.callerix.santacruz.bean.RoadShow;
import cn.callerix.superrecyclerview.adapter.BaseViewHolder;
import cn.callerix.superrecyclerview.adapter.RecyclerAdapter;

public class RoadShowAdapter extends RecyclerAdapter<RoadShow> {

    public RoadShowAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder newViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so all rows share one layout.
        return new RoadShowViewHolder(parent);
    }
}
