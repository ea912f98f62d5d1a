// Stand-in for MPAndroidChart's Easing: only the EaseInOutQuad constant that animateY takes.
// The stand-in charts do not animate, so the constant carries no curve.
package com.github.mikephil.charting.animation;

public final class Easing {

    public static final Easing EaseInOutQuad = new Easing();

    private Easing() {
    }
}
