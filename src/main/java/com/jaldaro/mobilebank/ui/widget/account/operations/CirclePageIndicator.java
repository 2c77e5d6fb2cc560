/*
 * Draws a centred row of dots, one for each page, with the current page's dot in the accent paint.
 * setCount and setCurrentItem store the state, onMeasure sizes the view to fit the row, and onDraw
 * lays the dots out inside the padding. Radius and spacing are set in dp and converted to pixels
 * once in the constructor.
 */
package com.jaldaro.mobilebank.ui.widget.account.operations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jaldaro.mobilebank.R;

/**
 * A row of dots, one per page, centred; the current page's dot is filled with the accent colour,
 * the others are gray.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    // Fields

    private final Paint mPagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCurrentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mSpacing;

    private int mCount;
    private int mCurrentItem;

    // Constructors

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final float density = getResources().getDisplayMetrics().density;
        // For example, at density 2 this gives a 6px radius and a 16px gap between dots.
        mRadius = 3 * density;
        mSpacing = 8 * density;
        mPagePaint.setColor(getResources().getColor(R.color.text_gray_light));
        mCurrentPaint.setColor(getResources().getColor(R.color.app_accent));
    }

    // Public methods

    public void setCount(int count) {
        // A negative count becomes 0, and the current item is pulled back into range: with 5 pages
        // at item 4, setCount(3) moves it to 2, and setCount(0) moves it to 0.
        mCount = Math.max(0, count);
        if (mCurrentItem >= mCount) {
            mCurrentItem = Math.max(0, mCount - 1);
        }
        // The measured width depends on the count, so layout is redone; a change of current item
        // only needs a redraw.
        requestLayout();
        invalidate();
    }

    public int getCount() {
        return mCount;
    }

    // PageIndicator

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void setCurrentItem(int currentItem) {
        mCurrentItem = currentItem;
        invalidate();
    }

    // View

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot is one diameter wide and the gaps lie only between dots: 4 dots at density 2
        // give 4·12 + 3·16 = 96px plus padding, and resolveSize lets the parent's spec win.
        final int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight()
                + mCount * 2 * mRadius + Math.max(0, mCount - 1) * mSpacing);
        final int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * mRadius);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCount <= 1) {
            // One page needs no indicator.
            return;
        }

        final float rowWidth = mCount * 2 * mRadius + (mCount - 1) * mSpacing;
        final float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // First dot centre is the row's left edge plus one radius: content 120 and row 96 give
        // padding + 12 + 6. A row wider than the content gives a negative offset, so it overflows
        // equally on both sides.
        float cx = getPaddingLeft() + (contentWidth - rowWidth) / 2 + mRadius;
        final float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        for (int i = 0; i < mCount; i++) {
            canvas.drawCircle(cx, cy, mRadius, (i == mCurrentItem) ? mCurrentPaint : mPagePaint);
            // Moves one diameter plus one gap to the next centre.
            cx += 2 * mRadius + mSpacing;
        }
    }
}
