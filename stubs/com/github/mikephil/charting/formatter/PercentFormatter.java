// Stand-in for MPAndroidChart's PercentFormatter: keeps the pie chart it formats for. The
// stand-in pie shows percentages itself when setUsePercentValues(true) was called.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;

public class PercentFormatter {

    private PieChart pieChart;

    public PercentFormatter(PieChart pieChart) {
        this.pieChart = pieChart;
    }
}
