/*
 * Builds the home screen: a title bar whose right button opens the profile, a banner pager, and
 * three image tiles, with clicks and the data request handled by a HomeController. setViews takes
 * a HomeResponseBean, fills the banner from its slide list, binds the circle indicator and starts
 * auto-scrolling. Scrolling is stopped in onPause and started again in onResume, so the banner
 * only moves while the fragment is in the foreground. The view is inflated once and reused.
 */
package com.lornelio.life.pai.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.adapters.AutoScrollAdapter;
import com.lornelio.life.pai.beans.HomeResponseBean;
import com.lornelio.life.pai.controlls.HomeController;
import com.lornelio.life.pai.utils.Utils;
import com.lornelio.life.pai.views.AutoScrollViewPager.AutoScrollViewPager;
import com.lornelio.life.pai.views.viewpagerindicator.CirclePageIndicator;

/**
 * 首页Fragment
 */
public class HomeFragment extends Fragment {

    /**
     * Created in initViews and used for the profile jump, the three tile listeners and the server
     * request.
     */
    private HomeController mController;
    private View view;

    private AutoScrollViewPager mAutoScrollViewPager;
    private RelativeLayout mViewpagerLayout;
    private CirclePageIndicator mCirclePageIndicator;
    private ImageView mImage1;
    private ImageView mImage2;
    private ImageView mImage3;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            //view 只加载一次
            view = inflater.inflate(R.layout.fragment_home, container, false);
            initViews();
        } else {
            if (view.getParent() != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeView(view);
            }
        }
        return view;
    }

    private void initViews() {
        mController = new HomeController(this);

        view.findViewById(R.id.title_left_btn).setVisibility(View.GONE);
        TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
        titleTv.setText(R.string.app_name);
        titleTv.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.statusbar_bg, 0, 0, 0);
        view.findViewById(R.id.title_right_btn).setOnClickListener(mController.jumpToProfile());
        mAutoScrollViewPager = (AutoScrollViewPager) view.findViewById(R.id.auto_scroll_viewpager);

        mViewpagerLayout = (RelativeLayout) view.findViewById(R.id.viewpager_layout);
        // Height is 9/16 of the value from Utils.getGoalWidth(100, ...), with integer arithmetic.
        // For example, 1080 gives 1080*9 = 9720, and 9720/16 = 607. Multiplying before dividing
        // keeps the precision.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getGoalWidth(100, getActivity()) *9 / 16);//设置viewpager比例尺寸
        mViewpagerLayout.setLayoutParams(params);
        mCirclePageIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        mImage1 = (ImageView) view.findViewById(R.id.image1);
        mImage2 = (ImageView) view.findViewById(R.id.image2);
        mImage3 = (ImageView) view.findViewById(R.id.image3);
        //获取图片组织的布局的高度
        ViewTreeObserver vto = view.findViewById(R.id.image_tablelayout).getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the sizing run once. Otherwise it would fire
                // on every later layout pass, including the ones caused by the height changes
                // below.
                view.findViewById(R.id.image_tablelayout).getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int height = view.findViewById(R.id.image_tablelayout).getHeight();
                // Two rows share the measured height minus a 10 dp gap. For example, a 610 px
                // layout with 10 dp = 30 px gives (610-30)/2 = 290 px per image. All three tiles
                // get that same height.
                int imageHeight = (height - Utils.dipToPxInt(getActivity(), 10.0f)) / 2;
                mImage1.getLayoutParams().height = imageHeight;
                mImage2.getLayoutParams().height = imageHeight;
                mImage3.getLayoutParams().height = imageHeight;
            }
        });

        mController.getDataFromServer();
        //设置图片的点击事件
        mImage1.setOnClickListener(mController.getBreathing());
        mImage2.setOnClickListener(mController.getAir());
        mImage3.setOnClickListener(mController.getChange());
        mController.getDataFromServer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the banner timer while the fragment is not in the foreground.
        mAutoScrollViewPager.stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the banner after it was stopped in onPause.
        mAutoScrollViewPager.startAutoScroll();
    }

    /**
     * 请求成功之后的设置 
     * @param responseBean
     */
    public void setViews(HomeResponseBean responseBean) {
        // The third AutoScrollAdapter argument is passed as null. The pages come from the
        // response's app_slide list.
        mAutoScrollViewPager.setAdapter(new AutoScrollAdapter(getActivity(),
            responseBean.getData().getApp_slide(), null));
        // The indicator is bound only after the pager has its adapter, and it becomes visible at
        // the same point.
        mCirclePageIndicator.setViewPager(mAutoScrollViewPager);
        mCirclePageIndicator.setVisibility(View.VISIBLE);
        mAutoScrollViewPager.setInterval(2000);
        mAutoScrollViewPager.startAutoScroll();//开启自动滚动
    }

}
