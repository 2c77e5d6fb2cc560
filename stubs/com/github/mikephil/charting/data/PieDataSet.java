// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: a data set of pie slices.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }
}
