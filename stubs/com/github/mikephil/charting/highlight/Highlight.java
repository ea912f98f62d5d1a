// Stand-in for MPAndroidChart's Highlight: only the type, as the listener and highlightValues
// name it. The stand-in charts do not highlight values.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
