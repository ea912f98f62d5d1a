// Stand-in for MPAndroidChart's IFillFormatter: where a line's filled area ends. The stand-in
// line chart draws no fill, so it keeps the formatter without calling it.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public interface IFillFormatter {

    float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider);
}
