// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: a pie chart: one ring slice per
// entry, in proportion to its value and in its data set's colour, around a hole of the hole colour; the slices
// sweep in when animated.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

/**
 * Draws the pie's single data set as ring slices clockwise from the top, each slice's sweep being
 * its absolute value's share of the total, times the animation phase. It then lays the
 * half-transparent ring and the hole over the middle.
 */
public class PieChart extends Chart<PieData> {

    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private int mHoleColor = Color.WHITE;
    private final Path mPath = new Path();
    private final RectF mOuter = new RectF();
    private final RectF mInner = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
        invalidate();
    }

    /** The hole's radius in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
        invalidate();
    }

    public float getHoleRadius() {
        return mHoleRadiusPercent;
    }

    /** The radius, in percent of the pie's, of the half-transparent ring of the hole colour around the hole. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
        invalidate();
    }

    @Override
    protected void drawChart(Canvas canvas) {
        IPieDataSet set = getData().getDataSet();
        float cx = getWidth() / 2f;
        float height = getHeight() - getLegendHeight();
        float cy = height / 2f;
        float radius = Math.max(Math.min(getWidth(), height) / 2f - mPaint.getTextSize(), 1f);
        float holeRadius = radius * mHoleRadiusPercent / 100f;
        mOuter.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mInner.set(cx - holeRadius, cy - holeRadius, cx + holeRadius, cy + holeRadius);

        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getValue());
        }
        if (total <= 0f) {
            return;
        }
        // Slices always start at the top and cannot be turned by dragging, unlike the library's
        // pie, which rotates by touch by default.
        float angle = 270f;
        float phase = getPhaseY();
        for (int i = 0; i < set.getEntryCount(); i++) {
            float value = Math.abs(set.getEntryForIndex(i).getValue());
            float sweep = 360f * value / total * phase;
            if (sweep > 0f) {
                mPath.reset();
                mPath.arcTo(mOuter, angle, Math.min(sweep, 359.99f));
                if (holeRadius > 0f) {
                    mPath.arcTo(mInner, angle + Math.min(sweep, 359.99f), -Math.min(sweep, 359.99f));
                } else {
                    mPath.lineTo(cx, cy);
                }
                mPath.close();
                mPaint.setColor(set.getColor(i));
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawPath(mPath, mPaint);
                if (set.isDrawValuesEnabled()) {
                    double middle = Math.toRadians(angle + sweep / 2f);
                    float labelRadius = (radius + holeRadius) / 2f;
                    mPaint.setColor(Color.WHITE);
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(String.valueOf(set.getEntryForIndex(i).getValue()),
                            cx + (float) Math.cos(middle) * labelRadius, cy + (float) Math.sin(middle) * labelRadius,
                            mPaint);
                }
            }
            angle += sweep;
        }

        float ringRadius = radius * mTransparentCircleRadiusPercent / 100f;
        if (ringRadius > holeRadius && Color.alpha(mHoleColor) > 0) {
            mPaint.setColor(Color.argb(100, Color.red(mHoleColor), Color.green(mHoleColor), Color.blue(mHoleColor)));
            canvas.drawCircle(cx, cy, ringRadius, mPaint);
        }
        if (holeRadius > 0f && Color.alpha(mHoleColor) > 0) {
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(cx, cy, holeRadius, mPaint);
        }
    }
}
