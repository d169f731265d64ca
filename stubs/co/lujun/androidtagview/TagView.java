// Stands in for AndroidTagView's tag: a clickable TextView; pressed tags turn darker.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;

public class TagView extends TextView {
    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);
    }

    TagView(Context context, String text) {
        super(context);
        setText(text);
        // Text colour, padding and background are fixed in this stub, unlike AndroidTagView, where
        // tags take them from the container's settings.
        setTextColor(Color.rgb(0x33, 0x33, 0x33));
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, shape(0xFFBDBDBD));
        background.addState(new int[0], shape(0xFFEEEEEE));
        setBackground(background);
    }

    private GradientDrawable shape(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(getPaddingLeft());
        return shape;
    }
}
