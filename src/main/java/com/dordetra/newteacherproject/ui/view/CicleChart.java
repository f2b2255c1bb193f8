package com.dordetra.newteacherproject.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Ring chart: one slice per map entry (name to number) in the map's order, coloured from the
 * colour list in turn, with a title in the middle and a legend of names and numbers beside the
 * ring. A slice with a value above zero is at least minAngle degrees wide.
 */
public class CicleChart extends View {

    private static final int EMPTY_COLOR = Color.rgb(204, 204, 204);

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private String centerTitle = "";
    private Map dataMap;
    private List<Integer> colors = new ArrayList<>();
    private float minAngle;

    private final List<String> names = new ArrayList<>();
    private final List<Float> values = new ArrayList<>();
    private final List<Float> sweeps = new ArrayList<>();

    public CicleChart(Context context) {
        super(context);
        init();
    }

    public CicleChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CicleChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        arcPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.rgb(51, 51, 51));
    }

    public void setCenterTitle(String centerTitle) {
        this.centerTitle = centerTitle == null ? "" : centerTitle;
    }

    /**
     * Keys are the slice names and values numbers; the map's iteration order is the slice order.
     */
    public void setDataMap(Map dataMap) {
        this.dataMap = dataMap;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors == null ? new ArrayList<Integer>() : colors;
    }

    public void setMinAngle(float minAngle) {
        this.minAngle = minAngle;
    }

    /**
     * Works out the slices from the data set so far and redraws.
     */
    public void startDraw() {
        names.clear();
        values.clear();
        sweeps.clear();
        float total = 0;
        if (dataMap != null) {
            for (Object o : dataMap.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                float value = entry.getValue() instanceof Number ? ((Number) entry.getValue()).floatValue() : 0f;
                names.add(String.valueOf(entry.getKey()));
                values.add(Math.max(0f, value));
                total += Math.max(0f, value);
            }
        }
        sweeps.addAll(computeSweeps(values, total, minAngle));
        invalidate();
    }

    /**
     * Degrees per slice: proportional to the value, but a value above zero gets at least minAngle,
     * and the other slices share what is left in proportion. All zero gives no slices.
     */
    static List<Float> computeSweeps(List<Float> values, float total, float minAngle) {
        List<Float> result = new ArrayList<>();
        if (total <= 0) {
            for (int i = 0; i < values.size(); i++) {
                result.add(0f);
            }
            return result;
        }
        int nonZero = 0;
        for (float v : values) {
            if (v > 0) nonZero++;
        }
        // a minimum that can't be met by every slice is dropped
        float min = minAngle * nonZero >= 360f ? 0f : minAngle;
        float fixed = 0;
        float restTotal = 0;
        boolean[] small = new boolean[values.size()];
        for (int i = 0; i < values.size(); i++) {
            float v = values.get(i);
            if (v > 0 && v / total * 360f < min) {
                small[i] = true;
                fixed += min;
            } else {
                restTotal += v;
            }
        }
        for (int i = 0; i < values.size(); i++) {
            float v = values.get(i);
            if (small[i]) {
                result.add(min);
            } else if (restTotal > 0) {
                result.add(v / restTotal * (360f - fixed));
            } else {
                result.add(0f);
            }
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // The ring takes the left part (a square), the legend the rest.
        float diameter = Math.min(height, width * 0.55f);
        float stroke = diameter / 6f;
        float left = getPaddingLeft() + stroke / 2f;
        float top = getPaddingTop() + (height - diameter) / 2f + stroke / 2f;
        arcRect.set(left, top, left + diameter - stroke, top + diameter - stroke);
        arcPaint.setStrokeWidth(stroke);

        boolean drawn = false;
        float start = -90f;
        for (int i = 0; i < sweeps.size(); i++) {
            float sweep = sweeps.get(i);
            if (sweep <= 0) continue;
            arcPaint.setColor(colorAt(i));
            canvas.drawArc(arcRect, start, sweep, false, arcPaint);
            start += sweep;
            drawn = true;
        }
        if (!drawn) {
            arcPaint.setColor(EMPTY_COLOR);
            canvas.drawArc(arcRect, 0, 360, false, arcPaint);
        }

        // title in the middle of the ring
        textPaint.setTextSize(sp(15));
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = arcRect.centerY() - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(centerTitle, arcRect.centerX(), baseline, textPaint);

        // legend: a colour dot, then "name value"
        textPaint.setTextSize(sp(13));
        textPaint.setTextAlign(Paint.Align.LEFT);
        fm = textPaint.getFontMetrics();
        float lineHeight = (fm.descent - fm.ascent) * 1.6f;
        float legendLeft = getPaddingLeft() + diameter + stroke;
        float legendTop = getPaddingTop() + (height - lineHeight * names.size()) / 2f;
        Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < names.size(); i++) {
            float centerY = legendTop + lineHeight * i + lineHeight / 2f;
            dotPaint.setColor(colorAt(i));
            float r = sp(5);
            canvas.drawCircle(legendLeft + r, centerY, r, dotPaint);
            String text = names.get(i) + " " + Math.round(values.get(i));
            canvas.drawText(text, legendLeft + r * 3, centerY - (fm.ascent + fm.descent) / 2f, textPaint);
        }
    }

    private int colorAt(int index) {
        if (colors.isEmpty()) {
            return EMPTY_COLOR;
        }
        return colors.get(index % colors.size());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
