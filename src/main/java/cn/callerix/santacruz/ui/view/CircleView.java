/*
 * Draws a filled, anti-aliased circle in one colour, taken from the circleColor attribute or a
 * hint-grey fallback and changeable at run time. The measured size defaults to 30dp in each
 * direction, subject to the parent's limits. The circle's centre and radius both come from the
 * width alone.
 */
package cn.callerix.santacruz.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.callerix.santacruz.R;

public class CircleView extends View {
    private int mColor;
    private Paint mPaint;

    public static final int DEFAULT_SIZE = 30;

    public CircleView(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.CircleView);
        // Falls back to common_text_hint_cc. Null attrs also give the fallback.
        mColor = ta.getColor(R.styleable.CircleView_circleColor, this.getResources().getColor(R.color.common_text_hint_cc));
        ta.recycle();

        mPaint = new Paint();
        mPaint.setColor(mColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Rounds to the nearest pixel. At density 2, 30dp gives (int)(60 + 0.5) = 60, and at density
     * 1.5 it gives (int)(45.5) = 45.
     */
    private int dp2px(int dp) {
        return (int) (getContext().getResources().getDisplayMetrics().density * dp + 0.5);
    }

    /**
     * With EXACTLY the parent's size is used, and with AT_MOST the smaller of the default and that
     * size. Any other mode, such as UNSPECIFIED, keeps the default. For example, a 60px default
     * under AT_MOST 40 gives 40.
     */
    private int measureDimension(int defaultSize, int measureSpec) {
        int r = defaultSize;

        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        if (mode == MeasureSpec.EXACTLY) {
            r = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            r = Math.min(defaultSize, size);
        }
        return r;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The centre and radius are all half the width, so a view taller than it is wide leaves
        // empty space below the circle, and a shorter one clips it.
        canvas.drawCircle(getWidth() / 2.0F, getWidth() / 2.0F, getWidth() / 2.0F, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = dp2px(DEFAULT_SIZE);
        width = measureDimension(width, widthMeasureSpec);
        int height = dp2px(DEFAULT_SIZE);
        height = measureDimension(height, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void setCircleColor(int color) {
        mColor = color;
        mPaint.setColor(mColor);
        invalidate();
    }

    /**
     * Restores the same fallback colour that init uses when no circleColor attribute is given.
     */
    public void reset() {
        mColor = this.getResources().getColor(R.color.common_text_hint_cc);
        mPaint.setColor(mColor);
        invalidate();
    }

}
