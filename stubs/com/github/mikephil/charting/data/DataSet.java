// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: the entries of one data set, its
// label and colours, and the range of its values.
package com.github.mikephil.charting.data;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one data set's entries, label and colours, and caches the x and y range of the entries;
 * calcMinMax recomputes that range and the chart data reads it through the getters.
 */
public abstract class DataSet<T extends Entry> implements IDataSet<T> {

    private static final int DEFAULT_COLOR = Color.rgb(140, 234, 255);

    private final List<T> mEntries;
    private final String mLabel;
    private final List<Integer> mColors = new ArrayList<>();
    private boolean mDrawValues = true;
    private float mXMin;
    private float mXMax;
    private float mYMin;
    private float mYMax;

    protected DataSet(List<T> entries, String label) {
        mEntries = entries != null ? entries : new ArrayList<>();
        mLabel = label;
        calcMinMax();
    }

    @Override
    public void calcMinMax() {
        mXMin = mYMin = Float.MAX_VALUE;
        mXMax = mYMax = -Float.MAX_VALUE;
        for (T entry : mEntries) {
            mXMin = Math.min(mXMin, entry.getX());
            mXMax = Math.max(mXMax, entry.getX());
            mYMin = Math.min(mYMin, entry.getY());
            mYMax = Math.max(mYMax, entry.getY());
        }
    }

    @Override
    public int getEntryCount() {
        return mEntries.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return mEntries.get(index);
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    public void setColors(int... colors) {
        mColors.clear();
        for (int color : colors) {
            mColors.add(color);
        }
    }

    /** Colours given as colour resources, resolved with the context. */
    public void setColors(int[] colorResources, Context context) {
        mColors.clear();
        for (int res : colorResources) {
            mColors.add(ContextCompat.getColor(context, res));
        }
    }

    @Override
    public int getColor(int index) {
        return mColors.isEmpty() ? DEFAULT_COLOR : mColors.get(index % mColors.size());
    }

    @Override
    public float getXMin() {
        return mXMin;
    }

    @Override
    public float getXMax() {
        return mXMax;
    }

    @Override
    public float getYMin() {
        return mYMin;
    }

    @Override
    public float getYMax() {
        return mYMax;
    }

    @Override
    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }
}
