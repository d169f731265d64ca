/*
 * Produces rows for a growth value list from list_cell_growth_value. A row is inflated only when
 * the recycled view is missing or has no holder tag. The row's three text views are cached in a
 * holder stored in that tag.
 */
package cn.callerix.santacruz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.BaseListAdapter;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.bean.BaseBean;

import java.util.List;

public class GrowthValueAdapter extends BaseListAdapter {
    /**
     * Holds the same context that is passed to the base class.
     */
    private Context context = null;

    public GrowthValueAdapter(AppContext appContext, Context context, List<BaseBean> list) {
        super(appContext, context, list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GrowthValueViewHolder viewHolder;
        // A view without a tag is treated as new, so every row handed back carries a
        // GrowthValueViewHolder.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (GrowthValueViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.list_cell_growth_value, null);
            viewHolder = new GrowthValueViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        return convertView;

    }

    class GrowthValueViewHolder {
        RelativeLayout root;
        TextView title;
        TextView time;
        TextView growth;

        public GrowthValueViewHolder(View root) {
            // The cast requires the layout's root to be a RelativeLayout; any other root type
            // throws ClassCastException when a row is first created.
            this.root = (RelativeLayout) root;
            title = (TextView) root.findViewById(R.id.id_tv_customer_bill_name);
            time = (TextView) root.findViewById(R.id.id_tv_customer_bill_time);
            growth = (TextView) root.findViewById(R.id.id_tv_customer_bill_growth);
        }
    }
}
