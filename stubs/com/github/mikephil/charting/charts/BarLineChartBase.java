// Stand-in for MPAndroidChart's BarLineChartBase: the shared part of the stand-in line and bar
// charts. It draws the value range with the lowest and highest value on the left, the x values
// below, a line at zero, and one label per data set at the bottom; subclasses draw the entries
// through toX/toY. Grid, drag and zoom setters do nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.text.DecimalFormat;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    private XAxis xAxis = new XAxis();
    private YAxis axisLeft = new YAxis();
    private YAxis axisRight = new YAxis();

    // value range drawn, worked out in calcMinMax; y always includes 0
    private float xMin, xMax, yMin, yMax;
    // plot area of the current drawing
    private float left, top, right, bottom;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    /** Room left and right of the first and last x value, in x units (bars need half a bar). */
    protected float xSpace() {
        return 0f;
    }

    @Override
    protected void calcMinMax() {
        T data = getData();
        float x0 = Float.MAX_VALUE, x1 = -Float.MAX_VALUE, y0 = 0f, y1 = 0f;
        for (int i = 0; data != null && i < data.getDataSetCount(); i++) {
            for (Entry e : data.getDataSetByIndex(i).getValues()) {
                x0 = Math.min(x0, e.getX());
                x1 = Math.max(x1, e.getX());
                y0 = Math.min(y0, e.getY());
                y1 = Math.max(y1, e.getY());
            }
        }
        if (x0 > x1) {
            x0 = 0f;
            x1 = 1f;
        }
        xMin = x0 - xSpace();
        xMax = x1 + xSpace();
        yMin = y0;
        yMax = y1;
        axisLeft.setAxisMinimum(yMin);
        axisRight.setAxisMinimum(yMin);
    }

    protected float toX(float x) {
        return xMax == xMin ? (left + right) / 2f : left + (x - xMin) / (xMax - xMin) * (right - left);
    }

    protected float toY(float y) {
        return yMax == yMin ? bottom : bottom - (y - yMin) / (yMax - yMin) * (bottom - top);
    }

    @Override
    protected void drawChart(Canvas canvas, T data, int width, int height) {
        float d = density;
        left = 64 * d;
        top = 12 * d;
        right = width - 12 * d;
        bottom = height - 40 * d;
        DecimalFormat format = new DecimalFormat("#,##0.##");

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(10 * d);
        paint.setColor(Color.DKGRAY);

        // y range on the left
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(format.format(yMax), left - 4 * d, top + 4 * d, paint);
        canvas.drawText(format.format(yMin), left - 4 * d, bottom, paint);

        // whole x values below, at most about ten of them
        paint.setTextAlign(Paint.Align.CENTER);
        int step = Math.max(1, Math.round((xMax - xMin) / 10f));
        for (int x = (int) Math.ceil(xMin); x <= xMax; x += step) {
            canvas.drawText(String.valueOf(x), toX(x), bottom + 14 * d, paint);
        }
        paint.setTextAlign(Paint.Align.LEFT);

        // left axis and the zero line
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(d);
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, toY(0f), right, toY(0f), paint);

        drawEntries(canvas, data);

        // one label per data set, in its first colour
        float x = left;
        float y = height - 8 * d;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(11 * d);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = data.getDataSetByIndex(i);
            paint.setColor(set.getColor(0));
            canvas.drawRect(x, y - 9 * d, x + 9 * d, y, paint);
            paint.setColor(Color.BLACK);
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, x + 13 * d, y, paint);
            x += 13 * d + paint.measureText(label) + 16 * d;
        }
    }

    /** Draws the entries of every data set, placing values with toX/toY. */
    protected abstract void drawEntries(Canvas canvas, T data);
}
