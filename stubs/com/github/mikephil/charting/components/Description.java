// Stand-in for MPAndroidChart's Description: the stand-in charts draw no description text, so
// the setter does nothing.
package com.github.mikephil.charting.components;

public class Description {

    public void setEnabled(boolean enabled) {
    }
}
