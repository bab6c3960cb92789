// Stand-in for a class of the MPAndroidChart library (2.x API), which no registry here serves.
// The view draws one slice per entry of its data set, in the data set's colours, each with its
// formatted value, and the centre text in the middle; rotation, animation and highlights are not
// drawn.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * Draws slices and centre text but, unlike the library, ignores rotation, the transparent circle
 * and highlights, and draws neither the description nor the legend.
 */
public class PieChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend legend = new Legend();
    private PieData data;
    private String centerText = "";
    private float centerTextSize = 12f;
    private String description = "";
    private OnChartValueSelectedListener listener;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTransparentCircleRadius(float radius) {
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        // Stored but never called, as this stub handles no touches; the library calls it when a
        // slice is tapped.
        this.listener = listener;
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public PieData getData() {
        return data;
    }

    public void highlightValues(Highlight[] highs) {
    }

    /**
     * Only redraws, with no animation.
     */
    public void animateXY(int durationX, int durationY) {
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public void setCenterText(String text) {
        centerText = text;
    }

    public String getCenterText() {
        return centerText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight()) * 0.9f;
        RectF oval = new RectF((getWidth() - size) / 2, (getHeight() - size) / 2,
                (getWidth() + size) / 2, (getHeight() + size) / 2);
        if (data != null) {
            List<Entry> entries = data.getDataSet().getEntries();
            List<Integer> colors = data.getDataSet().getColors();
            float total = 0;
            for (Entry entry : entries) {
                total += entry.getVal();
            }
            float start = -90;
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < entries.size() && total > 0; i++) {
                Entry entry = entries.get(i);
                float sweep = 360 * entry.getVal() / total;
                paint.setColor(colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size()));
                canvas.drawArc(oval, start, sweep, true, paint);
                double middle = Math.toRadians(start + sweep / 2);
                String value = data.getValueFormatter() == null ? String.valueOf(entry.getVal())
                        : data.getValueFormatter().getFormattedValue(entry.getVal(), entry, 0, null);
                paint.setColor(data.getValueTextColor());
                paint.setTextSize(data.getValueTextSize() * getResources().getDisplayMetrics().density);
                canvas.drawText(value, oval.centerX() + (float) Math.cos(middle) * size / 3,
                        oval.centerY() + (float) Math.sin(middle) * size / 3, paint);
                start += sweep;
            }
        }
        paint.setColor(Color.WHITE);
        canvas.drawCircle(oval.centerX(), oval.centerY(), size / 4, paint);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        // Halving makes the centre text half the size the library gives for the same value in dp.
        paint.setTextSize(centerTextSize * getResources().getDisplayMetrics().density / 2);
        canvas.drawText(centerText, oval.centerX(), oval.centerY() + paint.getTextSize() / 3, paint);
    }
}
