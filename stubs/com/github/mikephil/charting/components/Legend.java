// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: the chart's legend: a colour
// square and the label of each data set, drawn under the chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
