/*
 * TextView subclass with only the inflation constructor and no behaviour of its own.
 */
package cn.callerix.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 角标
 */
public class BadgeView extends TextView {

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
