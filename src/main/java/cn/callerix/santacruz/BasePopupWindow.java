/*
 * PopupWindow built around a given content view. findViewById searches that view, a submit
 * listener can be stored for subclasses, and showViewBottomCenter shows the popup at the bottom
 * centre of the anchor's window.
 */
package cn.callerix.santacruz;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Base popup: the constructor runs initViews, initEvents and init in that order.
 */
public abstract class BasePopupWindow extends PopupWindow
{
	public interface SubmitClickListener
	{
		void onClick();
	}

	protected SubmitClickListener mOnSubmitClickListener;

	/**
	 * The hooks run inside this constructor, before the subclass's field initializers and
	 * constructor body, so they cannot rely on subclass fields.
	 */
	public BasePopupWindow(View contentView, int width, int height)
	{
		super(contentView, width, height);
		initViews();
		initEvents();
		init();
	}

	public abstract void init();

	public abstract void initEvents();

	public abstract void initViews();

	public View findViewById(int id)
	{
		return getContentView().findViewById(id);
	}

	public void setOnSubmitClickListener(SubmitClickListener l)
	{
		// Can be set only after construction, so the init hooks always see it as null.
		mOnSubmitClickListener = l;
	}

	public void showViewBottomCenter(View anchor)
	{
		// No offsets: pinned to the bottom edge, centred horizontally.
		showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
