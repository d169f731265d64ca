/*
 * List cell for a road-show customer that shows the name, phone, WeChat nickname and join time
 * exactly as received. The background shade is fixed once per holder from its view type, and bind
 * changes only the texts. This relies on the adapter's even/odd view types, because holders are
 * reused only within their own type.
 */
package cn.callerix.santacruz.adapter2;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.callerix.santacruz.R;
import cn.callerix.santacruz.bean.RoadShowCustomer;
import cn.callerix.superrecyclerview.adapter.BaseViewHolder;

public class RoadShowCustomerViewHolder extends BaseViewHolder<RoadShowCustomer> {

    RelativeLayout itemsLayout = (RelativeLayout) findView(R.id.id_roadshow_customer_items);
    TextView nameText = (TextView) findView(R.id.id_tv_customer_name);
    TextView phoneText = (TextView) findView(R.id.id_tv_customer_phone);
    TextView wechatNicknameText = (TextView) findView(R.id.id_tv_customer_wechat_nickname);
    TextView joinTimeText = (TextView) findView(R.id.id_tv_customer_join_time);
    ImageView tagImage = (ImageView) findView(R.id.id_iv_customer_tag);

    public RoadShowCustomerViewHolder(ViewGroup parent, int viewType) {
        super(parent, R.layout.list_cell_road_show_customers);
        // Type 0 (even rows) gets rgb(250,250,250), and any other type gets the lighter
        // rgb(252,252,252).
        if (viewType == 0) {
            itemsLayout.setBackgroundColor(Color.rgb(250, 250, 250));
        } else {
            itemsLayout.setBackgroundColor(Color.rgb(252, 252, 252));
        }
    }

    @Override
    public void bind(RoadShowCustomer customer) {
        // A null customer leaves the previous texts in place.
        if (customer == null) {
            return;
        }

        nameText.setText(customer.getUsername());
        phoneText.setText(customer.getPhone());
        wechatNicknameText.setText(customer.getNickname());
        // created_at is shown unformatted.
        joinTimeText.setText(customer.getCreated_at());
    }
}
