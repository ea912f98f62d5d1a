// Stand-in for MPAndroidChart's PieChart: draws one slice per entry, sized by its value and in
// the data set's colour for that slice, with the hole and the centre text in the middle, and
// beside the pie a list of the slices: colour, label and value (as a percentage of the whole
// when setUsePercentValues(true)). Rotation and entry label styling setters do nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.text.DecimalFormat;
import java.util.List;

public class PieChart extends Chart<PieData> {

    private boolean usePercentValues;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private CharSequence centerText = "";
    private float centerTextSize = 12f;
    private int centerTextColor = Color.BLACK;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
    }

    public void setTransparentCircleAlpha(int alpha) {
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setDrawCenterText(boolean enabled) {
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
        postInvalidate();
    }

    /** Centre text size in dp. */
    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    public void setRotationAngle(float angle) {
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setEntryLabelColor(int color) {
    }

    public void setDrawEntryLabels(boolean enabled) {
    }

    public void setEntryLabelTextSize(float size) {
    }

    @Override
    protected void drawChart(Canvas canvas, PieData data, int width, int height) {
        float d = density;
        PieDataSet set = data.getDataSetByIndex(0);
        List<PieEntry> values = set.getValues();
        float total = 0f;
        for (PieEntry e : values) {
            total += e.getY();
        }

        // the pie takes the left part, the list of slices the right part
        float radius = Math.max(0f, Math.min(height, width / 2f) / 2f - 8 * d);
        float cx = 8 * d + radius;
        float cy = height / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.FILL);
        float angle = 270f;
        for (int i = 0; i < values.size() && total > 0f; i++) {
            float sweep = 360f * values.get(i).getY() / total;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }
        paint.setColor(centerTextColor);
        paint.setTextSize(centerTextSize * d);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(centerText.toString(), cx, cy + centerTextSize * d / 3f, paint);
        paint.setTextAlign(Paint.Align.LEFT);

        DecimalFormat format = new DecimalFormat("#,##0.##");
        float x = cx + radius + 16 * d;
        float y = 20 * d;
        paint.setTextSize(12 * d);
        for (int i = 0; i < values.size(); i++) {
            PieEntry e = values.get(i);
            paint.setColor(set.getColor(i));
            canvas.drawRect(x, y - 10 * d, x + 10 * d, y, paint);
            String value = usePercentValues && total > 0f
                    ? format.format(100f * e.getY() / total) + " %"
                    : format.format(e.getY());
            paint.setColor(Color.BLACK);
            canvas.drawText(e.getLabel() + "  " + value, x + 14 * d, y, paint);
            y += 18 * d;
        }
    }
}
