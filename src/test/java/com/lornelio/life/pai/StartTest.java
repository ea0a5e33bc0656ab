/*
 * Starts the app as a new user through AppStart.launch. It checks that MainActivity lands on the
 * Home tab, has one slide per seeded slide, and shows the app name.
 */
package com.lornelio.life.pai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentTabHost;

import com.lornelio.life.pai.activitys.MainActivity;
import com.lornelio.life.pai.views.AutoScrollViewPager.AutoScrollViewPager;

import org.junit.Test;

/** 新用户启动：启动页、引导页、主页面首页标签与轮播图 */
public class StartTest extends AppTestBase {

	@Test
	public void newUserReachesHomeWithSlides() {
		MainActivity main = AppStart.launch();
		assertEquals("Home", ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
		AutoScrollViewPager slides = (AutoScrollViewPager) main.findViewById(R.id.auto_scroll_viewpager);
		// The pager adapter's count must equal the size of the seeded slides list.
		assertEquals(((java.util.List<?>) server.seed.get("slides")).size(), slides.getAdapter().getCount());
		assertTrue(shownTexts(main.getWindow().getDecorView()).contains(main.getString(R.string.app_name)));
	}
}
