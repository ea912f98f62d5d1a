// Stand-in for MPAndroidChart's BarDataSet: the entries of one bar series and its colours (bar i
// gets colour i, repeating). The shadow colour is not drawn.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    public void setBarShadowColor(int color) {
    }
}
