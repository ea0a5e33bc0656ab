/*
 * Feeds a recycling pager with banner images from recommendation picture entries. With the
 * infinite loop on, it reports Integer.MAX_VALUE pages and maps each page back onto the list by
 * modulo, so scrolling wraps around. Otherwise the count is the list size.
 */
package com.lornelio.life.pai.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelio.life.pai.beans.RecommendResponseBean;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.views.AutoScrollViewPager.RecyclingPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RecommendAutoScrollAdapter extends RecyclingPagerAdapter {
    private Context context;

    private List<RecommendResponseBean.PicList> imageIdList;

    private boolean isInfiniteLoop;


    /**
     * Looping starts off, so the pager shows exactly the list's pages until setInfiniteLoop(true)
     * is called, which returns the adapter for chaining.
     */
    public RecommendAutoScrollAdapter(Context context, List<RecommendResponseBean.PicList> list, TextView mPicTv) {
        this.context = context;
        this.imageIdList = list;
        this.isInfiniteLoop = false;
    }

    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop ? Integer.MAX_VALUE : imageIdList.size();
    }

    /**
     * Each page is an ImageView built in code and tagged with a holder that refers to the same
     * view, so a recycled page is rebound directly.
     */
    @Override
    public View getView(int position, View view, ViewGroup container) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = holder.imageView = new ImageView(context);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The position is reduced modulo the list size; for example, with 3 pictures, page 7 loads
        // picture 1. An empty list makes the modulo throw ArithmeticException.
        ImageLoader.getInstance().displayImage(context.getString(Config.getServer())
                +imageIdList.get(position % imageIdList.size()).getPhonePicUrl(), holder.imageView);
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return view;
    }

    /**
     * @return the isInfiniteLoop
     */
    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * @param isInfiniteLoop the isInfiniteLoop to set
     */
    public RecommendAutoScrollAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    static class ViewHolder {
        ImageView imageView;
    }

}
