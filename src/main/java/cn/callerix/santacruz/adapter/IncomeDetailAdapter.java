/*
 * Shows income records (BillItem) as rows with user, product, amount and commission, alternating
 * two near-white backgrounds by position. getView reuses or inflates a row, binds the item at that
 * position through the holder, and then sets the background. The stripe therefore follows the
 * position, not the recycled view.
 */
package cn.callerix.santacruz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.BaseListAdapter;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.bean.BaseBean;
import cn.callerix.santacruz.bean.BillItem;

import java.util.List;

public class IncomeDetailAdapter extends BaseListAdapter {
    private Context context = null;

    public IncomeDetailAdapter(AppContext appContext, Context context, List<BaseBean> list) {
        super(appContext, context, list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IncomeDetailViewHolder viewHolder;
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (IncomeDetailViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.list_cell_my_income_detail, null);
            viewHolder = new IncomeDetailViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        // Every list entry must be a BillItem, or the cast throws ClassCastException.
        BillItem bill = (BillItem) list.get(position);
        viewHolder.bind(bill);
        // Even positions get rgb 250 and odd positions rgb 252: position 0 is the slightly darker
        // shade and position 1 the lighter. The colour is set on every call because a recycled
        // view may come from a row of the other parity.
        if (position % 2 == 0) {
            viewHolder.root.setBackgroundColor(Color.rgb(250, 250, 250));
        } else {
            viewHolder.root.setBackgroundColor(Color.rgb(252, 252, 252));
        }
        return convertView;
    }

    class IncomeDetailViewHolder {
        RelativeLayout root;
        TextView name;
        TextView productName;
        TextView amount;
        TextView commission;
        ImageView levelIcon;

        public IncomeDetailViewHolder(View root) {
            // The cast requires the inflated layout's root to be a RelativeLayout.
            this.root = (RelativeLayout) root;
            name = (TextView) root.findViewById(R.id.id_tv_income_detail_name);
            productName = (TextView) root.findViewById(R.id.id_tv_income_detail_production_name);
            amount = (TextView) root.findViewById(R.id.id_tv_income_detail_amount);
            commission = (TextView) root.findViewById(R.id.id_tv_income_detail_commission);
            levelIcon = (ImageView) root.findViewById(R.id.id_iv_income_level);
        }

        public void bind(BillItem bill) {
            // A null item leaves the reused row's earlier text in place.
            if (bill != null) {
                name.setText(bill.getUsername());
                productName.setText(bill.getProduct_name());
                // Amount and commission are shown as the String.valueOf text of price and reward
                // followed by "w".
                amount.setText(String.valueOf(bill.getPrice()) + "w");
                commission.setText(String.valueOf(bill.getReward()) + "w");
            }
        }
    }
}
