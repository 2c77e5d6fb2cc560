// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: the bar data sets of a bar chart,
// the bar width (in x units) and the grouping of bars side by side.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {

    private float mBarWidth = 0.85f;

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float barWidth) {
        mBarWidth = barWidth;
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    /**
     * Puts the i-th bars of all data sets side by side in group i: each group is groupSpace plus, for each set,
     * barSpace and a bar wide, and group i starts at fromX + i * that width. Moves the entries' x positions;
     * the data sets' ranges must then be recomputed.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        List<IBarDataSet> sets = getDataSets();
        int groups = 0;
        for (IBarDataSet set : sets) {
            groups = Math.max(groups, set.getEntryCount());
        }
        float groupWidth = sets.size() * (mBarWidth + barSpace) + groupSpace;
        for (int i = 0; i < groups; i++) {
            float x = fromX + i * groupWidth + groupSpace / 2f;
            for (IBarDataSet set : sets) {
                x += barSpace / 2f;
                if (i < set.getEntryCount()) {
                    set.getEntryForIndex(i).setX(x + mBarWidth / 2f);
                }
                x += mBarWidth + barSpace / 2f;
            }
        }
        notifyDataChanged();
    }
}
