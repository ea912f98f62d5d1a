// Stand-in for MPAndroidChart's XAxis: the stand-in charts always draw the x labels below the
// plot, so these setters do nothing.
package com.github.mikephil.charting.components;

public class XAxis {

    public enum XAxisPosition { BOTTOM }

    public void setPosition(XAxisPosition position) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
    }
}
