/*
 * Popup list of BaseBean items, inflated from popup_road_show_list, that reports the tapped
 * position and then closes. initViews finds the list, its empty-state text and the dismiss button.
 * setOnPopupListItemClickListener then builds the adapter over the shared mDatas list and hooks up
 * item clicks, and setDatas appends to mDatas and refreshes that adapter. Touches outside the
 * window and the dismiss button close it.
 */
package cn.callerix.santacruz.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.BasePopupWindow;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.adapter.RoadShowPopupAdapter;
import cn.callerix.santacruz.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class RoadShowListPopupWindow extends BasePopupWindow implements AdapterView.OnItemClickListener {

    private Context mContext;
    private ListView mListView;
    private RoadShowPopupAdapter mAdapter;
    private List<BaseBean> mDatas = new ArrayList<BaseBean>();
    private OnPopupListItemClickListener mOnPopupListItemClickListener;
    private View mDismissBtn;
    private TextView mTextView;

    public RoadShowListPopupWindow(Context context, int width, int height) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_road_show_list, null), width, height);
        setAnimationStyle(R.style.Popup_Animation_PushDownUp);
        mContext = context;
    }

    @Override
    public void init() {

    }


    @Override
    public void initEvents() {
        mDismissBtn.setOnClickListener(new RoadShowDismissListener(this));
    }

    @Override
    public void initViews() {
        mListView = (ListView) findViewById(R.id.id_list_view_road_show_items);
        mTextView = (TextView) findViewById(R.id.id_tv_empty_view);
        // While the adapter has no items, the list is hidden and this text view is shown in its
        // place.
        mListView.setEmptyView(mTextView);
        mDismissBtn = findViewById(R.id.id_btn_dismiss);
        setFocusable(true);
        setOutsideTouchable(true); //点击popwindow 外面 响应dismiss事件
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mOnPopupListItemClickListener != null) {
            mOnPopupListItemClickListener.onItemClick(position);
            // With no listener set, a tap does nothing, not even a dismiss; with one, the listener
            // gets the position before the window closes.
            dismiss();
        }
    }

    /**
     * 给listview 设置数据
     *
     * @param datas 数据源, 这里定义为可以接收一切 继承BaseBean的子类的接口
     */
    public void setDatas(List<? extends BaseBean> datas) {
        // Appends rather than replaces, so calling this twice with the same three items shows six
        // rows. mAdapter exists only after setOnPopupListItemClickListener, which must be called
        // first.
        mDatas.addAll(datas);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 给listview 设置点击事件
     */
    public void setOnPopupListItemClickListener(OnPopupListItemClickListener onPopupListItemClickListener) {
        mOnPopupListItemClickListener = onPopupListItemClickListener;
        // Each call builds a fresh adapter and registers item clicks again, always passing the one
        // mDatas list.
        mAdapter = new RoadShowPopupAdapter(AppContext.getAppContext(),mContext,mDatas);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    /**
     * listview 点击事件
     *
     */
    public interface OnPopupListItemClickListener {
        void onItemClick(int position);
    }
}
