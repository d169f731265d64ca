/*
 * ViewPager with a lock flag checked on every touch event. While locked it neither intercepts
 * touches from its pages nor handles swipes, so dragging cannot change the page. Unlocked, both
 * methods defer to ViewPager.
 */
package cn.callerix.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以被锁定的ViewPager
 * 
 */
public class LockableViewPager extends ViewPager {

	/**
	 * Unlocked by default; only setLocked changes it.
	 */
	private boolean locked = false;

	/**
	 * 构造器
	 * 
	 * @param context
	 *            Context
	 */
	public LockableViewPager(Context context) {
		super(context);
	}

	/**
	 * 构造器
	 * 
	 * @param context
	 *            Context
	 * @param attrs
	 *            AttributeSet
	 */
	public LockableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isLocked() {
		return locked;
	}

	/**
	 * 触摸事件拦截，锁定时不拦截
	 * 
	 * @see android.support.v4.view.ViewPager#onInterceptTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Short-circuit: when locked, ViewPager never sees the event, so its drag tracking gets
		// nothing.
		return !locked && super.onInterceptTouchEvent(ev);
	}

	/**
	 * 触摸事件处理，锁定时不翻页
	 * 
	 * @see android.support.v4.view.ViewPager#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false while locked leaves the event unconsumed, so it goes back up to the
		// parent.
		return !locked && super.onTouchEvent(ev);
	}

	/**
	 * 设置是否锁定
	 * 
	 * @param locked
	 *            是否锁定
	 */
	public void setLocked(boolean locked) {
		// Checked on each later touch event, so the change applies from the next event.
		this.locked = locked;
	}

}
