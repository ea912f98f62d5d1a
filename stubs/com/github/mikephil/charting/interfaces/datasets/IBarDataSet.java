// Stand-in for MPAndroidChart's IBarDataSet: a data set the bar chart draws, one bar per entry.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {
}
