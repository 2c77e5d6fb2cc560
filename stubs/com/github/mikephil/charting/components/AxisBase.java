// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: an axis: its label formatter,
// its fixed minimum, grid lines and label spacing.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {

    private IAxisValueFormatter mValueFormatter;
    private boolean mDrawGridLines = true;
    private boolean mCustomAxisMin;
    private float mAxisMinimum;
    private float mGranularity = 1f;
    private boolean mGranularityEnabled;
    private boolean mCenterAxisLabels;

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    /** The formatter set, or null for the chart's plain numbers. */
    public IAxisValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    /** Fixes the lowest value of the axis instead of taking it from the data. */
    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    public boolean isAxisMinCustom() {
        return mCustomAxisMin;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    /** The smallest step between two labels, when granularity is enabled. */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public float getGranularity() {
        return mGranularity;
    }

    public void setGranularityEnabled(boolean enabled) {
        mGranularityEnabled = enabled;
    }

    public boolean isGranularityEnabled() {
        return mGranularityEnabled;
    }

    /** Draws each label in the middle of its step instead of on the value itself. */
    public void setCenterAxisLabels(boolean enabled) {
        mCenterAxisLabels = enabled;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return mCenterAxisLabels;
    }
}
