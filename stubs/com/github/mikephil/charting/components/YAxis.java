// Stand-in for MPAndroidChart's YAxis: keeps the lowest value of the range the chart draws
// (set by the chart when its data changes); the styling setters do nothing.
package com.github.mikephil.charting.components;

public class YAxis {

    private float axisMinimum;

    public void setLabelCount(int count, boolean force) {
    }

    public void setSpaceTop(float percent) {
    }

    public void setEnabled(boolean enabled) {
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }
}
