/*
 * Turns each ProductionList in the list into a product card showing name, minimum investment,
 * closure period, commission, initial scale and current net worth. getView logs the position,
 * reuses a tagged row or inflates a new one, and passes the item to the holder's bind. The holder
 * has a private constructor and a private bind; the adapter can still call them because an outer
 * class may reach its nested class's private members.
 */
package cn.callerix.santacruz.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.BaseListAdapter;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.bean.BaseBean;
import cn.callerix.santacruz.bean.ProductionList;

import java.util.List;

/**
 * Road show production rows (ProductionList) inflated from list_cell_road_show_production.
 */
public class RoadShowProductionAdapter extends BaseListAdapter {

    /**
     * Holds the same context that is passed to the base class.
     */
    private Context context = null;

    public RoadShowProductionAdapter(AppContext appContext, Context context, List<BaseBean> list) {
        super(appContext, context, list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.d("ProductionAdapter", "---ddd------position---->" + position);
        RoadShowProductionViewHolder viewHolder;
        // A recycled view is reused only when it carries a holder; otherwise a new row is inflated
        // and tagged.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (RoadShowProductionViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.list_cell_road_show_production, null);
            viewHolder = new RoadShowProductionViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        // Every list entry must be a ProductionList, or the cast throws ClassCastException.
        viewHolder.bind((ProductionList) list.get(position));
        return convertView;
    }

    protected class RoadShowProductionViewHolder {

        /**
         * Found by id inside the row, so this is an inner layout rather than necessarily the row's
         * root.
         */
        private LinearLayout holder;
        private TextView name;
        private TextView startMoney;
        private TextView closurePeriod;
        private TextView rewardLabel;
        private TextView rewardValue;
        private TextView moneyLabel;
        private TextView moneyValue;
        private TextView growthLabel;
        private TextView growthValue;

        /**
         * The label views are looked up here, but bind fills only the value views, so labels keep
         * the text from the layout.
         */
        private RoadShowProductionViewHolder(View root) {
            holder = (LinearLayout) root.findViewById(R.id.id_production_list_item_holder);
            name = (TextView) root.findViewById(R.id.id_tv_production_name);
            startMoney = (TextView) root.findViewById(R.id.id_tv_start_money);
            closurePeriod = (TextView) root.findViewById(R.id.id_tv_closure_period);
            rewardLabel = (TextView) root.findViewById(R.id.id_tv_reward_label);
            rewardValue = (TextView) root.findViewById(R.id.id_tv_reward_value);
            moneyLabel = (TextView) root.findViewById(R.id.id_tv_production_money_label);
            moneyValue = (TextView) root.findViewById(R.id.id_tv_production_money_value);
            growthLabel = (TextView) root.findViewById(R.id.id_tv_growth_label);
            growthValue = (TextView) root.findViewById(R.id.id_tv_growth_value);
        }

        private void bind(ProductionList production) {
            name.setText(production.getName());
            // String concatenation appends 起投 to the lower limit, so a limit of 100 shows as
            // "100起投"; a null value would show as "null起投".
            startMoney.setText(production.getBuy_lower_limit() + "起投");
            // The closure period gets 封闭期 appended the same way, so a period of 12 shows as
            // "12封闭期".
            closurePeriod.setText(production.getClosure_period() + "封闭期");
            // Commission, initial scale and net worth are passed straight to setText, with no
            // suffix added.
            rewardValue.setText(production.getCommission());
            moneyValue.setText(production.getInitial_scale());
            growthValue.setText(production.getCurrent_net_worth());
        }
    }
}
