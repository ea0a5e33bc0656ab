/*
 * Builds a three-page guide pager in code. Every page is a full-screen, center-cropped placeholder
 * image. The last page also gets a bottom-centred button that calls SplashActivity.login(). Pages
 * are built in instantiateItem and removed in destroyItem, and the page view itself is the key
 * object that links the two.
 */
package com.lornelio.life.pai.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.activitys.SplashActivity;

/**
 * 首次启动的引导页，最后一页的按钮进入应用
 */
public class SplashAdapter extends PagerAdapter {

    private static final int PAGE_COUNT = 3;
    private SplashActivity activity;

    public SplashAdapter(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FrameLayout page = new FrameLayout(activity);
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(R.drawable.default_img);
        page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Only position 2 (PAGE_COUNT - 1) gets the enter button.
        if (position == PAGE_COUNT - 1) {
            Button enter = new Button(activity);
            enter.setText(R.string.splash_enter);
            enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.login();
                }
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // Converts 48dp to pixels; for example, at density 3.0 this gives 144 px between the
            // button and the bottom edge.
            params.bottomMargin = (int) (48 * activity.getResources().getDisplayMetrics().density);
            page.addView(enter, params);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A plain identity check is enough because instantiateItem returns the same view it added
        // to the container.
        return view == object;
    }
}
