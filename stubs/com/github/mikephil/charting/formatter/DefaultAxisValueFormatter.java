// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: axis labels as numbers with
// thousands grouping and a fixed number of decimals.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.text.DecimalFormat;

public class DefaultAxisValueFormatter implements IAxisValueFormatter {

    private final DecimalFormat mFormat;

    public DefaultAxisValueFormatter(int digits) {
        StringBuilder pattern = new StringBuilder("###,###,###,##0");
        if (digits > 0) {
            pattern.append('.');
            for (int i = 0; i < digits; i++) {
                pattern.append('0');
            }
        }
        mFormat = new DecimalFormat(pattern.toString());
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return mFormat.format(value);
    }
}
