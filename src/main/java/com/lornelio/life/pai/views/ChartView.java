/*
 * Draws a line chart of ChartData points across the view's width. Each point gets an equal-width
 * column, and its Y fraction places it between the bottom and top of the plot. Dots take their own
 * colour, neighbouring coloured points are joined by a grey line, and x labels are thinned to
 * about six along the bottom. Callers set the data and the optional y range, then call startChart
 * to redraw.
 */
package com.lornelio.life.pai.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lornelio.life.pai.beans.EquipmentDayConditionResponseBean;

import java.util.List;

/**
 * 空气质量月曲线：每天一个点，点的颜色表示当天空气等级
 */
public class ChartView extends View {

    /** 某一天的数据 */
    public static class ChartData {
        /** 纵向位置，0~1，越大越靠上 */
        public float Y;
        /** 点的颜色，为0时（无数据）不画点 */
        public int dotColor;
        /**
         * Label drawn under this point; null draws none.
         */
        private String xText;
        private EquipmentDayConditionResponseBean.DayCondition dayCondition;

        public void setxText(String xText) {
            this.xText = xText;
        }

        public void setDayCondition(EquipmentDayConditionResponseBean.DayCondition dayCondition) {
            this.dayCondition = dayCondition;
        }
    }

    /**
     * onDraw draws nothing unless the max is greater than the min.
     */
    private float yMaxValue = 100;
    private float yMinValue = 0;
    private List<ChartData> data;
    private final float density;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(density);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setYMaxValue(float yMaxValue) {
        this.yMaxValue = yMaxValue;
    }

    public void setYMinValue(float yMinValue) {
        this.yMinValue = yMinValue;
    }

    public void setData(List<ChartData> data) {
        this.data = data;
    }

    /** 按已设置的数据画图 */
    public void startChart() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.isEmpty() || yMaxValue <= yMinValue) {
            return;
        }
        float radius = 3 * density;
        float left = getPaddingLeft();
        float top = getPaddingTop() + radius;
        // The bottom of the plot leaves room below for the label text and one dot diameter.
        float bottom = getHeight() - getPaddingBottom() - textPaint.getTextSize() - radius * 2;
        // Each point gets an equal column: with width 300px, no padding and 30 points, step is 10
        // and x runs 5, 15, … 295.
        float step = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) data.size();
        // Labels every ceil(n/6)th point: 30 points give (30 + 5) / 6 = 5, so indexes 0, 5, … 25
        // are labelled, plus the last, 29.
        int labelStep = Math.max(1, (data.size() + 5) / 6);
        float lastX = 0, lastY = 0;
        ChartData last = null;
        for (int i = 0; i < data.size(); i++) {
            ChartData d = data.get(i);
            // Y 为比例，换算到纵轴上的值再换算成坐标
            float value = yMinValue + d.Y * (yMaxValue - yMinValue);
            float x = left + step * (i + 0.5f);
            float y = bottom - (value - yMinValue) / (yMaxValue - yMinValue) * (bottom - top);
            if (d.dotColor != 0) {
                // A point with dotColor 0 breaks the line: a segment is drawn only between two
                // adjacent coloured points.
                if (last != null && last.dotColor != 0) {
                    canvas.drawLine(lastX, lastY, x, y, linePaint);
                }
                dotPaint.setColor(d.dotColor);
                canvas.drawCircle(x, y, radius, dotPaint);
            }
            if (d.xText != null && (i % labelStep == 0 || i == data.size() - 1)) {
                // All labels share one baseline, a radius above the bottom padding.
                canvas.drawText(d.xText, x, getHeight() - getPaddingBottom() - radius, textPaint);
            }
            last = d;
            lastX = x;
            lastY = y;
        }
    }
}
