// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: a labelled list of entries with
// colours and the range of their values.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {

    /** Recomputes the x and y range from the entries (needed after entries were moved). */
    void calcMinMax();

    int getEntryCount();

    T getEntryForIndex(int index);

    String getLabel();

    /** The colour of the entry at index; the colours repeat when there are fewer than entries. */
    int getColor(int index);

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();

    void setDrawValues(boolean enabled);

    boolean isDrawValuesEnabled();
}
