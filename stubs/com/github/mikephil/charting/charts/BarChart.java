// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: a bar chart: plain bars of each
// data set's colour over an x axis and a left (and right) y axis with labels and optional grid lines, showing at
// most the visible x range at a time and dragged sideways to show the rest. Highlighting and zooming are not
// offered; their switches are only kept.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.DefaultAxisValueFormatter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends Chart<BarData> {

    private static final int LABEL_COUNT = 6;
    private static final float SPACE_TOP = 0.1f;

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mDragEnabled = true;
    private boolean mHighlightPerDrag = true;
    private boolean mPinchZoom;
    private boolean mDoubleTapToZoom = true;
    private boolean mFitBars;
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;
    private float mVisibleXStart;
    private float mLastTouchX;
    private final RectF mContent = new RectF();

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDrag = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoom = enabled;
    }

    /** Widens the x range by half a bar on each side, so the outer bars are shown whole. */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
        invalidate();
    }

    /** Shows at most this many x units at a time, starting from the left. */
    public void setVisibleXRangeMaximum(float range) {
        mVisibleXRangeMaximum = range;
        mVisibleXStart = xMin();
        invalidate();
    }

    @Override
    public void setData(BarData data) {
        super.setData(data);
        mVisibleXStart = xMin();
    }

    // ---------------------------------------------------------------- ranges

    private float xMin() {
        BarData data = getData();
        if (data == null || data.getEntryCount() == 0) {
            return 0f;
        }
        float min = data.getXMin() - (mFitBars ? data.getBarWidth() / 2f : 0f);
        return mXAxis.isCenterAxisLabelsEnabled() ? (float) Math.floor(min / xStep()) * xStep() : min;
    }

    private float xMax() {
        BarData data = getData();
        if (data == null || data.getEntryCount() == 0) {
            return 1f;
        }
        float max = data.getXMax() + (mFitBars ? data.getBarWidth() / 2f : 0f);
        return mXAxis.isCenterAxisLabelsEnabled() ? (float) Math.ceil(max / xStep()) * xStep() : max;
    }

    private float xStep() {
        return mXAxis.isGranularityEnabled() ? mXAxis.getGranularity() : 1f;
    }

    private float visibleXRange() {
        return Math.max(Math.min(xMax() - xMin(), mVisibleXRangeMaximum), 1e-3f);
    }

    private float yMin() {
        if (mAxisLeft.isAxisMinCustom()) {
            return mAxisLeft.getAxisMinimum();
        }
        return Math.min(0f, getData().getYMin());
    }

    private float yMax() {
        float min = yMin();
        float max = Math.max(getData().getYMax(), min);
        float range = max - min;
        return range > 0 ? max + range * SPACE_TOP : min + 1f;
    }

    /** A label step of 1, 2 or 5 times a power of ten, at least the granularity when that is enabled. */
    private static float labelStep(float range, AxisBase axis) {
        // The step is always 1, 2 or 5 times a power of ten, from a fixed count of six labels. The
        // library rounds to the first significant digit and keeps it unless it is over 5, and its
        // label count can be set. For a range of 18, raw is 3, so this gives 5 where the library
        // gives 3.
        double raw = range / LABEL_COUNT;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = magnitude * (raw / magnitude > 5 ? 10 : raw / magnitude > 2 ? 5 : raw / magnitude > 1 ? 2 : 1);
        if (axis.isGranularityEnabled()) {
            step = Math.max(step, axis.getGranularity());
        }
        return (float) step;
    }

    private static String format(AxisBase axis, float value, float step) {
        IAxisValueFormatter formatter = axis.getValueFormatter();
        if (formatter == null) {
            int digits = step >= 1 ? 0 : (int) Math.ceil(-Math.log10(step));
            formatter = new DefaultAxisValueFormatter(digits);
        }
        return formatter.getFormattedValue(value, axis);
    }

    private float toPixelX(float x) {
        return mContent.left + (x - mVisibleXStart) / visibleXRange() * mContent.width();
    }

    private float toPixelY(float y, float yMin, float yMax) {
        return mContent.bottom - (y - yMin) / (yMax - yMin) * mContent.height();
    }

    // ---------------------------------------------------------------- drawing

    @Override
    protected void drawChart(Canvas canvas) {
        float yMin = yMin();
        float yMax = yMax();
        float yStep = labelStep(yMax - yMin, mAxisLeft);
        float text = mPaint.getTextSize();
        float leftSpace = mAxisLeft.isEnabled() ? mPaint.measureText(format(mAxisLeft, yMax, yStep)) + text : text / 2;
        float rightSpace = mAxisRight.isEnabled() ? mPaint.measureText(format(mAxisRight, yMax, yStep)) + text : text / 2;
        boolean xBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float xSpace = mXAxis.isEnabled() ? text * 2 : text / 2;
        mContent.set(leftSpace, xBottom ? text / 2 : xSpace, getWidth() - rightSpace,
                getHeight() - getLegendHeight() - (xBottom ? xSpace : text / 2));

        float range = visibleXRange();
        mVisibleXStart = Math.max(xMin(), Math.min(mVisibleXStart, xMax() - range));

        mPaint.setStrokeWidth(1f);
        // y axis labels and grid lines
        for (float y = (float) Math.ceil(yMin / yStep) * yStep; y <= yMax; y += yStep) {
            float py = toPixelY(y, yMin, yMax);
            if (mAxisLeft.isDrawGridLinesEnabled() && mAxisLeft.isEnabled()) {
                // Grid and label colours are fixed here as light and dark grey; the library draws
                // with each axis's own grid and text colours.
                mPaint.setColor(Color.LTGRAY);
                canvas.drawLine(mContent.left, py, mContent.right, py, mPaint);
            }
            mPaint.setColor(Color.DKGRAY);
            if (mAxisLeft.isEnabled()) {
                mPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(format(mAxisLeft, y, yStep), mContent.left - text / 2, py + text / 3, mPaint);
            }
            if (mAxisRight.isEnabled()) {
                mPaint.setTextAlign(Paint.Align.LEFT);
                // The right axis repeats the left axis's values and step, and its own minimum and
                // granularity are never read. The library scales each y axis on its own.
                canvas.drawText(format(mAxisRight, y, yStep), mContent.right + text / 2, py + text / 3, mPaint);
            }
        }

        // x axis labels and grid lines
        if (mXAxis.isEnabled()) {
            float xStep = labelStep(range, mXAxis);
            float offset = mXAxis.isCenterAxisLabelsEnabled() ? xStep / 2f : 0f;
            mPaint.setTextAlign(Paint.Align.CENTER);
            for (float x = (float) Math.ceil(mVisibleXStart / xStep) * xStep; x <= mVisibleXStart + range; x += xStep) {
                float px = toPixelX(x + offset);
                if (mXAxis.isDrawGridLinesEnabled()) {
                    mPaint.setColor(Color.LTGRAY);
                    canvas.drawLine(toPixelX(x), mContent.top, toPixelX(x), mContent.bottom, mPaint);
                }
                if (px < mContent.left - 1 || px > mContent.right + 1) {
                    continue;
                }
                mPaint.setColor(Color.DKGRAY);
                float py = xBottom ? mContent.bottom + text * 1.4f : mContent.top - text * 0.6f;
                canvas.drawText(format(mXAxis, x, xStep), px, py, mPaint);
            }
        }

        // bars
        canvas.save();
        canvas.clipRect(mContent);
        float halfBar = getData().getBarWidth() / 2f;
        float phase = getPhaseY();
        float base = Math.max(yMin, 0f);
        for (IBarDataSet set : getData().getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                float top = base + (entry.getY() - base) * phase;
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(toPixelX(entry.getX() - halfBar), toPixelY(Math.max(top, base), yMin, yMax),
                        toPixelX(entry.getX() + halfBar), toPixelY(Math.min(top, base), yMin, yMax), mPaint);
                if (set.isDrawValuesEnabled()) {
                    mPaint.setColor(Color.DKGRAY);
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    // Bar values are formatted with the left axis's formatter and drawn in dark
                    // grey. The library uses the data set's value formatter, text colour and text
                    // size.
                    canvas.drawText(format(mAxisLeft, entry.getY(), yStep), toPixelX(entry.getX()),
                            toPixelY(Math.max(top, base), yMin, yMax) - text / 3, mPaint);
                }
            }
        }
        canvas.restore();
    }

    // ---------------------------------------------------------------- dragging

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mDragEnabled || getData() == null || xMax() - xMin() <= visibleXRange()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mLastTouchX;
                mLastTouchX = event.getX();
                // The view moves only while the finger moves; the library also keeps sliding after
                // release when drag deceleration is on, which is its default.
                mVisibleXStart -= dx / Math.max(mContent.width(), 1f) * visibleXRange();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
