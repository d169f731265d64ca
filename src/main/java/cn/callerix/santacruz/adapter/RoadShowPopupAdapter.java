/*
 * Lists road shows for a popup, one row per RoadShow with its city and date. getView reuses a
 * recycled row when it carries a holder tag, otherwise inflates list_cell_road_show_popup_item,
 * then binds the item at that position.
 */
package cn.callerix.santacruz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.BaseListAdapter;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.bean.BaseBean;
import cn.callerix.santacruz.bean.RoadShow;

import java.util.List;

public class RoadShowPopupAdapter extends BaseListAdapter {
    public RoadShowPopupAdapter(AppContext appContext, Context context, List<BaseBean> list) {
        super(appContext, context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RoadShowPopupViewHolder viewHolder;
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (RoadShowPopupViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.list_cell_road_show_popup_item, null);
            viewHolder = new RoadShowPopupViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        // Every list entry must be a RoadShow, or the cast throws ClassCastException.
        RoadShow roadShow = (RoadShow) list.get(position);
        viewHolder.bind(roadShow);
        return convertView;
    }

    class RoadShowPopupViewHolder {
        LinearLayout root;
        TextView city;
        TextView date;

        public RoadShowPopupViewHolder(View root) {
            // The cast requires the popup row layout's root to be a LinearLayout.
            this.root = (LinearLayout) root;
            this.city = (TextView) root.findViewById(R.id.id_tv_road_show_city);
            this.date = (TextView) root.findViewById(R.id.id_tv_road_show_date);
        }

        public void bind(RoadShow roadShow) {
            // A null road show leaves the reused row's earlier city and date in place.
            if (roadShow != null) {
                city.setText(roadShow.getShow_city());
                date.setText(roadShow.getShow_at());
            }
        }
    }
}
