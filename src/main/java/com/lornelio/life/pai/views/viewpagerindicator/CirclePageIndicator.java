/*
 * Row of dots, one per page of a bound ViewPager and centred horizontally, with the current page
 * filled and the rest drawn as outlines. setViewPager registers it as the pager's page-change
 * listener and reads the current page. onPageSelected then updates currentPage and redraws, and
 * onDraw reads the page count from the adapter each time.
 */
package com.lornelio.life.pai.views.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页面指示器：每页一个圆点，当前页实心
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private int currentPage;
    /**
     * Dot radius of 3dp; dot centres sit three radii apart.
     */
    private final float radius;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        fillPaint.setColor(Color.WHITE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
    }

    /** 绑定ViewPager，随其翻页更新 */
    public void setViewPager(ViewPager view) {
        viewPager = view;
        // The pager must not be null, and this replaces any page-change listener already set on
        // it.
        viewPager.setOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is one dot plus 2px and the padding; width comes from the measure spec.
        int height = (int) (radius * 2 + 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // With no pager, no adapter or zero pages, nothing is drawn.
        if (count == 0) {
            return;
        }
        float spacing = radius * 3;
        // Centres the row: 5 dots at radius 6px are 18px apart and span 72px, so in a 360px view
        // the first centre is at (360 - 72) / 2 = 144.
        float startX = (getWidth() - spacing * (count - 1)) / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // If currentPage is not below count, no dot is filled.
            canvas.drawCircle(startX + i * spacing, cy, radius, i == currentPage ? fillPaint : strokePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
