/*
 * PagerAdapter base that recycles page views. destroyItem removes a page from the container and
 * keeps it in a scrap list. instantiateItem hands the most recent scrap view to getView as
 * convertView and adds whatever view getView returns.
 */
package com.lornelio.life.pai.views.AutoScrollViewPager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 复用页面的PagerAdapter：移除的页面留作下次 getView 的 convertView
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final List<View> scrapViews = new ArrayList<View>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Takes from the end, so the last destroyed page is reused first; null when the scrap list
        // is empty.
        View convertView = scrapViews.isEmpty() ? null : scrapViews.remove(scrapViews.size() - 1);
        View view = getView(position, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        scrapViews.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    /** 取得某一页的视图，convertView 为可复用的旧页面（可能为null） */
    public abstract View getView(int position, View convertView, ViewGroup container);
}
