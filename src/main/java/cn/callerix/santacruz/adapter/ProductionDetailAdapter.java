/*
 * Builds striped rows from production_detail_list_item, alternating two near-white backgrounds by
 * position, and caches four text views in a holder kept in the row's tag. Its only constructor is
 * protected and passes null app context, context and list to the base class, so only this package
 * or a subclass can create it.
 */
package cn.callerix.santacruz.adapter;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.callerix.santacruz.BaseListAdapter;
import cn.callerix.santacruz.R;

public class ProductionDetailAdapter extends BaseListAdapter {


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.d("ProductionAdapter", "---ddd------position---->" + position);
        ProductionDetailViewHolder viewHolder;
        // A recycled view is reused only when it carries a holder; otherwise a new row is inflated
        // and tagged.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ProductionDetailViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.production_detail_list_item, null);
            viewHolder = new ProductionDetailViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        // Even positions get rgb 250 and odd positions rgb 252; the colour is set on every call so
        // a recycled row takes the shade of its new position.
        if (position % 2 == 0) {
            viewHolder.root.setBackgroundColor(Color.rgb(250, 250, 250));
        } else {
            viewHolder.root.setBackgroundColor(Color.rgb(252, 252, 252));
        }
        return convertView;
    }

    class ProductionDetailViewHolder {
        RelativeLayout root;
        TextView closureTime;
        TextView closureRepay;
        TextView netWorth;
        TextView allNetWorth;

        public ProductionDetailViewHolder(View root) {
            // The cast requires the layout's root to be a RelativeLayout.
            this.root = (RelativeLayout) root;
            closureTime = (TextView) root.findViewById(R.id.id_tv_production_detail_closure_time);
            closureRepay = (TextView) root.findViewById(R.id.id_tv_production_detail_closure_repay);
            netWorth = (TextView) root.findViewById(R.id.id_tv_production_detail_net_worth);
            allNetWorth = (TextView) root.findViewById(R.id.id_tv_production_detail_all_net_worth);
        }
    }


    protected ProductionDetailAdapter() {
        super(null, null, null);
    }
}
