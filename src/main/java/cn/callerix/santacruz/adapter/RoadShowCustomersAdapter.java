/*
 * Shows a road show's customers (RoadShowCustomer) with name, phone, nickname and join time,
 * striped by position. getView reuses or inflates a row, binds the customer at that position, then
 * sets the background. The shade therefore matches the position, whatever row the view was
 * recycled from.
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
import cn.callerix.santacruz.bean.RoadShowCustomer;

import java.util.List;

public class RoadShowCustomersAdapter extends BaseListAdapter {
    private final String logTag = RoadShowCustomersAdapter.class.getSimpleName();

    public RoadShowCustomersAdapter(AppContext appContext, Context context, List<BaseBean> list) {
        super(appContext, context, list);
        // Field initializers run right after super returns and before this line, so context keeps
        // the argument even though its declaration with = null comes after the constructor.
        this.context = context;
    }

    private Context context = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RoadShowCustomerViewHolder viewHolder;
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (RoadShowCustomerViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.list_cell_road_show_customers, null);
            viewHolder = new RoadShowCustomerViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        // Every list entry must be a RoadShowCustomer, or the cast throws ClassCastException.
        RoadShowCustomer customer = (RoadShowCustomer) list.get(position);
        viewHolder.bind(customer);
        // Even positions get rgb 250 and odd positions rgb 252; for example, position 3 gets the
        // lighter 252 shade.
        if (position % 2 == 0) {
            viewHolder.root.setBackgroundColor(Color.rgb(250, 250, 250));
        } else {
            viewHolder.root.setBackgroundColor(Color.rgb(252, 252, 252));
        }
        return convertView;
    }

    class RoadShowCustomerViewHolder {
        RelativeLayout root;
        TextView name;
        TextView phone;
        TextView nickname;
        TextView joinTime;
        ImageView tagIcon;

        public RoadShowCustomerViewHolder(View root) {
            // The cast requires list_cell_road_show_customers' root to be a RelativeLayout.
            this.root = (RelativeLayout) root;
            name = (TextView) root.findViewById(R.id.id_tv_customer_name);
            phone = (TextView) root.findViewById(R.id.id_tv_customer_phone);
            nickname = (TextView) root.findViewById(R.id.id_tv_customer_wechat_nickname);
            joinTime = (TextView) root.findViewById(R.id.id_tv_customer_join_time);
            tagIcon = (ImageView) root.findViewById(R.id.id_iv_customer_tag);
        }

        public void bind(RoadShowCustomer customer) {
            // A null customer leaves the reused row's earlier text in place.
            if (customer != null) {
                name.setText(customer.getUsername());
                phone.setText(customer.getPhone());
                nickname.setText(customer.getNickname());
                joinTime.setText(customer.getCreated_at());
            }
        }
    }

}
