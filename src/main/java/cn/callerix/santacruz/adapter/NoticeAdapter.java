/*
 * Shows notices as rows with a title, a creation time and a marker on unread ones, and makes each
 * row clickable. getView reuses or inflates a row and binds the notice at that position. Binding
 * attaches a NoticeClickListener that posts the notice on the default EventBus, so subscribers to
 * Notice events handle the click.
 */
package cn.callerix.santacruz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.BaseListAdapter;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.bean.BaseBean;
import cn.callerix.santacruz.bean.Notice;
import cn.callerix.santacruz.util.StringUtils;

import java.util.List;

public class NoticeAdapter extends BaseListAdapter {
    private Context context = null;

    public NoticeAdapter(AppContext appContext, Context context, List<BaseBean> list) {
        super(appContext, context, list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.d("ProductionAdapter", "---ddd------position---->" + position);
        NoticeViewHolder viewHolder;
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (NoticeViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.list_cell_notice, null);
            viewHolder = new NoticeViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        // Every list entry must be a Notice, or the cast throws ClassCastException.
        Notice notice = (Notice) list.get(position);
        viewHolder.bind(notice);
        return convertView;
    }

    class NoticeViewHolder {

        LinearLayout root;
        ImageView importantIcon;
        TextView updateTime;
        TextView title;

        public NoticeViewHolder(View root) {
            // The cast requires list_cell_notice's root to be a LinearLayout, since the click
            // listener is set on that root.
            this.root = (LinearLayout) root;
            importantIcon = (ImageView) root.findViewById(R.id.id_iv_notice_important);
            updateTime = (TextView) root.findViewById(R.id.id_tv_notice_update_time);
            title = (TextView) root.findViewById(R.id.id_tv_notice_title);
        }

        public void bind(Notice notice) {
            // A null notice leaves the reused row's earlier title, icon, time and click listener
            // unchanged.
            if (notice != null) {
                String noticeTitle = notice.getTitle();
                // An empty or null title falls back to the you_have_new_notice string, read
                // through the static AppContext instance rather than the adapter's context.
                if(TextUtils.isEmpty(noticeTitle)){
                    title.setText(AppContext.getAppContext().getString(R.string.you_have_new_notice));
                }else {
                    title.setText(noticeTitle);
                }

                String readTime = notice.getRead_at();
                // A notice counts as unread when read_at is empty or is the literal text "null".
                // Unread notices show the icon; read ones hide it with GONE, so it takes no space.
                if(StringUtils.isEmpty(readTime)||readTime.equals("null")){
                    importantIcon.setVisibility(View.VISIBLE);
                }else{
                    importantIcon.setVisibility(View.GONE);
                }
                updateTime.setText(notice.getCreated_at());
                //增加点击的事件
                root.setOnClickListener(new NoticeClickListener(this, notice));
            }
        }
    }
}
