// Stand-in for MPAndroidChart's BarChart: draws one bar per entry, from zero to its value,
// centred on its x and as wide as the data's bar width, bar i in the data set's colour i.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFitBars(boolean enabled) {
    }

    @Override
    protected float xSpace() {
        return 0.5f;
    }

    @Override
    protected void drawEntries(Canvas canvas, BarData data) {
        float half = data.getBarWidth() / 2f;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IBarDataSet set = data.getDataSetByIndex(i);
            List<BarEntry> values = set.getValues();
            for (int j = 0; j < values.size(); j++) {
                BarEntry e = values.get(j);
                paint.setColor(set.getColor(j));
                canvas.drawRect(toX(e.getX() - half), toY(Math.max(e.getY(), 0f)),
                        toX(e.getX() + half), toY(Math.min(e.getY(), 0f)), paint);
            }
        }
    }
}
