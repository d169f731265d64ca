/*
 * Feeds a sticky-header list that mixes road-show rows and product rows from one list of beans.
 * getItemViewType classifies each bean by its runtime class. That type picks the header background
 * in getHeaderView, the header group in getHeaderId, and the layout and holder that getView
 * inflates and binds. Each holder's bind fills its row and attaches new click listeners holding
 * the holder and the bean. The listeners reach the Context and AppContext through the holder's
 * adapter field. Rows are recycled, so a bind has to overwrite everything the previous item set on
 * the row.
 */
package cn.callerix.santacruz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.callerix.common.stickylistheaders.StickyListHeadersAdapter;
import cn.callerix.common.widget.CircleImageView;
import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.bean.BaseBean;
import cn.callerix.santacruz.bean.ProductionList;
import cn.callerix.santacruz.bean.RoadShow;
import cn.callerix.santacruz.bean.Share;
import cn.callerix.santacruz.ui.imageadapter.RoundTransformation;
import cn.callerix.santacruz.ui.view.SearchButtonLayout;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class HomeListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    protected Context context;
    protected AppContext appContext;
    protected LayoutInflater inflater;
    /**
     * Rows in display order. StickyListHeaders gives each run of consecutive rows with one header
     * id a single header, so every contiguous run of road shows or of products gets its own
     * header.
     */
    protected List<BaseBean> items = new ArrayList<BaseBean>();

    /**
     * A non-null datas list is used directly, not copied, so changes the caller makes to it show
     * after notifyDataSetChanged. A null list keeps the empty default list.
     */
    public HomeListAdapter(AppContext appContext,Context context, List<BaseBean> datas) {
        this.appContext = appContext;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        if (datas != null) {
            items = datas;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getHeaderId(int i) {
        // The header id equals the view type. Consecutive road shows (id 1) share one header,
        // consecutive products (id 2) share another, and a new header starts wherever the type
        // changes.
        return getItemViewType(i);
    }

    @Override
    public View getHeaderView(int i, View convertView, ViewGroup viewGroup) {
        SearchHeaderViewHolder viewHolder;
        // Headers are recycled through the view tag like rows. Only the background differs between
        // the two header kinds, so one layout serves both.
        if (convertView == null) {
            viewHolder = new SearchHeaderViewHolder();
            convertView = inflater.inflate(R.layout.list_cell_search_header, viewGroup, false);
            viewHolder.searchButtonLayout
                    = (SearchButtonLayout) convertView.findViewById(R.id.id_search_button_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SearchHeaderViewHolder) convertView.getTag();
        }
        // Type 1 gets the road-show background; any other type gets the product background.
        int type = getItemViewType(i);
        if (type == 1) {
            //路演预告头部
            viewHolder.searchButtonLayout
                    .setBackgroundResource(R.mipmap.bg_home_hot_road_show);
        } else {
            //热销产品头部
            viewHolder.searchButtonLayout
                    .setBackgroundResource(R.mipmap.bg_production_hot);
        }
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list reports type 0. Otherwise the bean's class decides: a RoadShow is 1, and
        // every other BaseBean, ProductionList included, is 2.
        if (items == null || items.size() == 0) {
            return 0;
        } else {
            BaseBean bean = items.get(position);
            if (bean instanceof RoadShow) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // The type chooses both the layout and the holder. The cast in each branch relies on
        // getItemViewType having matched the bean's class.
        int type = getItemViewType(i);
        switch (type) {
            case 1:
                RoadShowViewHolder viewHolder;
                // A recycled view is reused only if its tag is a RoadShowViewHolder. A null view,
                // an untagged view or a product row is replaced by a fresh inflation, so the
                // holder cast below cannot fail.
                if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof RoadShowViewHolder)) {
                    convertView = inflater.inflate(R.layout.list_cell_home, null);
                    viewHolder = new RoadShowViewHolder(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (RoadShowViewHolder) convertView.getTag();
                }
                // bind also runs on reused holders, so it rewrites the text, badge and listeners
                // for this position.
                viewHolder.bind((RoadShow) items.get(i));
                break;
            case 2:
                ProductionViewHolder productionHolder;
                // Same reuse test as the road-show branch, here against ProductionViewHolder.
                if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ProductionViewHolder)) {
                    convertView = inflater.inflate(R.layout.list_cell_production, null);
                    productionHolder = new ProductionViewHolder(convertView);
                    convertView.setTag(productionHolder);
                } else {
                    productionHolder = (ProductionViewHolder) convertView.getTag();
                }
                productionHolder.bind((ProductionList) items.get(i));
                break;
            default:
                convertView = null;
                break;
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // The types are 0 (empty list), 1 (road show) and 2 (product). ListView reads the count
        // once, when the adapter is set, and every type it meets later must be below it.
        return 3;
    }

    /**
     * Keeps the header's SearchButtonLayout so a recycled header skips findViewById.
     */
    class SearchHeaderViewHolder {
        SearchButtonLayout searchButtonLayout;
    }

    /**
     * 路演列表item
     */
    class RoadShowViewHolder {
        //外部适配器，供点击监听使用
        final HomeListAdapter adapter = HomeListAdapter.this;
        RelativeLayout root;
        CircleImageView avatar;
        TextView name;
        TextView city;
        TextView time;
        TextView description;
        Button shareButton;
        Button subscribeButton;
        ImageView tagView;

        /**
         * Looks up each child once, so bind, which runs on every recycle, needs no findViewById.
         */
        public RoadShowViewHolder(View view) {
            // The inflated row layout's root must be a RelativeLayout, or this cast throws.
            root = (RelativeLayout) view;
            tagView = (ImageView) view.findViewById(R.id.id_home_list_item_tag);
            avatar = (CircleImageView) view.findViewById(R.id.id_home_list_item_avatar);
            name = (TextView) view.findViewById(R.id.id_home_list_item_name);
            city = (TextView) view.findViewById(R.id.id_home_list_item_city);
            time = (TextView) view.findViewById(R.id.id_home_list_item_time);
            description = (TextView) view.findViewById(R.id.id_home_list_item_description);
            shareButton = (Button) view.findViewById(R.id.id_home_list_item_btn_share);
            subscribeButton = (Button) view.findViewById(R.id.id_home_list_item_btn_subscribe);
        }

        public void bind(RoadShow roadShow) {
            if (roadShow != null) {
                // The avatar loads the share image URL, rounded and resized to the avatar
                // dimensions. Picasso's into(avatar) replaces any pending request on the same
                // ImageView, so a fast-scrolled row cannot show a late image from an earlier item.
                // tag(context) groups the request with others for that context.
                Picasso.with(context)
                        .load(roadShow.getShare_img())
                        .placeholder(R.mipmap.img_home_avatar)
                        .transform(new RoundTransformation(context.getResources().getDimensionPixelSize(R.dimen.road_show_avatar_radius)))
                        .resizeDimen(R.dimen.road_show_avatar_width, R.dimen.road_show_avatar_height)
                        .centerInside()
                        .tag(context)
                        .into(avatar);
                name.setText(roadShow.getManager_name());
                city.setText(roadShow.getShow_city());
                time.setText(roadShow.getShow_at());
                description.setText(roadShow.getShare_desc());
                // Only the value 1 marks the road show out of date. Any other value hides the
                // badge with INVISIBLE, which still keeps the badge's space in the layout.
                if(roadShow.getOut_of_date()==1){
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setImageResource(R.mipmap.ic_road_show_out_of_date);
                }else{
                    tagView.setVisibility(View.INVISIBLE);
                }
                // New listeners are set on every bind, so a recycled row never acts on its earlier
                // road show. The subscribe button opens the live video through
                // RoadShowVideoClickListener.
                shareButton.setOnClickListener(new RoadShowShareClickListener(this, roadShow));
                subscribeButton.setOnClickListener(new RoadShowVideoClickListener(this, roadShow));
                root.setOnClickListener(new RoadShowDetailClickListener(this, roadShow));
            }
        }
    }

    /**
     * 产品列表item
     */
    class ProductionViewHolder {

        //外部适配器，供点击监听使用
        final HomeListAdapter adapter = HomeListAdapter.this;
        RelativeLayout root;
        ImageView tagView;
        CircleImageView avatar;
        TextView title;
        TextView nameLabel;
        TextView nameValue;
        TextView buyLimit;
        TextView closureTime;
        TextView minRewardValue;
        Button shareButton;
        Button subscribeButton;

        /**
         * The name label is looked up, but bind never writes to it, so it keeps the text from its
         * layout.
         */
        public ProductionViewHolder(View view) {
            root = (RelativeLayout) view;
            tagView = (ImageView) view.findViewById(R.id.id_production_list_item_tag);
            avatar = (CircleImageView) view.findViewById(R.id.id_production_list_item_avatar);
            title = (TextView) view.findViewById(R.id.id_production_list_item_title);
            nameLabel = (TextView) view.findViewById(R.id.id_production_list_item_name_label);
            nameValue = (TextView) view.findViewById(R.id.id_production_list_item_name_value);
            buyLimit = (TextView) view.findViewById(R.id.id_production_list_item_buy_limit);
            closureTime = (TextView) view.findViewById(R.id.id_production_list_item_closure_time);
            minRewardValue = (TextView) view.findViewById(R.id.id_production_list_item_min_reward_value);
            shareButton = (Button) view.findViewById(R.id.id_production_list_item_btn_share);
            subscribeButton = (Button) view.findViewById(R.id.id_production_list_item_btn_subscribe);
        }

        /**
         * Empty or null fields show as empty, so a recycled row keeps nothing of the previous item.
         */
        public void bind(ProductionList list) {
            if (list != null) {

                String listName = list.getName();
                String listManager = list.getManager();
                String buy_low_limit = list.getBuy_lower_limit();
                String closurePeriod = list.getClosure_period();
                String commission = list.getCommission();
                String avatar_url=list.getAvatar();
                if (!TextUtils.isEmpty(listName)) {
                    title.setText(listName);
                } else {
                    title.setText("");
                }
                if (!TextUtils.isEmpty(listManager)) {
                    nameValue.setText(listManager);
                } else {
                    nameValue.setText("");
                }
                if (!TextUtils.isEmpty(buy_low_limit)) {
                    // A non-empty lower limit gets a fixed suffix, so "50" shows as "50起投". An
                    // empty one shows nothing, suffix included.
                    buyLimit.setText(buy_low_limit+"起投");
                } else {
                    buyLimit.setText("");
                }
                if (!TextUtils.isEmpty(closurePeriod)) {
                    // The closure period gets its own fixed suffix the same way, so "12" shows as
                    // "12封闭期".
                    closureTime.setText(closurePeriod+"封闭期");
                } else {
                    closureTime.setText("");
                }
                if (!TextUtils.isEmpty(commission)) {
                    minRewardValue.setText(commission);
                } else {
                    minRewardValue.setText("");
                }
                // The hot-sale badge is set on every product row, whatever the item.
                tagView.setImageResource(R.mipmap.ic_roadshow_hot_sale);

                // With no avatar URL, the placeholder drawable itself is loaded through the same
                // rounding and sizing. It then matches real avatars, and it replaces the image a
                // recycled row still shows.
                if (!TextUtils.isEmpty(avatar_url)) {
                    Picasso.with(context)
                            .load(avatar_url)
                            .placeholder(R.mipmap.img_home_avatar)
                            .transform(new RoundTransformation(context.getResources().getDimensionPixelSize(R.dimen.road_show_avatar_radius)))
                            .resizeDimen(R.dimen.road_show_avatar_width, R.dimen.road_show_avatar_height)
                            .centerInside()
                            .tag(context)
                            .into(avatar);
                }
                else{
                    Picasso.with(context)
                            .load(R.mipmap.img_home_avatar)
                            .placeholder(R.mipmap.img_home_avatar)
                            .transform(new RoundTransformation(context.getResources().getDimensionPixelSize(R.dimen.road_show_avatar_radius)))
                            .resizeDimen(R.dimen.road_show_avatar_width, R.dimen.road_show_avatar_height)
                            .centerInside()
                            .tag(context)
                            .into(avatar);
                }

                Share share = list.getShare();
                // With no share data the listener is removed, so a recycled row never shares the
                // previous item.
                if (share != null) {
                    // The share listener keeps both list and share. share is non-null here, and
                    // ProductionShareTarget later reads its title and description.
                    shareButton.setOnClickListener(new ProductionShareClickListener(this, list, share));
                } else {
                    shareButton.setOnClickListener(null);
                }
                //关联路演
                subscribeButton.setOnClickListener(new ProductionSubscribeClickListener(this,list));
                //点击item，查看详情
                root.setOnClickListener(new ProductionDetailClickListener(this,list));
            }
        }
    }

}
