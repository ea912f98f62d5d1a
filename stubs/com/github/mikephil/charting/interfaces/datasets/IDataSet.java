// Stand-in for MPAndroidChart's IDataSet: what the stand-in charts read from a data set to draw
// it: its entries, its label and its colours.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface IDataSet<T extends Entry> {

    List<T> getValues();

    String getLabel();

    /** The colour for the entry at index; the colours repeat when there are fewer. */
    int getColor(int index);
}
