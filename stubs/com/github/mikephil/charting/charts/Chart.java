// Stand-in for MPAndroidChart's Chart: the base of the stand-in charts, a plain View that keeps
// the data it is given and draws it plainly (subclasses draw their kind in drawChart).
// saveToGallery writes the chart as a PNG into the public Pictures folder. No animation, touch
// or highlighting: those setters do nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.io.File;
import java.io.FileOutputStream;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    private T data;
    private Description description = new Description();
    private Legend legend = new Legend();
    private OnChartValueSelectedListener listener;

    protected final float density;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    /** Keeps the data; the chart is redrawn (setData may be called off the main thread). */
    public void setData(T data) {
        this.data = data;
        calcMinMax();
        postInvalidate();
    }

    public T getData() {
        return data;
    }

    public void notifyDataSetChanged() {
        calcMinMax();
        postInvalidate();
    }

    /** Called when the data changes; charts with axes work out their value range here. */
    protected void calcMinMax() {
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void animateX(int durationMillis) {
    }

    public void animateY(int durationMillis) {
    }

    public void animateY(int durationMillis, Easing easing) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void highlightValues(Highlight[] highs) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawAll(canvas, getWidth(), getHeight());
    }

    private void drawAll(Canvas canvas, int width, int height) {
        if (data == null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.GRAY);
            paint.setTextSize(12 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", width / 2f, height / 2f, paint);
            paint.setTextAlign(Paint.Align.LEFT);
            return;
        }
        drawChart(canvas, data, width, height);
    }

    /** Draws the data into a width x height area starting at 0,0. */
    protected abstract void drawChart(Canvas canvas, T data, int width, int height);

    /**
     * Writes the chart as PNG to Pictures/name.png in the public storage, at its size on screen,
     * or 600x400 when it has not been laid out yet. Returns false when that fails.
     */
    public boolean saveToGallery(String name) {
        try {
            boolean laidOut = getWidth() > 0 && getHeight() > 0;
            int width = laidOut ? getWidth() : 600;
            int height = laidOut ? getHeight() : 400;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            if (laidOut) {
                draw(canvas);
            } else {
                drawAll(canvas, width, height);
            }

            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            folder.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(folder, name + ".png"))) {
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            return false;
        }
    }
}
