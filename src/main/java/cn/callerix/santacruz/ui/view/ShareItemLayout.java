package cn.callerix.santacruz.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callerix.santacruz.AppContext;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.bean.Orders;

import java.util.List;

/**
 * A campaign's five status flags (Campaign.stateSum: bits 0-2 the stages reached, bit 3 sent to a
 * friend, bit 4 shared to moments) as dots with labels, and one row per order below them.
 */
public class ShareItemLayout extends LinearLayout {

    private static final String[] LABELS = {"报名", "参会", "成交", "发给好友", "分享朋友圈"};

    private final CircleView[] mDots = new CircleView[LABELS.length];

    public ShareItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout status = new LinearLayout(context);
        int size = AppContext.dp2px(10);
        for (int i = 0; i < LABELS.length; i++) {
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            mDots[i] = new CircleView(context);
            cell.addView(mDots[i], new LayoutParams(size, size));
            TextView label = new TextView(context);
            label.setText(LABELS[i]);
            cell.addView(label);
            status.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(status);
    }

    public void setStatusBySum(int sum) {
        for (int i = 0; i < mDots.length; i++) {
            if ((sum & (1 << i)) != 0) {
                mDots[i].setCircleColor(getResources().getColor(R.color.callerix_red));
            } else {
                mDots[i].reset();
            }
        }
    }

    /**
     * Replaces the order rows (null = none): product, amount and state of each order.
     */
    public void addItems(List<Orders> orders) {
        removeViews(1, getChildCount() - 1);
        if (orders == null) {
            return;
        }
        for (Orders order : orders) {
            TextView row = new TextView(getContext());
            row.setText(order.getPrdc_name() + "  " + order.getDeal_amount() + "  " + order.getState());
            addView(row);
        }
    }
}
