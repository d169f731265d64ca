/*
 * Binds one OrderItem to an order row: customer name, product name, deal amount, whether the
 * commission was taken, and a new-item badge. The constructor finds the views and fixes the row
 * background from the view type that OrderAdapter derives from position parity. bind fills the
 * texts and sets an OrderCampaignListener that opens the campaign screen for the order's rc_id.
 */
package cn.callerix.santacruz.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.callerix.santacruz.R;
import cn.callerix.santacruz.bean.OrderItem;
import cn.callerix.superrecyclerview.adapter.BaseViewHolder;

public class OrderHolder extends BaseViewHolder<OrderItem> {

    RelativeLayout holderLayout;
    TextView nameView;
    TextView productionView;
    TextView amountView;
    TextView commissionView;
    ImageView levelView;

    public OrderHolder(ViewGroup parent, int viewType) {
        super(parent, R.layout.list_cell_order);

        holderLayout = (RelativeLayout) findView(R.id.id_rl_order_holder);
        nameView = (TextView) findView(R.id.id_tv_order_name);
        productionView = (TextView) findView(R.id.id_tv_order_production_name);
        amountView = (TextView) findView(R.id.id_tv_order_amount);
        commissionView = (TextView) findView(R.id.id_tv_order_commission);
        levelView = (ImageView) findView(R.id.id_iv_order_level);

        // The shade is set once per holder. This holds because the adapter gives even and odd rows
        // different view types, so a holder is only reused for rows of the same parity: type 0
        // gets rgb 250, type 1 gets rgb 252.
        if (viewType == 0) {
            holderLayout.setBackgroundColor(Color.rgb(250, 250, 250));
        } else {
            holderLayout.setBackgroundColor(Color.rgb(252, 252, 252));
        }
    }

    @Override
    public void bind(OrderItem item) {
        if (item != null) {

            Context context = getContext();

            nameView.setText(item.getRc_name());
            productionView.setText(item.getPrdc_name());
            amountView.setText(item.getDeal_amount());
            // State is compared as text, so only "1" counts as taken. A null or any other value
            // shows the not-taken string.
            if("1".equals(item.getState())){
                commissionView.setText(R.string.is_already_take);
            }else{
                commissionView.setText(R.string.is_not_take);
            }

            if (item.getIs_new()) {
                levelView.setImageResource(R.mipmap.ic_custom_list_item_new);
                levelView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the badge's space in the layout.
                levelView.setVisibility(View.INVISIBLE);
            }

            // A fresh listener on each bind ties the row tap to the order now shown.
            OrderCampaignListener campaignListener = new OrderCampaignListener(this, context, item);

            holderLayout.setOnClickListener(campaignListener);

        }
    }
}
