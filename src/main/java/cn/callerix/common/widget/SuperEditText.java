/*
 * EditText subclass with only the inflation constructor, so it acts as a plain EditText.
 */
package cn.callerix.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入框
 */
public class SuperEditText extends EditText {

	public SuperEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
