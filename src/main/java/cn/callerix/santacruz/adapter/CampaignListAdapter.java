/*
 * Shows each campaign as a row whose header expands or collapses a panel beneath it. getView
 * reuses or inflates a row, fills it through the view holder from the campaign and its road show,
 * then restores the row's open state from expandedStates. That list belongs to the adapter, so the
 * state outlives recycled views. A CampaignToggleListener, made anew on every bind, flips the flag
 * for its position and updates the panel, so the flag and the view agree when the row is shown
 * again.
 */
package cn.callerix.santacruz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.callerix.common.expandlayout.ExpandableLayoutItem;
import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.BaseListAdapter;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.bean.BaseBean;
import cn.callerix.santacruz.bean.Campaign;
import cn.callerix.santacruz.bean.RoadShow;
import cn.callerix.santacruz.ui.view.ShareItemLayout;

import java.util.ArrayList;
import java.util.List;

public class CampaignListAdapter extends BaseListAdapter {
    /**
     * One flag per list position. getView appends the missing flags up to the position it shows,
     * so a row may be shown before the rows above it.
     */
    List<Boolean> expandedStates = new ArrayList<Boolean>();

    public CampaignListAdapter(AppContext appContext, Context context, List<BaseBean> list) {
        super(appContext, context, list);
    }


    /**
     * 每一项用活动及其路演信息填充
     * 展开/收缩的状态记录在 expandedStates 列表中
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        //第一次展示的时候记录默认的展开状态
        while (expandedStates.size() <= position)
            expandedStates.add(false);

        CampaignViewHolder viewHolder;
        // A recycled view is reused only when it carries a holder in its tag; otherwise a fresh
        // row is inflated and the new holder is stored in its tag for later reuse.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (CampaignViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.list_cell_customer_campaign_list_item, null);
            viewHolder = new CampaignViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        //填充数据
        final Campaign campaign = (Campaign) list.get(position);
        // Text comes from the road show attached to the campaign, and the status counts come from
        // campaign.stateSum().
        viewHolder.bind(campaign);
        //绑定这一项展开/收缩的状态
        if (expandedStates.get(position)) {
            // showNow and hideNow are used while binding because a recycled view may still show
            // another position's state. The arrows must match CampaignToggleListener: down when
            // open, up when closed.
            viewHolder.expandLayout.showNow();
            viewHolder.statusIcon.setBackgroundResource(R.mipmap.ic_arrow_down);
        } else {
            viewHolder.statusIcon.setBackgroundResource(R.mipmap.ic_arrow_up);
            // hideNow is called only on an open panel, so a recycled row that is already closed is
            // left as it is.
            if (viewHolder.expandLayout.isOpened())
                viewHolder.expandLayout.hideNow();
        }
        //绑定每一项下面的产品列表
        viewHolder.shareLayout.addItems(campaign.getOrders());
        //设置每一项展开点击的监听器
        viewHolder.header.setOnClickListener(new CampaignToggleListener(this, position, viewHolder));
        return convertView;
    }

    /**
     * Caches the row's child views, found once per inflated row and kept in the view's tag. The
     * fields are package-visible so CampaignToggleListener can change the arrow and the panel.
     */
    class CampaignViewHolder {
        TextView name;
        TextView state;
        TextView location;
        TextView date;
        ImageView statusIcon;
        ExpandableLayoutItem expandLayout;
        ShareItemLayout shareLayout;
        RelativeLayout header;

        public CampaignViewHolder(View root) {

            expandLayout = (ExpandableLayoutItem) root.findViewById(R.id.id_el_custom_campaign);
            shareLayout = (ShareItemLayout) root.findViewById(R.id.id_share_item_custom_campaign);
            header = (RelativeLayout) root.findViewById(R.id.id_rl_custom_campaign_list_item_header);
            name = (TextView) root.findViewById(R.id.id_tv_campaign_name);
            state = (TextView) root.findViewById(R.id.id_tv_campaign_state);
            location = (TextView) root.findViewById(R.id.id_tv_campaign_location);
            date = (TextView) root.findViewById(R.id.id_tv_campaign_date);
            statusIcon = (ImageView) root.findViewById(R.id.id_iv_campaign_open_status);
        }

        /**
         * 填充数据
         */
        public void bind(Campaign campaign) {
            // Name, date and city come from the campaign's road show, and the state text comes
            // from the campaign itself.
            RoadShow roadshow = campaign.getRoadshow_info();
            name.setText(roadshow.getShare_title());
            date.setText(roadshow.getShow_at());
            location.setText(roadshow.getShow_city());
            state.setText(campaign.getState_str());
            //填充这一项的状态统计
            shareLayout.setStatusBySum(campaign.stateSum());
        }
    }
}
