/*
 * Binds one ProductionList item to a product row: title, manager, minimum buy-in, closure period,
 * commission, a fixed hot-sale tag and a rounded avatar. bind stores the context, fills the texts
 * and creates three listeners around the holder and item. ShareClickListener handles the share
 * button when a Share is present, ProductionSubscribeClickListener handles subscribe, and
 * ProductionDetailListener handles the whole row. The listeners read holder.context, which is set
 * only in bind, the same call that attaches them.
 */
package cn.callerix.santacruz.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.callerix.common.widget.CircleImageView;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.bean.ProductionList;
import cn.callerix.santacruz.bean.Share;
import cn.callerix.santacruz.ui.imageadapter.RoundTransformation;
import cn.callerix.superrecyclerview.adapter.BaseViewHolder;

import com.squareup.picasso.Picasso;

public class ProductionHolder extends BaseViewHolder<ProductionList> {

    RelativeLayout holderLayout;
    ImageView tagView;
    CircleImageView avatarView;
    TextView titleView;
    TextView nameLabelView;
    TextView nameValueView;
    TextView buyLimitView;
    TextView closureTimeView;
    TextView minRewardView;
    Button shareButton;
    Button subscribeButton;

    /**
     * Assigned in bind rather than the constructor; every listener reads it at click time.
     */
    Context context;

    public ProductionHolder(ViewGroup parent) {
        super(parent, R.layout.list_cell_production);

        holderLayout = (RelativeLayout) findView(R.id.id_production_list_item_holder);
        tagView = (ImageView) findView(R.id.id_production_list_item_tag);
        avatarView = (CircleImageView) findView(R.id.id_production_list_item_avatar);
        titleView = (TextView) findView(R.id.id_production_list_item_title);
        nameLabelView = (TextView) findView(R.id.id_production_list_item_name_label);
        nameValueView = (TextView) findView(R.id.id_production_list_item_name_value);
        buyLimitView = (TextView) findView(R.id.id_production_list_item_buy_limit);
        closureTimeView = (TextView) findView(R.id.id_production_list_item_closure_time);
        minRewardView = (TextView) findView(R.id.id_production_list_item_min_reward_value);
        shareButton = (Button) findView(R.id.id_production_list_item_btn_share);
        subscribeButton = (Button) findView(R.id.id_production_list_item_btn_subscribe);
    }

    @Override
    public void bind(ProductionList item) {
        // A null item leaves the previous content and listeners in place.
        if (item != null) {
            context = getContext();

            String name = item.getName();
            String manager = item.getManager();
            String buyLimit = item.getBuy_lower_limit();
            String closureTime = item.getClosure_period();
            String minReward = item.getCommission();
            String avatarUrl = item.getAvatar();

            // An empty value empties its text field, so nothing of a recycled row's item stays.
            if (!TextUtils.isEmpty(name)) {
                titleView.setText(name);
            } else {
                titleView.setText("");
            }

            if (!TextUtils.isEmpty(manager)) {
                nameValueView.setText(manager);
            } else {
                nameValueView.setText("");
            }

            // Appends the Chinese suffix for the minimum investment; for example, a limit of "50"
            // shows "50起投". The closure period below gets its own suffix in the same way.
            if (!TextUtils.isEmpty(buyLimit)) {
                buyLimitView.setText(buyLimit + "起投");
            } else {
                buyLimitView.setText("");
            }

            if (!TextUtils.isEmpty(closureTime)) {
                closureTimeView.setText(closureTime + "封闭期");
            } else {
                closureTimeView.setText("");
            }

            if (!TextUtils.isEmpty(minReward)) {
                minRewardView.setText(minReward);
            } else {
                minRewardView.setText("");
            }

            // Every row gets the same tag image, whatever the item.
            tagView.setImageResource(R.mipmap.ic_roadshow_hot_sale);

            // Both branches use the same radius, size, crop and tag. Without a URL, the default
            // avatar resource goes through the same transform, so the row never keeps the previous
            // item's picture.
            if (!TextUtils.isEmpty(avatarUrl)) {
                Picasso.with(context).load(avatarUrl)
                        .placeholder(R.mipmap.img_home_avatar)
                        .transform(new RoundTransformation(context.getResources().getDimensionPixelSize(R.dimen.road_show_avatar_radius)))
                        .resizeDimen(R.dimen.road_show_avatar_width, R.dimen.road_show_avatar_height)
                        .centerInside()
                        .tag(context).into(avatarView);
            } else {
                Picasso.with(context).load(R.mipmap.img_home_avatar)
                        .placeholder(R.mipmap.img_home_avatar)
                        .transform(new RoundTransformation(context.getResources().getDimensionPixelSize(R.dimen.road_show_avatar_radius)))
                        .resizeDimen(R.dimen.road_show_avatar_width, R.dimen.road_show_avatar_height)
                        .centerInside()
                        .tag(context).into(avatarView);
            }

            Share share = item.getShare();

            // Without a Share the listener is cleared, so a recycled row cannot share the product
            // it showed before.
            if (share != null) {
                ShareClickListener shareClickListener = new ShareClickListener(this, item, share);
                shareButton.setOnClickListener(shareClickListener);
            } else {
                shareButton.setOnClickListener(null);
            }

            // Subscribe and detail listeners are rebuilt on every bind, so they act on the current
            // item.
            ProductionSubscribeClickListener subscribeClickListener = new ProductionSubscribeClickListener(this, item);
            subscribeButton.setOnClickListener(subscribeClickListener);

            ProductionDetailListener detailListener = new ProductionDetailListener(this, item);
            holderLayout.setOnClickListener(detailListener);
        }
    }
}
