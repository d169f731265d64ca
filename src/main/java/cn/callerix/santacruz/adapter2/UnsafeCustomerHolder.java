/*
 * Binds a Customer to the unsafe row layout, which CustomerAdapter uses for state-NEW customers
 * with an empty phone. It fills only the attendance count, the remark or nickname, the new tag and
 * the avatar. The name, phone and safe-date views are never written, so they show whatever the
 * layout holds. bind attaches a campaign listener to the row and a rich-dialog listener, which
 * carries source, to the nickname.
 */
package cn.callerix.santacruz.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.bean.Customer;
import cn.callerix.santacruz.ui.imageadapter.RoundTransformation;
import cn.callerix.superrecyclerview.adapter.BaseViewHolder;

import com.squareup.picasso.Picasso;

public class UnsafeCustomerHolder extends BaseViewHolder<Customer> {

    FrameLayout holderLayout;
    ImageView tagView;
    ImageView avatarView;
    TextView nameView;
    TextView safeDateView;
    TextView phoneView;
    TextView campaignView;
    TextView nicknameView;
    Context context;

    String source;

    public UnsafeCustomerHolder(ViewGroup parent, String source) {
        super(parent, R.layout.list_cell_customer_unsafe);

        this.source = source;

        holderLayout = (FrameLayout) findView(R.id.id_fl_customer_holder);
        tagView = (ImageView) findView(R.id.id_iv_custom_tag);
        avatarView = (ImageView) findView(R.id.id_iv_custom_avatar);
        nameView = (TextView) findView(R.id.id_tv_custom_name);
        safeDateView = (TextView) findView(R.id.id_tv_custom_safe_date);
        phoneView = (TextView) findView(R.id.id_tv_custom_phone);
        campaignView = (TextView) findView(R.id.id_tv_custom_campaign);
        nicknameView = (TextView) findView(R.id.id_tv_customer_nickname);

        // Shows the default avatar until bind loads the customer's picture; requests are tagged
        // with the context.
        context = getContext();
        Picasso.with(context).load(R.mipmap.img_home_avatar)
                .transform(new RoundTransformation(AppContext.dp2px(5.0F)))
                .resizeDimen(R.dimen.proxy_avatar_width, R.dimen.proxy_avatar_height)
                .tag(context).into(avatarView);
    }

    @Override
    public void bind(Customer customer) {
        // A null customer leaves the views and listeners unchanged.
        if (customer != null) {
            campaignView.setText("参加活动" + customer.getAttend_n() + "场");
            // A non-empty remark takes precedence over the nickname.
            if(TextUtils.isEmpty(customer.getRemark())){
                nicknameView.setText(customer.getNickname());
            }else{
                nicknameView.setText(customer.getRemark());
            }

            if (customer.getIs_new() == 1) {
                tagView.setVisibility(View.VISIBLE);
            } else {
                tagView.setVisibility(View.GONE);
            }

            Picasso.with(context)
                    .load(customer.getHeadimgurl())
                    .placeholder(R.mipmap.img_home_avatar)
                    .transform(new RoundTransformation(AppContext.dp2px(5.0F)))
                    .resizeDimen(R.dimen.proxy_avatar_width, R.dimen.proxy_avatar_height)
                    .tag(context).into(avatarView);

            // Fresh listeners on each bind keep a recycled row tied to the customer it now shows.
            // A nickname tap is handled by the nickname's own listener and does not open the
            // campaign screen.
            UnsafeCustomerRichDialogListener richDialogListener = new UnsafeCustomerRichDialogListener(this, customer);
            UnsafeCustomerCampaignListener campaignListener = new UnsafeCustomerCampaignListener(this, customer);

            holderLayout.setOnClickListener(campaignListener);

            nicknameView.setOnClickListener(richDialogListener);
        }
    }
}
