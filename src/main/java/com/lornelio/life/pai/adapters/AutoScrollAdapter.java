/*
 * Supplies image pages for an auto-scrolling pager from a list of slideshow entries. Each page
 * loads the entry's original picture from the server address and records the entry's link URL in
 * AutoScrollViewPager.urls. In infinite-loop mode the count is Integer.MAX_VALUE, and positions
 * wrap onto the list by modulo.
 */
package com.lornelio.life.pai.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.beans.HomeResponseBean;
import com.lornelio.life.pai.utils.Config;
import com.lornelio.life.pai.views.AutoScrollViewPager.AutoScrollViewPager;
import com.lornelio.life.pai.views.AutoScrollViewPager.RecyclingPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 自动滚动页适配器
 */
public class AutoScrollAdapter extends RecyclingPagerAdapter {

    private Context context;
    private List<HomeResponseBean.SlideshowDatum> imageIdList;

    /**
     * This stays false until setInfiniteLoop(true) is called, because the constructor always sets
     * it to false.
     */
    private boolean isInfiniteLoop;

    public AutoScrollAdapter(Context context, List<HomeResponseBean.SlideshowDatum> list, TextView mPicTv) {
        this.context = context;
        this.imageIdList = list;
        isInfiniteLoop = false;
    }

    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop ? Integer.MAX_VALUE : imageIdList.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = holder.imageView = new ImageView(context);
            holder.imageView.setImageResource(R.drawable.default_img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // position % size maps large positions back onto list entries: with 3 entries, position 7
        // shows entry 1.
        ImageLoader.getInstance().displayImage(context.getString(Config.getServer()) + imageIdList.get(position % imageIdList.size()).getOriginalPicUrl(), holder.imageView);
        // The link is stored at the page position itself, not at the wrapped index, so urls is
        // indexed the same way the pager's pages are.
        AutoScrollViewPager.urls[position] = imageIdList.get(position % imageIdList.size()).getLinkUrl().toString();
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
    public AutoScrollAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        // Returns the adapter itself so the call can be chained after the constructor.
        return this;
    }

    static class ViewHolder {
        ImageView imageView;
    }

}
