/*
 * Draws one horizontal bar split into coloured segments whose widths are proportional to given
 * weights. setData turns the weights into fractions of their sum and builds one anti-aliased Paint
 * per segment. onMeasure sizes an off-screen bitmap to the content area inside the padding. onDraw
 * clears that bitmap, paints the segments left to right into it and copies it onto the view at the
 * padding offset. Nothing is drawn until a measure pass with a non-zero size has created the
 * buffer.
 */
package com.jaldaro.mobilebank.ui.fragment.screen.account.timeline.summary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.util.Collections;
import java.util.List;

public class SimpleHorizontalBarChart extends View {
    // -------------------------------------------------------------------------------------------------------- Variables

    private List<Pair<Float, Paint>> mData = Collections.emptyList();

    // -------------------------------------------------------------------------------------------------------- Variables

    private RectF mSrcRect;
    /**
     * Both rects have the content size, and the destination is the source shifted by the left and
     * top padding.
     */
    private RectF mDestRect;
    /**
     * The off-screen bitmap and its canvas are recreated on each measure with a non-zero size and
     * stay null until then, which onDraw checks.
     */
    private Bitmap mBuffer;
    private Canvas mBufferCanvas;

    // -------------------------------------------------------------------------------------------------------- Constructor

    public SimpleHorizontalBarChart(Context context) {
        super(context);
    }

    public SimpleHorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleHorizontalBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SimpleHorizontalBarChart(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // -------------------------------------------------------------------------------------------------------- Override functions

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        fillDimensions(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBuffer != null) {
            // Clearing to fully transparent stops the previous frame's segments from showing under
            // the new ones.
            mBuffer.eraseColor(0);
            doDraw(mBufferCanvas);
            // A null source rect copies the whole bitmap, and the destination rect places it
            // inside the padding.
            canvas.drawBitmap(mBuffer, null, mDestRect, null);
        }
    }

    // -------------------------------------------------------------------------------------------------------- Methods

    /**
     * Метод установки данных на графике
     *
     * @param weightedData - пары из веса сегмента и его цвета
     */
    public void setData(List<Pair<Float, Integer>> weightedData) {
        final float weightSum = getWeightSum(weightedData);
        mData = Stream.of(weightedData)
                .map(pair -> {
                    Paint paint = makePaint(pair.second);
                    // Each weight becomes its share of the sum, so weights 3 and 1 give 0.75 and
                    // 0.25.
                    return new Pair<>(pair.first / weightSum, paint);
                })
                .collect(Collectors.toList());

        // run onDraw
        invalidate();
    }

    private Paint makePaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        return paint;
    }

    private float getWeightSum(List<Pair<Float, Integer>> weightedData) {
        float sum = 0f;
        for (Pair<Float, Integer> pair : weightedData) {
            sum += pair.first;
        }
        return sum;
    }

    private void fillDimensions(int selfWidth, int selfHeight) {
        // A zero-size measure pass is skipped and leaves any earlier buffer and rects in place.
        if (selfWidth == 0 || selfHeight == 0) {
            return;
        }

        int w = selfWidth - getPaddingLeft() - getPaddingRight();
        int h = selfHeight - getPaddingTop() - getPaddingBottom();

        mSrcRect = new RectF(0f, 0f, w, h);
        mDestRect = new RectF(mSrcRect);
        mDestRect.offset(getPaddingLeft(), getPaddingTop());

        mBuffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mBufferCanvas = new Canvas(mBuffer);
    }

    private void doDraw(Canvas canvas) {
        final float w = mSrcRect.width();
        final float top = mSrcRect.top;
        final float bottom = mSrcRect.bottom;
        float left = 0f;

        for (Pair<Float, Paint> pair : mData) {
            // Each fraction is multiplied by the content width and the segments are laid end to
            // end; with a width of 200 and fractions 0.75 and 0.25 the bars span 0 to 150 and 150
            // to 200.
            float segmentWidth = pair.first * w;
            Paint paint = pair.second;
            float right = left + segmentWidth;
            canvas.drawRect(left, top, right, bottom, paint);
            left = right;
        }
    }
}
