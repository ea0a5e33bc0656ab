/*
 * ViewPager that advances one page every interval milliseconds, wrapping from the last page to the
 * first. A Runnable on a Handler drives it by reposting itself. startAutoScroll arms it, while
 * stopAutoScroll and detaching from the window cancel it. setAdapter also grows the shared static
 * urls array so each page index has a slot.
 */
package com.lornelio.life.pai.views.AutoScrollViewPager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.Arrays;

/**
 * 自动轮播的ViewPager：每隔一段时间翻到下一页，最后一页之后回到第一页
 */
public class AutoScrollViewPager extends ViewPager {

    /** 轮播图的链接地址，由适配器按页位置填写 */
    public static String[] urls = new String[0];

    private long interval = 2000;
    /**
     * Built on the creating thread's looper, so the view must be constructed on the UI thread.
     */
    private final Handler handler = new Handler();
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // 还没有适配器或只有一页时不翻页，只等下一次
            if (adapter != null && adapter.getCount() > 1) {
                // Modulo wraps around: with 4 pages, from page 3 it goes to (3 + 1) % 4 = 0.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            // Reposts itself even when it did not turn a page, so the loop runs until removed.
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // 保证 urls 能放下每一页的链接
        if (adapter != null && adapter.getCount() > urls.length) {
            // Only grows; existing links are kept and the new slots are null.
            urls = Arrays.copyOf(urls, adapter.getCount());
        }
        super.setAdapter(adapter);
    }

    /** 设置翻页间隔（毫秒） */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    /** 开始自动翻页 */
    public void startAutoScroll() {
        // Removing first keeps a second start from running two loops at double speed.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    /** 停止自动翻页 */
    public void stopAutoScroll() {
        handler.removeCallbacks(scrollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
