/*
 * Shows DynamicButton items as rows with a title and an arrow icon. getView logs each position at
 * debug level, then reuses a tagged row or inflates list_cell_person_dynamic, and fills the title
 * from the item's content.
 */
package cn.callerix.santacruz.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.BaseListAdapter;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.bean.BaseBean;
import cn.callerix.santacruz.bean.DynamicButton;

import java.util.List;

public class PersonDynamicAdapter extends BaseListAdapter {
    /**
     * Holds the same context that is passed to the base class.
     */
    private Context context = null;

    public PersonDynamicAdapter(AppContext appContext, Context context, List<BaseBean> list) {
        super(appContext, context, list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.d(PersonDynamicAdapter.class.getSimpleName(), "---ddd------position---->" + position);
        PersonDynamicViewHolder viewHolder;
        // A recycled view is reused only when it already carries a holder; otherwise a new row is
        // inflated and tagged.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (PersonDynamicViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.list_cell_person_dynamic, null);
            viewHolder = new PersonDynamicViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        // Every list entry must be a DynamicButton, or the cast throws ClassCastException.
        DynamicButton dynamicButton = (DynamicButton) list.get(position);
        viewHolder.bind(dynamicButton);
        return convertView;
    }

    class PersonDynamicViewHolder {
        RelativeLayout root;
        TextView title;
        ImageView arrow;

        public PersonDynamicViewHolder(View root) {
            // The cast requires list_cell_person_dynamic's root to be a RelativeLayout.
            this.root = (RelativeLayout) root;
            title = (TextView) root.findViewById(R.id.id_tv_dynamic_title);
            arrow = (ImageView) root.findViewById(R.id.id_iv_dynamic_arrow);
        }

        public void bind(DynamicButton dynamicButton) {
            // A null item leaves the reused row's earlier title in place.
            if (dynamicButton != null) {
                title.setText(dynamicButton.getContent());
            }

        }
    }
}
