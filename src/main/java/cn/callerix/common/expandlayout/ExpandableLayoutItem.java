/*
 * Vertical LinearLayout that treats child 0 as the header and child 1 as content, and opens or
 * closes the content either at once or by animating its height. show, hide, showNow and hideNow
 * all go through open. open records the target in mOpened before it cancels any running animator,
 * so that animator's end listener already applies the new state's visibility. The animated path
 * runs from the current height to the measured full height, or to 0.
 */
package cn.callerix.common.expandlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 可展开布局：XML中第一个子View为头部，第二个为内容，内容初始收起
 */
public class ExpandableLayoutItem extends LinearLayout {

	/**
	 * Target state of the latest open call; the end listener reads it instead of a captured value.
	 */
	private boolean mOpened;
	/**
	 * Kept so the next open call can cancel an animation still running.
	 */
	private ValueAnimator mAnimator;

	public ExpandableLayoutItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Requires a second child, or getContentLayout returns null here.
		getContentLayout().setVisibility(GONE);
	}

	public View getHeaderLayout() {
		return getChildAt(0);
	}

	public View getContentLayout() {
		return getChildAt(1);
	}

	public boolean isOpened() {
		return mOpened;
	}

	public void show() {
		open(true, true);
	}

	public void hide() {
		open(false, true);
	}

	public void showNow() {
		open(true, false);
	}

	public void hideNow() {
		open(false, false);
	}

	private void open(boolean opened, boolean animate) {
		mOpened = opened;
		final View content = getContentLayout();
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		if (!animate) {
			content.setVisibility(opened ? VISIBLE : GONE);
			return;
		}
		// Exact width with unspecified height yields the content's full natural height as the
		// opening target.
		content.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// For example, opening collapsed content whose natural height is 120 px animates from 0 to
		// 120.
		int from = content.getVisibility() == VISIBLE ? content.getHeight() : 0;
		// Made visible even when closing, so the shrinking frames are drawn.
		content.setVisibility(VISIBLE);
		// 动画中逐帧改变内容高度，结束后恢复wrap_content
		mAnimator = ValueAnimator.ofInt(from, opened ? content.getMeasuredHeight() : 0);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				content.getLayoutParams().height = (Integer) animation.getAnimatedValue();
				content.requestLayout();
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				content.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
				content.setVisibility(mOpened ? VISIBLE : GONE);
				content.requestLayout();
			}
		});
		mAnimator.start();
	}

}
