// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: a chart view that holds its
// data, legend and description and animates its values' growth.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class Chart<T extends ChartData<?>> extends View {

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float mDensity;
    private final Legend mLegend = new Legend();
    private final Description mDescription = new Description();
    private T mData;
    private boolean mHighlightPerTap = true;
    private float mPhaseY = 1f;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDensity = getResources().getDisplayMetrics().density;
        mPaint.setTextSize(10 * mDensity);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    /** Whether a tap marks a value; this stand-in marks none, so the choice is only kept. */
    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTap = enabled;
    }

    /** Lets the values grow from zero to their size over the duration, along the easing curve. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing::getInterpolation);
        animator.addUpdateListener(animation -> {
            mPhaseY = (float) animation.getAnimatedValue();
            invalidate();
        });
        mPhaseY = 0f;
        animator.start();
    }

    /** How far the values have grown, 0..1 (1 when no animation runs). */
    protected float getPhaseY() {
        return mPhaseY;
    }

    /** Space the legend takes at the bottom. */
    protected float getLegendHeight() {
        return mLegend.isEnabled() && mData != null ? mPaint.getTextSize() * 2f : 0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        drawChart(canvas);
        if (mLegend.isEnabled()) {
            drawLegend(canvas);
        }
    }

    protected abstract void drawChart(Canvas canvas);

    private void drawLegend(Canvas canvas) {
        float size = mPaint.getTextSize();
        float x = size;
        float y = getHeight() - size * 0.5f;
        mPaint.setTextAlign(Paint.Align.LEFT);
        for (IDataSet<?> set : mData.getDataSets()) {
            mPaint.setColor(set.getColor(0));
            canvas.drawRect(x, y - size, x + size, y, mPaint);
            x += size * 1.5f;
            String label = set.getLabel() != null ? set.getLabel() : "";
            mPaint.setColor(Color.BLACK);
            canvas.drawText(label, x, y, mPaint);
            x += mPaint.measureText(label) + size;
        }
    }
}
